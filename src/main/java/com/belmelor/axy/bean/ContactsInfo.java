package com.belmelor.axy.bean;

/**
 * One entry read from the phone's contacts: a display name and a phone number.
 */
public class ContactsInfo {

    /**
     * Both stay null until their setters are called.
     */
    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
