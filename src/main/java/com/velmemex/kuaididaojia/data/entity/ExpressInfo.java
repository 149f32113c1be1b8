/*
 * Carries one parcel record as strings: bill number, carrier, sender and receiver details, package
 * data, cost fields, dates and status codes. A record starts from a bill number, optionally with
 * the receiver's phone, and setters fill in the rest. Two getters turn stored codes into Chinese
 * display labels instead of returning them raw, so state and settlement values read back
 * differently from what was set. The class is Serializable and also a MultiItemEntity, so the
 * com.chad multi-item adapters can place it by its fixed item type.
 */
package com.velmemex.kuaididaojia.data.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmemex.kuaididaojia.data.SysConstant;

import java.io.Serializable;

public class ExpressInfo implements Serializable, MultiItemEntity {

    /**
     * Every field is a String, including the costs, counts and dates below, and nothing here
     * parses or checks their format.
     */
    private String LID;
    private String BillNO;
    private String LogisCompany;
    private String LogisType;
    private String DeliOrRecv;
    private String LogisMode;
    private String LogisDate;
    private String OutDate;
    private String ArrvDate;
    private String ArrvDesc;
    private String DeliFirmID;
    private String DeliAddress;
    private String DeliPerson;
    private String DeliPhoneNO;
    private String RecvFirmID;
    private String RecvAddress;
    private String RecvPerson;
    private String RecvPhoneNO;
    private String GoodDesc;
    private String PackNum;
    private String PackValue;
    /**
     * The cost fields are strings too, so any arithmetic on them needs the caller to parse them
     * and handle null or non-numeric text.
     */
    private String DeliCost;
    private String FHCost;
    private String SHCost;
    private String CheCost;
    private String QTCost;
    private String Memo;
    private String PersonID;
    private String MakeDate;
    private String custom1;
    private String custom2;
    private String JStatus;
    private String SMS_State;

    private String Phone;

    /**
     * Holds the raw status code that getState maps to a label, so store codes such as "1" here,
     * not labels.
     */
    private String State;
    /**
     * 操作结果，初始为"0"
     */
    private String operatResult;

    /**
     * Starts a record with only the bill number; every other field stays null until its setter
     * runs, except operatResult.
     */
    public ExpressInfo(String billNO) {
        this.BillNO = billNO;
        this.operatResult = "0";
    }

    /**
     * Same as the one-argument constructor, but it also records the receiver's phone number.
     */
    public ExpressInfo(String billNO, String recvPhoneNO) {
        BillNO = billNO;
        RecvPhoneNO = recvPhoneNO;
        operatResult = "0";
    }

    public String getLID() {
        return LID;
    }

    public void setLID(String LID) {
        this.LID = LID;
    }

    public String getBillNO() {
        return BillNO;
    }

    public void setBillNO(String billNO) {
        BillNO = billNO;
    }

    public String getLogisCompany() {
        return LogisCompany;
    }

    public void setLogisCompany(String logisCompany) {
        LogisCompany = logisCompany;
    }

    public String getLogisType() {
        return LogisType;
    }

    public void setLogisType(String logisType) {
        LogisType = logisType;
    }

    public String getDeliOrRecv() {
        return DeliOrRecv;
    }

    public void setDeliOrRecv(String deliOrRecv) {
        DeliOrRecv = deliOrRecv;
    }

    public String getLogisMode() {
        return LogisMode;
    }

    public void setLogisMode(String logisMode) {
        LogisMode = logisMode;
    }

    public String getLogisDate() {
        return LogisDate;
    }

    public void setLogisDate(String logisDate) {
        LogisDate = logisDate;
    }

    public String getArrvDate() {
        return ArrvDate;
    }

    public void setArrvDate(String arrvDate) {
        ArrvDate = arrvDate;
    }

    public String getArrvDesc() {
        return ArrvDesc;
    }

    public void setArrvDesc(String arrvDesc) {
        ArrvDesc = arrvDesc;
    }

    public String getDeliFirmID() {
        return DeliFirmID;
    }

    public void setDeliFirmID(String deliFirmID) {
        DeliFirmID = deliFirmID;
    }

    public String getDeliAddress() {
        return DeliAddress;
    }

    public void setDeliAddress(String deliAddress) {
        DeliAddress = deliAddress;
    }

    public String getDeliPerson() {
        return DeliPerson;
    }

    public void setDeliPerson(String deliPerson) {
        DeliPerson = deliPerson;
    }

    public String getDeliPhoneNO() {
        return DeliPhoneNO;
    }

    public void setDeliPhoneNO(String deliPhoneNO) {
        DeliPhoneNO = deliPhoneNO;
    }

    public String getRecvFirmID() {
        return RecvFirmID;
    }

    public void setRecvFirmID(String recvFirmID) {
        RecvFirmID = recvFirmID;
    }

    public String getRecvAddress() {
        return RecvAddress;
    }

    public void setRecvAddress(String recvAddress) {
        RecvAddress = recvAddress;
    }

    public String getRecvPerson() {
        return RecvPerson;
    }

    public void setRecvPerson(String recvPerson) {
        RecvPerson = recvPerson;
    }

    public String getRecvPhoneNO() {
        return RecvPhoneNO;
    }

    public void setRecvPhoneNO(String recvPhoneNO) {
        RecvPhoneNO = recvPhoneNO;
    }

    public String getGoodDesc() {
        return GoodDesc;
    }

    public void setGoodDesc(String goodDesc) {
        GoodDesc = goodDesc;
    }

    public String getPackNum() {
        return PackNum;
    }

    public void setPackNum(String packNum) {
        PackNum = packNum;
    }

    public String getPackValue() {
        return PackValue;
    }

    public void setPackValue(String packValue) {
        PackValue = packValue;
    }

    public String getDeliCost() {
        return DeliCost;
    }

    public void setDeliCost(String deliCost) {
        DeliCost = deliCost;
    }

    public String getFHCost() {
        return FHCost;
    }

    public void setFHCost(String FHCost) {
        this.FHCost = FHCost;
    }

    public String getSHCost() {
        return SHCost;
    }

    public void setSHCost(String SHCost) {
        this.SHCost = SHCost;
    }

    public String getCheCost() {
        return CheCost;
    }

    public void setCheCost(String cheCost) {
        CheCost = cheCost;
    }

    public String getQTCost() {
        return QTCost;
    }

    public void setQTCost(String QTCost) {
        this.QTCost = QTCost;
    }

    /**
     * Translates the raw code rather than returning it. Null or empty gives 获取错误 (fetch error),
     * "-1" gives 待接收 (awaiting receipt), "1" gives 已入库 (stored), "2" gives 已出库 (dispatched), "3"
     * gives 已退回 (returned), and any other value gives 未知状态 (unknown). For example, setState("2")
     * then getState() yields 已出库; passing that label back into setState would later read as 未知状态.
     */
    public String getState() {
        return TextUtils.isEmpty(State) ? "获取错误" :
                State.equals("-1") ? "待接收" :
                        State.equals("1") ? "已入库" :
                                State.equals("2") ? "已出库" :
                                        State.equals("3") ? "已退回" : "未知状态";
    }

    /**
     * Stores the code as given, without checking it against the values getState recognises.
     */
    public void setState(String state) {
        State = state;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getPersonID() {
        return PersonID;
    }

    public void setPersonID(String personID) {
        PersonID = personID;
    }

    public String getMakeDate() {
        return MakeDate;
    }

    public void setMakeDate(String makeDate) {
        MakeDate = makeDate;
    }

    public String getCustom1() {
        return custom1;
    }

    public void setCustom1(String custom1) {
        this.custom1 = custom1;
    }

    public String getCustom2() {
        return custom2;
    }

    public void setCustom2(String custom2) {
        this.custom2 = custom2;
    }

    /**
     * Returns 未结算 (unsettled) for exactly "0" and 已结算 (settled) for any value ending in "1", so
     * "1" and "11" both read as settled; anything else gives an empty string. JStatus must be set
     * before this call, since equals is called on it directly.
     */
    public String getJStatus() {
        return JStatus.equals("0") ? "未结算" : JStatus.endsWith("1") ? "已结算" : "";
    }

    public void setJStatus(String JStatus) {
        this.JStatus = JStatus;
    }

    /**
     * Starts as "0" from either constructor and changes only through setOperatResult.
     */
    public String getOperatResult() {
        return this.operatResult;
    }

    public void setOperatResult(String result) {
        this.operatResult = result;
    }

    /**
     * Unlike getState and getJStatus, this returns the stored value unchanged.
     */
    public String getSMS_State() {
        return SMS_State;
    }

    public void setSMS_State(String SMS_State) {
        this.SMS_State = SMS_State;
    }

    public String getOutDate() {
        return OutDate;
    }

    public void setOutDate(String outDate) {
        OutDate = outDate;
    }

    /**
     * Every instance reports SysConstant.TYPE_LEVEL_1, which the multi-item adapter uses to choose
     * a layout, so records cannot be told apart by type here.
     */
    @Override
    public int getItemType() {
        return SysConstant.TYPE_LEVEL_1;
    }

    /**
     * Lists all fields, printing null for unset ones and the raw State and JStatus codes rather
     * than the labels their getters return.
     */
    @Override
    public String toString() {
        return "ExpressInfo{" +
                "LID='" + LID + '\'' +
                ", BillNO='" + BillNO + '\'' +
                ", LogisCompany='" + LogisCompany + '\'' +
                ", RecvPhoneNO='" + RecvPhoneNO + '\'' +
                ", LogisType='" + LogisType + '\'' +
                ", GoodDesc='" + GoodDesc + '\'' +
                ", SMS_State='" + SMS_State + '\'' +
                ", LogisDate='" + LogisDate + '\'' +
                ", OutDate='" + OutDate + '\'' +
                ", State='" + State + '\'' +
                ", JStatus='" + JStatus + '\'' +
                ", operatResult='" + operatResult + '\'' +
                ", DeliOrRecv='" + DeliOrRecv + '\'' +
                ", LogisMode='" + LogisMode + '\'' +
                ", ArrvDate='" + ArrvDate + '\'' +
                ", ArrvDesc='" + ArrvDesc + '\'' +
                ", DeliFirmID='" + DeliFirmID + '\'' +
                ", DeliAddress='" + DeliAddress + '\'' +
                ", DeliPerson='" + DeliPerson + '\'' +
                ", DeliPhoneNO='" + DeliPhoneNO + '\'' +
                ", RecvFirmID='" + RecvFirmID + '\'' +
                ", RecvAddress='" + RecvAddress + '\'' +
                ", RecvPerson='" + RecvPerson + '\'' +
                ", PackNum='" + PackNum + '\'' +
                ", PackValue='" + PackValue + '\'' +
                ", DeliCost='" + DeliCost + '\'' +
                ", FHCost='" + FHCost + '\'' +
                ", SHCost='" + SHCost + '\'' +
                ", CheCost='" + CheCost + '\'' +
                ", QTCost='" + QTCost + '\'' +
                ", Memo='" + Memo + '\'' +
                ", PersonID='" + PersonID + '\'' +
                ", MakeDate='" + MakeDate + '\'' +
                ", custom1='" + custom1 + '\'' +
                ", custom2='" + custom2 + '\'' +
                ", Phone='" + Phone + '\'' +
                '}';
    }
}
