/*
 * Read-only reply with no setters or constructor arguments, so Success stays false and Msg stays
 * null unless the fields are filled by deserialization.
 */
package com.velmemex.kuaididaojia.data.entity;

/**
 * 接口通用返回结果：是否成功及说明信息
 */
public class HttpResult {

    private boolean Success;
    private String Msg;

    public boolean getSuccess() {
        return Success;
    }

    public String getMsg() {
        return Msg;
    }

    @Override
    public String toString() {
        return "HttpResult{" +
                "Success=" + Success +
                ", Msg='" + Msg + '\'' +
                '}';
    }
}
