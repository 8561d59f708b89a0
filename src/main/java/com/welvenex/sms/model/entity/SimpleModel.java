/*
 * One default SMS: its code, which is the default_sms row key used for updates, and its text.
 */
package com.welvenex.sms.model.entity;

public class SimpleModel {

    private int code;
    private String text;

    public int getCode() { return code; }

    public void setCode(int code) { this.code = code; }

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }
}
