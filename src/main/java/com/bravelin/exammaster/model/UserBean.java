/*
 * Holds the user data returned by the login endpoints, including the membertoken that other
 * requests send as a header. The getters substitute fallbacks: userid and membertoken read as "0"
 * when null or empty. area reads as a fixed placeholder text only when null, so an empty area is
 * returned unchanged.
 */
package com.bravelin.exammaster.model;

import android.text.TextUtils;

public class UserBean {
    private String userid;
    private String proxyid;
    private String membertoken;
    private String log_id;
    private int isagent;
    private String area;

    /**
     * Only the id, token and log_id are set here; proxyid and area stay null and isagent stays 0
     * until their setters run.
     */
    public UserBean(String userid, String membertoken, String log_id) {
        this.userid = userid;
        this.membertoken = membertoken;
        this.log_id = log_id;
    }

    public String getUserid() {
        if (TextUtils.isEmpty(userid)) {
            return "0";
        }
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMembertoken() {
        if (TextUtils.isEmpty(membertoken)) {
            return "0";
        }
        return membertoken;
    }

    public void setMembertoken(String membertoken) {
        this.membertoken = membertoken;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public int getIsagent() {
        return isagent;
    }

    public void setIsagent(int isagent) {
        this.isagent = isagent;
    }

    public String getArea() {
        if (area == null) {
            return "暂无";
        }
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProxyid() {
        return proxyid;
    }

    public void setProxyid(String proxyid) {
        this.proxyid = proxyid;
    }

    /**
     * Prints the raw fields rather than the getters' fallbacks, so a missing token shows as null
     * and the member token appears in full.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "userid='" + userid + '\'' +
                ", proxyid='" + proxyid + '\'' +
                ", membertoken='" + membertoken + '\'' +
                ", log_id='" + log_id + '\'' +
                ", isagent=" + isagent +
                ", area='" + area + '\'' +
                '}';
    }
}
