/*
 * Holds two launch flags, both false by default, together with the preference keys
 * AppConfigManager uses to save and reload them.
 */
package com.valvavo.ucarselfdrive.config;

public class AppLaunchState {

    /**
     * The key text is what stored preferences are looked up by, so changing it would lose values
     * already saved under the old key.
     */
    public static final String LAUNCHED_KEY = "is_app_lunched";
    public static final String FIRST_LAUNCH_GUIDE_FINISHED_KEY = "is_app_firstlunchguide_filished";
    private boolean launched = false;
    private boolean firstLaunchGuideFinished = false;

    public AppLaunchState() {

    }

    /**
     * Sets only the launched flag; the guide flag stays false.
     */
    public AppLaunchState(boolean isReady) {
        this.launched = isReady;
    }

    public boolean isLaunched() {
        return launched;
    }

    public void setLaunched(boolean launched) {
        this.launched = launched;
    }

    public void setFirstLaunchGuideFinished(boolean firstLaunchGuideFinished) {
        this.firstLaunchGuideFinished = firstLaunchGuideFinished;
    }

    public boolean isFirstLaunchGuideFinished() {
        return firstLaunchGuideFinished;
    }
}
