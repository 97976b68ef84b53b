/*
 * Wraps the rail list returned for a use-car booking and derives from it a list of rail names and
 * a name-to-id map. The map is filled only as a side effect of getRailNameList, so call
 * getRailNameIdMap after it to see current entries.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarRailInfo;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarRailList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @描述: 预约用车响应信息
 */
public class ApplyUseCarRailInfoResponse extends BaseResponse {
    public ApplyUseCarRailList data;

    public ApplyUseCarRailList getData() {
        return data;
    }

    /**
     * Rebuilt on each getRailNameList call; when a rail name appears twice, the map keeps the id
     * of the last matching entry.
     */
    HashMap<String,String> railNameIdMap=new HashMap<>();

    /**
     * 获取栏杆名集合
     *
     * @return 栏杆名集合
     */
    public ArrayList<String> getRailNameList() {
        // Clearing first keeps entries from an earlier call out of the map. A null or empty result
        // leaves the map empty and returns an empty list.
        railNameIdMap.clear();
        List<ApplyUseCarRailInfo> result = data.getResult();
        ArrayList<String> railNameList = new ArrayList<>();
        if (result != null && !result.isEmpty()) {
            for (ApplyUseCarRailInfo applyUseCarRailInfo : result) {
                railNameList.add(applyUseCarRailInfo.getRailName());
                railNameIdMap.put(applyUseCarRailInfo.getRailName(),applyUseCarRailInfo.getRailId());
            }
        }
        return railNameList;
    }

    public HashMap<String, String> getRailNameIdMap() {
        return railNameIdMap;
    }
}
