/*
 * Holds one saved delivery address: an int row id, the owning account, the district, the street
 * address, a contact name and phone, and an add time. All fields except the id are strings kept
 * exactly as set, with no checks.
 */
package com.brarenor.bean;

/**
 * 收货地址（本地 address 表）
 */
public class AddressBean {

    /**
     * int key of the row; the other fields are text.
     */
    private int id;
    private String account;
    private String district;
    private String addr;
    private String name;
    private String phone;
    private String addTime;

    public int getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddr() {
        return addr;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
