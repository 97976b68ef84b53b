package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.config.AppConfigManager;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首次启动引导页：引导图片、是否需要显示，以及引导结束后的回调
 */
public class GuideManager {
    private static GuideManager instance;

    /**
     * 是否需要显示引导页，首次启动时为 true
     */
    private boolean showGuide;

    private OnGuideFinishedListener guideFinishedListener;

    private GuideManager() {
        showGuide = !AppConfigManager.getInstance().getLaunchState().isFirstLaunchGuideFinished();
    }

    public static synchronized GuideManager getInstance() {
        if (instance == null) {
            instance = new GuideManager();
        }
        return instance;
    }

    /**
     * 引导结束回调
     */
    public interface OnGuideFinishedListener {
        void onGuideFinishedListener();
    }

    public int getGuideBackground() {
        return R.drawable.managers_guide_background;
    }

    public List<Integer> getGuideImages() {
        return new ArrayList<>(Arrays.asList(R.drawable.managers_guide_page_1, R.drawable.managers_guide_page_2,
                R.drawable.managers_guide_page_3));
    }

    public boolean isShowGuide() {
        return showGuide;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    public OnGuideFinishedListener getGuideFinishedListener() {
        return guideFinishedListener;
    }

    public void setGuideFinishedListener(OnGuideFinishedListener guideFinishedListener) {
        this.guideFinishedListener = guideFinishedListener;
    }
}
