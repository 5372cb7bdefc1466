/*
 * Holds a static map of placement sort entries and converts one entry at a time into an
 * ABAdPlacementSort.
 */
package com.ab.ads.abadimpl;

import com.ab.ads.entity.ABAdPlacementSort;
import com.bellalor.commonlib.utils.GsonUtils;

import java.util.Map;

public class PlacementSortHolder {

    /**
     * Raw map shared by all callers; setPlacementSorts replaces it wholesale.
     */
    private static Map placementSorts;

    public static void setPlacementSorts(Map map) {
        placementSorts = map;
    }

    // Converts the stored entry to an ABAdPlacementSort via a JSON round trip
    public static ABAdPlacementSort getPlacementSort(String key) {
        ABAdPlacementSort placementSort = null;
        // Returns null when the map is unset or the key has no non-null entry; otherwise each call
        // builds a fresh object.
        if (placementSorts != null && placementSorts.get(key) != null) {
            String json = GsonUtils.getInstance().toJson(placementSorts.get(key));
            placementSort = GsonUtils.getInstance().fromJson(json, ABAdPlacementSort.class);
        }
        return placementSort;
    }

}
