/*
 * Response wrapper for the city list, whose CityData holds a version, a ret string, groups of City
 * lists and two string maps. The static getProvinceOfTheCity finds the groups containing a city
 * via City.equals and returns the group entry flagged isProvince == 1, after copying its id and
 * name into its own province fields.
 */
package com.tencent.readsdk.house.model;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CityList extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1545384016739067323L;
    private CityData data;

    /**
     * Creates and keeps an empty CityData when none is set, so it never returns null and the
     * getData and getCities checks below never fire.
     */
    public CityData getData() {
        if (data == null) {
            data = new CityData();
        }
        return data;
    }

    public void setData(CityData data) {
        this.data = data;
    }

    public static City getProvinceOfTheCity(CityList cityList, City city) { // 获取所在省份
        if (cityList == null || city == null || cityList.getData() == null || cityList.getData().getCities() == null) {
            return null;
        }
        City provinceCity = null;
        // The outer loop does not stop at the first match, so when several groups contain the
        // city, the last one with a province entry wins. For example, groups [P1 (isProvince 1),
        // C1] and [P2 (isProvince 1), C1] give P2 for C1.
        for (ArrayList<City> list : cityList.getData().getCities()) {
            if (list != null) {
                boolean isOK = false;
                for (City cityTmp : list) {
                    if (city.equals(cityTmp)) {
                        isOK = true;
                        break;
                    }
                }
                if (isOK) {
                    for (City cityTmp : list) {
                        if (cityTmp != null && cityTmp.getIsProvince() == 1) { // 省份
                            provinceCity = cityTmp;
                            break;
                        }
                    }
                }
            }
        }
        if (provinceCity != null) {
            // Mutates the entry held in the list itself, so a province with cityid "19" and
            // cityname "X" keeps provinceid "19" and provincename "X" after this returns.
            provinceCity.setProvinceid(provinceCity.getCityid());
            provinceCity.setProvincename(provinceCity.getCityname());
        }
        return provinceCity;
    }

    public static class CityData implements Serializable {
        private static final long serialVersionUID = -4620959358151274960L;
        private String version;//版本信息
        private String ret;
        private ArrayList<ArrayList<City>> cities;
        private HashMap<String, String> global; //全局配置项
        private HashMap<String, String> map;

        public String getRet() {
            return StringUtils.emptyIfNull(ret);
        }

        public void setRet(String ret) {
            this.ret = ret;
        }

        public String getVersion() {
            return StringUtils.emptyIfNull(version);
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * Lazily creates the list, as getGlobal and getMap do for their maps; a later set with
         * null brings the lazy creation back.
         */
        public ArrayList<ArrayList<City>> getCities() {
            if (cities == null) {
                cities = new ArrayList<>();
            }
            return cities;
        }

        public void setCities(ArrayList<ArrayList<City>> cities) {
            this.cities = cities;
        }

        public HashMap<String, String> getGlobal() {
            if (global == null) {
                global = new HashMap<>();
            }
            return global;
        }

        public void setGlobal(HashMap<String, String> global) {
            this.global = global;
        }

        public HashMap<String, String> getMap() {
            if (map == null) {
                map = new HashMap<>();
            }
            return map;
        }

        public void setMap(HashMap<String, String> map) {
            this.map = map;
        }
    }

}
