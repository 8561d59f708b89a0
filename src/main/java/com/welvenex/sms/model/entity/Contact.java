/*
 * A contact row that Gson fills from the panel's JSON and that activities pass to each other as a
 * Parcelable. Parceling writes and reads the five fields in one fixed order. numberID and all have
 * no setters, so they come only from JSON or from a parcel.
 */
package com.welvenex.sms.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Contact implements Parcelable {

    private String name;
    private String mobile;
    /**
     * This is the key sent to the delete call; it is zero on contacts built locally.
     */
    private long numberID;
    /** The book's member count. */
    private int all;
    /** 0 a contact row, 1 the loading row. */
    private int type_view;

    public Contact() {
    }

    /**
     * Must read in the same order writeToParcel writes: name, mobile, numberID, all, type_view.
     */
    protected Contact(Parcel in) {
        name = in.readString();
        mobile = in.readString();
        numberID = in.readLong();
        all = in.readInt();
        type_view = in.readInt();
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) { return new Contact(in); }

        @Override
        public Contact[] newArray(int size) { return new Contact[size]; }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeLong(numberID);
        dest.writeInt(all);
        dest.writeInt(type_view);
    }

    @Override
    public int describeContents() { return 0; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getMobile() { return mobile; }

    public void setMobile(String mobile) { this.mobile = mobile; }

    public long getNumberID() { return numberID; }

    public int getAll() { return all; }

    public int getType_view() { return type_view; }

    public void setType_view(int type_view) { this.type_view = type_view; }
}
