package com.arcsoft.closeli.data;

/**
 * An emergency contact: a name and a phone number. The default contact is the one the user chose
 * first to call.
 */
public class ContactInfo {
    private final String name;
    private final String number;
    private final int id;
    private boolean isDefault;

    public ContactInfo(String name, String number, int id) {
        this.name = name;
        this.number = number;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getId() {
        return id;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
