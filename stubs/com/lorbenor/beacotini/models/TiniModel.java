/*
 * Stand-in for the maker's beacon SDK (com.lorbenor.beacotini), which no registry serves: one beacon
 * message (its text, its content, when it arrived, whether it was read).
 */
package com.lorbenor.beacotini.models;

import java.util.Date;

public class TiniModel {

    private final String message;
    private final String content;
    private Date date;
    private boolean read;

    public TiniModel(String message, String content) {
        this.message = message;
        this.content = content;
        this.date = new Date();
    }

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
