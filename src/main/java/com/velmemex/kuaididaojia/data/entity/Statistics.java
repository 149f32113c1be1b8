/*
 * Immutable row of statistics: the constructor sets date, company and count once and there are no
 * setters, so a changed figure needs a new object.
 */
package com.velmemex.kuaididaojia.data.entity;

/**
 * 一条统计结果：日期、快递公司、件数
 */
public class Statistics {

    private String date;
    private String company;
    private int count;

    public Statistics(String date, String company, int count) {
        this.date = date;
        this.company = company;
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public String getCompany() {
        return company;
    }

    public int getCount() {
        return count;
    }
}
