/*
 * Groups the photo URLs taken at pick-up and at return, each split into normal and special
 * (damaged or dirty) shots. Size, presence and merged-list helpers treat a null list the same as
 * an empty one.
 */
package com.valvavo.ucarselfdrive.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderTakeOrReturnImageData {
    private List<String> p1;//取车坚实用车(正常)
    private List<String> p2;//取车特殊用车(破损、脏污)
    private List<String> p3;//还车坚实用车(正常)
    private List<String> p4;//还车特殊用车(破损、脏污)

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object; may be
     * null. The other three list getters behave the same.
     */
    public List<String> getTakeCarSolidlyPics() {
        return p1;
    }

    public int getTakeCarSolidlyPicsSize(){
        // A null list gives 0 instead of throwing; the three other size getters use the same
        // guard.
        return p1 != null && !p1.isEmpty() ? p1.size() : 0;
    }

    public List<String> getTakeCarSpeciallyPics() {
        return p2;
    }

    public int getTakeCarSpeciallyPicsSize(){
        return p2 != null && !p2.isEmpty() ? p2.size() : 0;
    }

    public List<String> getReturnCarSolidPics() {
        return p3;
    }

    public int getReturnCarSolidPicsSize(){
        return p3 != null && !p3.isEmpty() ? p3.size() : 0;
    }

    public List<String> getReturnCarSpeciallyPics() {
        return p4;
    }

    public int getReturnCarSpeciallyPicsSize(){
        return p4 != null && !p4.isEmpty() ? p4.size() : 0;
    }

    public List<String> getAllPics() {
        // Builds a fresh list on each call in the order pick-up normal, pick-up special, return
        // normal, return special, skipping null groups. For example, group sizes 2, null, 1 and 0
        // yield three entries.
        List<String> allPics = new ArrayList<>();
        if (p1 != null) allPics.addAll(p1);
        if (p2 != null) allPics.addAll(p2);
        if (p3 != null) allPics.addAll(p3);
        if (p4 != null) allPics.addAll(p4);
        return allPics;
    }

    /**
     * 判断是否有取车坚实用车(正常)的图片
     */
    public boolean hasTakeCarSolidlyPics(){
        if(p1 == null || p1.isEmpty()) return false;
        return true;
    }

    public boolean hasTakeCarSpeciallyPics(){
        if(p2 == null || p2.isEmpty()) return false;
        return true;
    }

    public boolean hasReturnCarSolidlyPics(){
        if(p3 == null || p3.isEmpty()) return false;
        return true;
    }

    public boolean hasReturnCarSpeciallyPics(){
        if(p4 == null || p4.isEmpty()) return false;
        return true;
    }

}
