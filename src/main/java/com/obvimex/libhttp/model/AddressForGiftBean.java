package com.obvimex.libhttp.model;

import com.google.gson.annotations.SerializedName;

/**
 * One delivery address of the credits store; JSON "default" is 1 for the default one.
 */
public class AddressForGiftBean {

    private String id;
    private String realname;
    private String mobile;
    private String address;
    @SerializedName("default")
    private int defaultX;
    private ProvinceBean province;
    private CityBean city;
    private AreaBean area;

    public String getId() {
        return id;
    }

    public String getRealname() {
        return realname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public int getDefaultX() {
        return defaultX;
    }

    public ProvinceBean getProvince() {
        return province;
    }

    public CityBean getCity() {
        return city;
    }

    public AreaBean getArea() {
        return area;
    }

    public static class ProvinceBean {

        private String name;

        public String getName() {
            return name;
        }
    }

    public static class CityBean {

        private String name;

        public String getName() {
            return name;
        }
    }

    public static class AreaBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
