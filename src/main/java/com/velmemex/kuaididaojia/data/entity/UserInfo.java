/*
 * Holds a user's account and profile data: phone and password, name, company, C_Type, hid_pic,
 * CourierPost, PointX and PointY, and SMS_Balance with SMSPrice. Three constructors fill different
 * subsets, from nothing, to the phone and password pair, to most of the profile, and setters fill
 * the rest. Nothing is validated or derived; every accessor just reads or writes its own field.
 */
package com.velmemex.kuaididaojia.data.entity;

/**
 * 使用者对象
 */

public class UserInfo {

    /**
     * Fields have package access, so classes in this package can read and change them without the
     * accessors.
     */
    String Name;
    String Phone;
    String PassWord;
    String hid_pic;
    String CompanyID;
    String CompanyName;
    String CourierPost;
    /**
     * Numeric fields stay at 0 or 0.0 when no constructor or setter assigns them, so a zero may
     * simply mean unset.
     */
    int C_Type;
    double PointX;
    double PointY;
    int SMS_Balance;
    double SMSPrice;

    /**
     * Leaves every field at its default: null strings and zero numbers.
     */
    public UserInfo() {
    }

    /**
     * Sets only the phone and password; name, company and the numeric fields stay null or zero.
     */
    public UserInfo(String Phone, String PassWord) {

        this.Phone = Phone;
        this.PassWord = PassWord;
    }

    /**
     * Fills the profile but not PointX, PointY, SMS_Balance or SMSPrice, which stay zero until
     * their setters run. Most parameters are Strings, with the int type placed before hid_pic, so
     * two String arguments can be swapped without a compile error.
     */
    public UserInfo(String Phone, String PassWord, String name, int c_type, String hid_pic, String companyID, String companyName, String courierPost) {

        this.Phone = Phone;
        this.PassWord = PassWord;
        this.Name = name;
        this.C_Type = c_type;
        this.hid_pic = hid_pic;
        this.CompanyID = companyID;
        this.CompanyName = companyName;
        this.CourierPost = courierPost;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String passWord) {
        PassWord = passWord;
    }

    public String getHid_pic() {
        return hid_pic;
    }

    public void setHid_pic(String hid_pic) {
        this.hid_pic = hid_pic;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public int getC_Type() {
        return C_Type;
    }

    public void setC_Type(int c_Type) {
        C_Type = c_Type;
    }

    public String getCourierPost() {
        return CourierPost;
    }

    public void setCourierPost(String courierPost) {
        CourierPost = courierPost;
    }

    public double getPointX() {
        return PointX;
    }

    public void setPointX(double pointX) {
        PointX = pointX;
    }

    public double getPointY() {
        return PointY;
    }

    public void setPointY(double pointY) {
        PointY = pointY;
    }

    public int getSMS_Balance() {
        return SMS_Balance;
    }

    public void setSMS_Balance(int SMS_Balance) {
        this.SMS_Balance = SMS_Balance;
    }

    public double getSMSPrice() {
        return SMSPrice;
    }

    public void setSMSPrice(double SMSPrice) {
        this.SMSPrice = SMSPrice;
    }

    /**
     * Includes every field, with numbers in Java's default form, for example 0.0 for an unset
     * double.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "Name='" + Name + '\'' +
                ", Phone='" + Phone + '\'' +
                ", PassWord='" + PassWord + '\'' +
                ", hid_pic='" + hid_pic + '\'' +
                ", CompanyID='" + CompanyID + '\'' +
                ", CompanyName='" + CompanyName + '\'' +
                ", CourierPost='" + CourierPost + '\'' +
                ", C_Type=" + C_Type +
                ", PointX=" + PointX +
                ", PointY=" + PointY +
                ", SMS_Balance=" + SMS_Balance +
                ", SMSPrice=" + SMSPrice +
                '}';
    }
}
