/*
 * Mutable record of one drop-off shipment order. It is built with only its state and then filled
 * field by field through setters. Implementing Serializable lets the whole object be written out,
 * for example into an Intent extra or a Bundle. OrderState and orderId have no setters.
 */
package com.velmemex.kuaididaojia.data.entity;

import java.io.Serializable;

/**
 * 网点寄件订单。j 开头为寄件人，s 开头为收件人；OrderState：-1 新建，1 待处理，2 已完成
 */
public class SendInfo implements Serializable {

    /**
     * Fixed at construction with no setter, so moving an order to another state means building a
     * new SendInfo.
     */
    private int OrderState;
    /**
     * Not set by the constructor and has no setter, so it is null for any order built in code
     * rather than deserialized.
     */
    private String orderId;
    private String BillNO;
    private String CompanyId;
    private String jName;
    private String jPhone;
    private String jPoiname;
    private String jPoiaddress;
    private String sName;
    private String sPhone;
    private String sPoiname;
    private String sPoiaddress;
    private String orderDescr;
    /**
     * Weight and price are kept as text, so any arithmetic or formatting has to parse them first
     * and handle null or non-numeric values.
     */
    private String weight;
    private String price;

    /**
     * Takes one of the state codes listed in the class comment, e.g. -1 for a new order. Every
     * other field starts as null.
     */
    public SendInfo(int orderState) {
        OrderState = orderState;
    }

    public int getOrderState() {
        return OrderState;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getBillNO() {
        return BillNO;
    }

    public void setBillNO(String billNO) {
        BillNO = billNO;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getjName() {
        return jName;
    }

    public void setjName(String jName) {
        this.jName = jName;
    }

    public String getjPhone() {
        return jPhone;
    }

    public void setjPhone(String jPhone) {
        this.jPhone = jPhone;
    }

    public String getjPoiname() {
        return jPoiname;
    }

    public void setjPoiname(String jPoiname) {
        this.jPoiname = jPoiname;
    }

    public String getjPoiaddress() {
        return jPoiaddress;
    }

    public void setjPoiaddress(String jPoiaddress) {
        this.jPoiaddress = jPoiaddress;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsPhone() {
        return sPhone;
    }

    public void setsPhone(String sPhone) {
        this.sPhone = sPhone;
    }

    public String getsPoiname() {
        return sPoiname;
    }

    public void setsPoiname(String sPoiname) {
        this.sPoiname = sPoiname;
    }

    public String getsPoiaddress() {
        return sPoiaddress;
    }

    public void setsPoiaddress(String sPoiaddress) {
        this.sPoiaddress = sPoiaddress;
    }

    public String getOrderDescr() {
        return orderDescr;
    }

    public void setOrderDescr(String orderDescr) {
        this.orderDescr = orderDescr;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
