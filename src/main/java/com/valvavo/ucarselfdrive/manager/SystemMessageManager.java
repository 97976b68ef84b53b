/*
 * Fetches system notices for the session user near the last known location and hands a non-empty
 * result to one registered listener. The single instance is created on first use under
 * synchronization. The listener field is read only when a response arrives, so a listener set
 * after fetchNotices but before the reply still receives it.
 */
package com.valvavo.ucarselfdrive.manager;

import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.NoticeLisRequest;
import com.valvavo.ucarselfdrive.bean.response.NoticeListResponse;
import com.valvavo.ucarselfdrive.utils.ApiUrls;

/**
 * 系统通告管理
 */
public class SystemMessageManager {

    private static SystemMessageManager instance;

    private OnNoticeDataLoadedListener listener;

    private SystemMessageManager() {

    }

    public static synchronized SystemMessageManager getInstance() {
        if (instance == null) {
            instance = new SystemMessageManager();
        }
        return instance;
    }

    /**
     * Needs both the session user and a last location; latitude and longitude are sent as the
     * string form of the stored numbers.
     */
    public void fetchNotices() {
        UserInfo info = UserSessionManager.getInstance().getUserInfo();

        NoticeLisRequest request = new NoticeLisRequest();
        LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
        request.setLatitude(String.valueOf(location.getLastLat()));
        request.setLongitude(String.valueOf(location.getLastLon()));
        request.setUserId(info.getUserId());
        request.setPhone(info.getPhone());

        NetworkManager.getInstance().sendRequest(request, ApiUrls.NOTICE_LIST_URL, NoticeListResponse.class, new ResultCallBack<NoticeListResponse>() {
            @Override
            public void onDataReturn(NoticeListResponse result) {
                if (NetworkManager.getInstance().isResponseSuccess(result)) {
                    // A failed response, a null or empty notice list, or a missing listener all
                    // end without any callback.
                    if (result.getData() != null && !result.getData().isEmpty() && listener != null) {
                        listener.onNoticeDataLoaded(result);
                    }
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops delivery.
     */
    public void setListener(OnNoticeDataLoadedListener listener) {
        this.listener = listener;
    }

    public interface OnNoticeDataLoadedListener {

        public void onNoticeDataLoaded(NoticeListResponse response);

    }

}
