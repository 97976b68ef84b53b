/*
 * Process-wide holder for callbacks that separate parts of the app register and look up later.
 * Each kind of listener has its own single slot, apart from a list of touch listeners and a set of
 * fragments. getInstance creates the instance lazily under the class lock. Setting a slot replaces
 * whatever was stored, so only the last listener registered for each kind can be reached through
 * its getter, and the getter returns null until one is set.
 */
package com.android.applibrary.manager;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.umengpush.OnMessageBroadCastReceiveListener;

import java.util.ArrayList;
import java.util.HashSet;

public class LibListenerManager {
    /**
     * Public, so it can be read without getInstance, but it stays null until getInstance first
     * runs.
     */
    public static LibListenerManager instance;
    //保存的点击监听
    private ArrayList<ViewOnTouchListener> touchListeners=new ArrayList<>(10);
    /**
     * getFragments returns this set itself, so any change made through that reference shows up
     * here.
     */
    private HashSet<BaseFragment> fragments=new HashSet<>();
    private QrSCanCompletedListener qrScanCompletedListener; //保存的二维码扫描完成后的回调监听
    private OnPoiSelectListener poiSelectListener;
    private OnLoginAnomalyListener loginAnomalyListener;
    private OnMessageBroadCastReceiveListener messageBroadCastReceiveListener;
    private QrScanFinishListener qrScanFinishListener;
    private ChargeStatusListener chargeStatusListener;
    private JDPayActivityResultCallbackListener jdPayActivityResultCallbackListener;
    private UnionPayActivityResultCallbackListener unionPayActivityResultCallbackListener;

    /**
     * Single slot for the callback type OnCaptureActivityLunch declared below, read back through
     * getCaptureActivityLunch.
     */
    private OnCaptureActivityLunch captureActivityLunch;
    private OnGetCarChargeInfoListener getCarChargeInfoListener;
    private ExitAppListener exitAppListener;

    private CloseOtherActivityInActivity closeOtherActivityListener;
    private ExtraListener extraListener;
    /**
     * Synchronized on the class, so two threads making the first call at the same moment cannot
     * create two instances.
     */
    public static synchronized LibListenerManager getInstance(){
        if(instance==null){
            instance=new LibListenerManager();
        }
        return  instance;
    }
    private LibListenerManager(){

    }

    /**
     * Keeps the order of addition and allows duplicates; removeTouchListener drops only the first
     * equal entry.
     */
    public void addTouchListener(ViewOnTouchListener listener) {
        touchListeners.add(listener);
    }

    public void removeTouchListener(ViewOnTouchListener listener) {
        touchListeners.remove(listener);
    }

    /**
     * A null argument is ignored, so this setter cannot clear a listener once one is stored,
     * unlike the other setters, which accept null and empty their slot.
     */
    public void setQrScanCompletedListener(QrSCanCompletedListener listener) {
        if (listener != null) {
            this.qrScanCompletedListener = listener;
        }
    }

    public QrSCanCompletedListener getQrScanCompletedListener() {
        return qrScanCompletedListener;
    }

    /**
     * Returns the live list rather than a copy, so callers iterating it see adds and removes made
     * through this manager.
     */
    public ArrayList<ViewOnTouchListener> getTouchListeners() {
        return touchListeners;
    }

    public void setPoiSelectListener(OnPoiSelectListener poiSelectListener) {
        this.poiSelectListener = poiSelectListener;
    }

    public OnPoiSelectListener getPoiSelectListener() {
        return poiSelectListener;
    }

    /**
     * 保存fragment
     */
    public HashSet<BaseFragment> getFragments() {
        return fragments;
    }

    public void addFragment(BaseFragment fragment) {
    }

    public OnLoginAnomalyListener getLoginAnomalyListener() {
        return loginAnomalyListener;
    }

    /**
     * Overwrites any earlier listener; passing null empties the slot, and the getter then returns
     * null.
     */
    public void setLoginAnomalyListener(OnLoginAnomalyListener loginAnomalyListener) {
        this.loginAnomalyListener = loginAnomalyListener;
    }

    public OnMessageBroadCastReceiveListener getMessageBroadCastReceiveListener() {
        return messageBroadCastReceiveListener;
    }

    public void setMessageBroadCastReceiveListener(OnMessageBroadCastReceiveListener messageBroadCastReceiveListener) {
        this.messageBroadCastReceiveListener = messageBroadCastReceiveListener;
    }

    public QrScanFinishListener getQrScanFinishListener() {
        return qrScanFinishListener;
    }

    public void setQrScanFinishListener(QrScanFinishListener qrScanFinishListener) {
        this.qrScanFinishListener = qrScanFinishListener;
    }

    public ChargeStatusListener getChargeStatusListener() {
        return chargeStatusListener;
    }

    public void setChargeStatusListener(ChargeStatusListener chargeStatusListener) {
        this.chargeStatusListener = chargeStatusListener;
    }

    public JDPayActivityResultCallbackListener getJdPayActivityResultCallbackListener() {
        return jdPayActivityResultCallbackListener;
    }

    /**
     * Same replace-on-set rule as the other slots: the last listener set is the only one stored,
     * and null clears it.
     */
    public void setJdPayActivityResultCallbackListener(JDPayActivityResultCallbackListener jdPayActivityResultCallbackListener) {
        this.jdPayActivityResultCallbackListener = jdPayActivityResultCallbackListener;
    }

    public UnionPayActivityResultCallbackListener getUnionPayActivityResultCallbackListener() {
        return unionPayActivityResultCallbackListener;
    }

    public void setUnionPayActivityResultCallbackListener(UnionPayActivityResultCallbackListener unionPayActivityResultCallbackListener) {
        this.unionPayActivityResultCallbackListener = unionPayActivityResultCallbackListener;
    }

    public OnCaptureActivityLunch getCaptureActivityLunch() {
        return captureActivityLunch;
    }

    public void setCaptureActivityLunch(OnCaptureActivityLunch captureActivityLunch) {
        this.captureActivityLunch = captureActivityLunch;
    }

    /**
     * 判断是否正在尝试从服务端获取车电模式以及电量信息
     */
    public interface OnGetCarChargeInfoListener {
        void onStartRequest();
        void onRequestFinish(boolean status);
    }

    public interface OnCaptureActivityLunch{
        void onCaptereActivityCreate();
    }



    public OnGetCarChargeInfoListener getGetCarChargeInfoListener() {
        return getCarChargeInfoListener;
    }

    /**
     * Replaces the stored listener of the interface declared above; callers fetch it again through
     * getGetCarChargeInfoListener.
     */
    public void setGetCarChargeInfoListener(OnGetCarChargeInfoListener getCarChargeInfoListener) {
        this.getCarChargeInfoListener = getCarChargeInfoListener;
    }

    public ExitAppListener getExitAppListener() {
        return exitAppListener;
    }

    public void setExitAppListener(ExitAppListener exitAppListener) {
        this.exitAppListener = exitAppListener;
    }

    public CloseOtherActivityInActivity getCloseOtherActivityListener() {
        return closeOtherActivityListener;
    }

    public void setCloseOtherActivityListener(CloseOtherActivityInActivity closeOtherActivityListener) {
        this.closeOtherActivityListener = closeOtherActivityListener;
    }

    public ExtraListener getExtraListener() {
        return extraListener;
    }

    /**
     * Like the other single-slot setters, this replaces the previous value without notifying it.
     */
    public void setExtraListener(ExtraListener extraListener) {
        this.extraListener = extraListener;
    }
}
