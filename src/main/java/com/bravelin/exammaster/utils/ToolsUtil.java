/*
 * A lazy singleton, created on the first getInstance, holding the logged-in UserBean and the area
 * strings that AMapLocationUtils writes from its geocoding thread. The area fields start as empty
 * strings and clearAll never touches them. Until the first successful geocode, every area getter
 * therefore yields an empty string rather than null.
 */
package com.bravelin.exammaster.utils;

import com.bravelin.exammaster.model.UserBean;

/**
 * In-memory state shared by the screens: the logged-in user and the last located area, which
 * AMapLocationUtils fills and the login requests send as headers.
 */
public class ToolsUtil {
    private static ToolsUtil instance;

    private UserBean userBean;
    private String provinceName = "";
    private String cityName = "";
    private String districtName = "";
    private String districtCode = "";
    private boolean initialFace;

    private ToolsUtil() {
    }

    /**
     * synchronized so that concurrent first calls, such as from the geocoding thread and the main
     * thread, cannot create two instances.
     */
    public static synchronized ToolsUtil getInstance() {
        if (instance == null) {
            instance = new ToolsUtil();
        }
        return instance;
    }

    public UserBean getUerBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    /**
     * Same value as getUerBean().getMembertoken(); "0" when nobody is logged in.
     */
    public String getMembertoken() {
        // The fallback equals Utility.getUserToken's default, so the in-memory state and the
        // stored preferences give the same logged-out token.
        if (userBean == null) {
            return "0";
        }
        return userBean.getMembertoken();
    }

    /**
     * Forgets the logged-in user (logout). The located area belongs to the device and stays.
     */
    public void clearAll() {
        userBean = null;
        initialFace = false;
    }

    public void setInitialFace(boolean initialFace) {
        this.initialFace = initialFace;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }
}
