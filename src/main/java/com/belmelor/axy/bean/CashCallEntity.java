/*
 * Plain holder of five text fields (name, phone, time, type and date), with a toString that prints
 * each one in quotes; a null field prints as null.
 */
package com.belmelor.axy.bean;

public class CashCallEntity {
    public String name;
    public String phone;
    public String time;
    public String type;
    public String date;

    @Override
    public String toString() {
        return "CashCallEntity{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", time='" + time + '\'' +
                ", type='" + type + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
