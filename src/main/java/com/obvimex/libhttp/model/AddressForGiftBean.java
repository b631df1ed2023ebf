/*
 * Holds one delivery address as parsed by Gson: realname, mobile and address as Strings, an int
 * default flag, and province, city and area as RegionBean objects, each with its own id and name.
 */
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
    /**
     * default is a Java keyword, so the JSON key is mapped here onto defaultX; without the
     * annotation the field would stay 0.
     */
    @SerializedName("default")
    private int defaultX;
    private RegionBean province;
    private RegionBean city;
    private RegionBean area;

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

    public RegionBean getProvince() {
        return province;
    }

    public RegionBean getCity() {
        return city;
    }

    public RegionBean getArea() {
        return area;
    }

    /**
     * A province, city or area of the address.
     */
    public static class RegionBean {

        /**
         * Any of the three levels missing from the reply is left null, so check before calling
         * getName.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
