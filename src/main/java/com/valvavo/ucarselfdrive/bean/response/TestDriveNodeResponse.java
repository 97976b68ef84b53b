/*
 * Holds test-drive nodes in a Serializable TestDriveNodes wrapper whose nodeList contains
 * NodeBeanForLong items. Reading them goes through getData().getNodeList(), with null checks at
 * each level.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述: 试驾网点
 */
public class TestDriveNodeResponse extends BaseResponse {
    private TestDriveNodes data;

    public TestDriveNodes getData() {
        return data;
    }

    /**
     * 网点
     */
    public static class TestDriveNodes implements Serializable {
        private ArrayList<NodeBeanForLong> nodeList;

        public ArrayList<NodeBeanForLong> getNodeList() {
            return nodeList;
        }
    }
}
