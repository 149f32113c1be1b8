/*
 * Read-only result of placing a payment order. There are no setters or constructor, so the fields
 * keep their defaults unless filled by deserialization. A reply without Status therefore reads as
 * 0, which is not the success value, and the payment strings read as null.
 */
package com.velmemex.kuaididaojia.data.entity;

/**
 * 支付订单：Status 为 1 时下单成功；Prepay、Nonce、Timespan、Sign 供微信支付，Parms 供支付宝
 */
public class OrderInfo {

    private int Status;
    private String OrderId;
    private String Prepay;
    private String Nonce;
    private String Timespan;
    private String Sign;
    private String Parms;

    public int getStatus() {
        return Status;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getPrepay() {
        return Prepay;
    }

    public String getNonce() {
        return Nonce;
    }

    public String getTimespan() {
        return Timespan;
    }

    public String getSign() {
        return Sign;
    }

    public String getParms() {
        return Parms;
    }
}
