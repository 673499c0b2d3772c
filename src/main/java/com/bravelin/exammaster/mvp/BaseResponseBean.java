/*
 * Gson fills the private fields by reflection; only getters exist, so a parsed response is
 * read-only, and data may be null.
 */
package com.bravelin.exammaster.mvp;

/**
 * 接口返回的统一结构：code 为 "1" 时成功。
 */
public class BaseResponseBean<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
