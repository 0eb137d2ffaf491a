/*
 * Each constant fixes a numeric error code and a short English message, read back through the two
 * getters; the codes are 1001 and 1002.
 */
package com.torrelor.util;

/**
 * 错误编码：上报到预警地址的编号和它的说明
 */
public enum Code {
    THINK_PAGE_URL_ERROR(1001, "thinkpage url error"),
    PARAM_NULL(1002, "param null");

    private final int code;
    private final String message;

    Code(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
