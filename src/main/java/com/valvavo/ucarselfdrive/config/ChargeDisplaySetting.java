/*
 * Holds whether charges are shown, true by default; AppConfigManager loads and saves this value
 * from the settings table.
 */
package com.valvavo.ucarselfdrive.config;

public class ChargeDisplaySetting {

    public static final String SHOW_CHARGE_KEY = "show_charge";

    private boolean showCharge = true;

    public ChargeDisplaySetting() {

    }

    public ChargeDisplaySetting(boolean showCharge) {
        this.showCharge = showCharge;
    }

    public boolean isShowCharge() {
        return showCharge;
    }

    public void setShowCharge(boolean showCharge) {
        this.showCharge = showCharge;
    }
}
