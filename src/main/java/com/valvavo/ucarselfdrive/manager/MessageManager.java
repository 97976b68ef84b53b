package com.valvavo.ucarselfdrive.manager;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.utils.ApiUrls;

import java.io.Serializable;

/**
 * 未读消息管理：各页面读过消息后通知首页，首页据此刷新未读提示
 */
public class MessageManager {
    private static MessageManager instance;

    /**
     * 某类消息已读（2 优惠券，3 违章/反馈，4 消息中心，5 活动）
     */
    private OnUnReadMessageListener unReadMessageListener;
    /**
     * 未读消息数量
     */
    private OnUnReadMessageCountListener unReadMessageCountListener;

    private MessageManager() {
    }

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public interface OnUnReadMessageListener {
        void onUnReadMessageReaded(int type);
    }

    public interface OnUnReadMessageCountListener extends OnUnReadMessageListener {
        void onUnReadMessageCountUpdated(int count);
    }

    public OnUnReadMessageListener getUnReadMessageListener() {
        return unReadMessageListener;
    }

    public void setUnReadMessageListener(OnUnReadMessageListener unReadMessageListener) {
        this.unReadMessageListener = unReadMessageListener;
    }

    public OnUnReadMessageCountListener getUnReadMessageCountListener() {
        return unReadMessageCountListener;
    }

    public void setUnReadMessageCountListener(OnUnReadMessageCountListener unReadMessageCountListener) {
        this.unReadMessageCountListener = unReadMessageCountListener;
    }

    /**
     * 请求未读消息数量，结果交给未读数量监听
     */
    public void requestUnReadMessageCount() {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        BaseRequestParams request = new BaseRequestParams();
        request.setUserId(userInfo.getUserId());
        request.setPhone(userInfo.getPhone());
        NetworkManager.getInstance().sendRequest(request, ApiUrls.UNREAD_MESSAGE_COUNT_URL, UnReadMessageCountResponse.class,
                new ResultCallBack<UnReadMessageCountResponse>() {
                    @Override
                    public void onDataReturn(UnReadMessageCountResponse response) {
                        if (NetworkManager.getInstance().isSuccess(response) && response.data != null
                                && unReadMessageCountListener != null) {
                            unReadMessageCountListener.onUnReadMessageCountUpdated(response.data.unReadCount);
                        }
                    }
                });
    }

    public static class UnReadMessageCountResponse extends BaseResponse {
        private UnReadMessageCount data;
    }

    public static class UnReadMessageCount implements Serializable {
        private int unReadCount;
    }
}
