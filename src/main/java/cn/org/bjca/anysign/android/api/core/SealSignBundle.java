/*
 * Holds the SealSignObj items to be saved locally, in the order added; getSigns returns the live
 * list, so edits through it change the bundle.
 */
package cn.org.bjca.anysign.android.api.core;

import java.util.ArrayList;

/**
 * 保存到本地的签章签名
 */
public class SealSignBundle {
    private ArrayList<SealSignObj> signs = new ArrayList<SealSignObj>();

    public void addSign(SealSignObj sign) {
        signs.add(sign);
    }

    public ArrayList<SealSignObj> getSigns() {
        return signs;
    }
}
