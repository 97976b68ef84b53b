/*
 * Request parameters holding urgentPeople, urgentPhone and urgentRelation strings. The setters
 * store them without checking phone format, length or emptiness.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class EmergencyContactModifiyRequest extends BaseRequestParams {
    public String urgentPeople;
    public String urgentPhone;
    public String urgentRelation;

    public void setUrgentPeople(String urgentPeople) {
        this.urgentPeople = urgentPeople;
    }

    public void setUrgentPhone(String urgentPhone) {
        this.urgentPhone = urgentPhone;
    }

    public void setUrgentRelation(String urgentRelation) {
        this.urgentRelation = urgentRelation;
    }
}
