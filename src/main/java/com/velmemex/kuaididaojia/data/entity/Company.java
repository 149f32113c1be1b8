/*
 * Pairs a courier company's identifier with its name. The constructor sets both, and plain
 * accessors read or replace them.
 */
package com.velmemex.kuaididaojia.data.entity;

/***
 * 公司对象
 */

public class Company {

    /**
     * Both fields have package access, so code in this package can change them without going
     * through the setters.
     */
    String Id;
    String CourierCompany;

    public Company(String id, String courierCompany) {
        Id = id;
        CourierCompany = courierCompany;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCourierCompany() {
        return CourierCompany;
    }

    public void setCourierCompany(String courierCompany) {
        CourierCompany = courierCompany;
    }

    @Override
    public String toString() {
        return "Company{" +
                "Id='" + Id + '\'' +
                ", CourierCompany='" + CourierCompany + '\'' +
                '}';
    }
}
