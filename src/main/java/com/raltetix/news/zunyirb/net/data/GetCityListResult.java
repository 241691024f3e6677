/*
 * Holds a city list result: a list of City records, each carrying a region ID, code, name, type
 * and parent ID through plain getters and setters.
 */
package com.raltetix.news.zunyirb.net.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取城市列表结果
 */

public class GetCityListResult {

    /**
     * Starts as an empty list, so getData returns a non-null list until setData replaces it,
     * possibly with null.
     */
    private List<City> Data = new ArrayList<City>();

    public List<City> getData() {
        return Data;
    }

    public void setData(List<City> data) {
        Data = data;
    }

    /**
     * A non-static inner class, so every City instance is bound to an enclosing GetCityListResult
     * and cannot be created without one.
     */
    public class City {

        private int RegionID;
        private long RegionCode;
        private String RegionName;
        private int RegionType;
        private int parentId;

        public int getRegionID() {
            return RegionID;
        }

        public void setRegionID(int regionID) {
            RegionID = regionID;
        }

        public long getRegionCode() {
            return RegionCode;
        }

        public void setRegionCode(long regionCode) {
            RegionCode = regionCode;
        }

        public String getRegionName() {
            return RegionName;
        }

        public void setRegionName(String regionName) {
            RegionName = regionName;
        }

        public int getRegionType() {
            return RegionType;
        }

        public void setRegionType(int regionType) {
            RegionType = regionType;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }
    }
}
