/*
 * One live category tab: the parent area id, the area id (both 0 for the fixed "推荐" entry) and
 * the label shown on the tab.
 */
package com.selrodor.app;

public class CategoryItem {
    public final int parentAreaId;
    public final int areaId;
    public final String name;

    public CategoryItem(int parentAreaId, int areaId, String name) {
        this.parentAreaId = parentAreaId;
        this.areaId = areaId;
        this.name = name;
    }
}
