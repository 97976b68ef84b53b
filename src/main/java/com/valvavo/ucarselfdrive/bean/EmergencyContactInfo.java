/*
 * Mutable emergency contact made of three strings, each with a plain getter and setter; nothing
 * checks the phone format or whether fields are empty, so callers validate before saving.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 紧急联系人
 */
public class EmergencyContactInfo implements Serializable {
    private String urgentPeople;
    private String urgentRelation;
    private String urgentPhone;

    public String getUrgentPeople() {
        return urgentPeople;
    }

    public void setUrgentPeople(String urgentPeople) {
        this.urgentPeople = urgentPeople;
    }

    public String getUrgentRelation() {
        return urgentRelation;
    }

    public void setUrgentRelation(String urgentRelation) {
        this.urgentRelation = urgentRelation;
    }

    public String getUrgentPhone() {
        return urgentPhone;
    }

    public void setUrgentPhone(String urgentPhone) {
        this.urgentPhone = urgentPhone;
    }
}
