/*
 * Supplies fixed fragment tag strings and a single shared object that, once given an activity,
 * reports whether that activity's support fragment manager holds a fragment under a given tag.
 */
package com.valvavo.ucarselfdrive.manager;

import com.android.applibrary.base.BaseActivity;

public class FragmentTagManager {

    public static String carFragmentTag = "car_fragment_tag";
    public static String uploadCertImageTag = "upload_cert_image_tag";
    public static String certAuthDepositTag = "cert_auth_deposit_tag";
    public static String certAuthSuccessTag = "cert_auth_sucess_tag";

    private static FragmentTagManager instance = new FragmentTagManager();

    private FragmentTagManager() {

    }

    public static FragmentTagManager getInstance() {
        return instance;
    }

    private boolean initialized = false;

    private BaseActivity activity;

    public void setActivity(BaseActivity activity){
        this.activity = activity;
    }

    /**
     * Returns the same object as getInstance.
     */
    public static FragmentTagManager getDefaultInstance() {
        return instance;
    }


    /**
     * setActivity must have been called first; only an exact match on the tag counts.
     */
    public boolean hasFragment(String tag){
        return activity.getSupportFragmentManager().findFragmentByTag(tag)!=null;
    }


}
