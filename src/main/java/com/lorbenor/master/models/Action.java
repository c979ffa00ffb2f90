/*
 * A plain data holder for one action: a type plus an optional sub type, scan type, URL and
 * settings-link flag. The overloaded constructors each add one more field in a fixed order, so any
 * field a shorter constructor omits stays null, or false for settingsLink. The getters and setters
 * read and replace fields directly, with no checks.
 */
package com.lorbenor.master.models;

import android.content.Context;

import com.lorbenor.master.backend.Finals;
import com.google.gson.annotations.SerializedName;

public class Action {
    private Finals.ActionType type;
    /**
     * Bound to the JSON key sub_type rather than to the field name; scanType is bound to scan_type
     * in the same way.
     */
    @SerializedName("sub_type")
    private Finals.ActionSubType subType;
    @SerializedName("scan_type")
    private Finals.ScanType scanType;
    private String url;
    /**
     * Only the five-argument constructor or setSettingsLink can make this true; every other
     * constructor leaves it false.
     */
    private boolean settingsLink = false;

    /**
     * Sets only type, so subType, scanType and url are null and settingsLink is false.
     */
    public Action(Finals.ActionType type) {
        this.type = type;
    }

    public Action(Finals.ActionType type, Finals.ActionSubType subType) {
        this.type = type;
        this.subType = subType;
    }

    public Action(Finals.ActionType type, Finals.ActionSubType subType, Finals.ScanType scanType) {
        this.type = type;
        this.subType = subType;
        this.scanType = scanType;
    }

    public Action(Finals.ActionType type, Finals.ActionSubType subType, Finals.ScanType scanType, String url) {
        this.type = type;
        this.subType = subType;
        this.scanType = scanType;
        this.url = url;
    }

    public Action(Finals.ActionType type, Finals.ActionSubType subType, Finals.ScanType scanType, String url, boolean settingsLink) {
        this.type = type;
        this.subType = subType;
        this.scanType = scanType;
        this.url = url;
        this.settingsLink = settingsLink;
    }


    public Finals.ActionType getType() {
        return type;
    }

    public void setType(Finals.ActionType type) {
        this.type = type;
    }

    public Finals.ActionSubType getSubType() {
        return subType;
    }

    public void setSubType(Finals.ActionSubType subType) {
        this.subType = subType;
    }

    public Finals.ScanType getScanType() {
        return scanType;
    }

    public void setScanType(Finals.ScanType scanType) {
        this.scanType = scanType;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSettingsLink() {
        return settingsLink;
    }

    public void setSettingsLink(boolean settingsLink) {
        this.settingsLink = settingsLink;
    }

    public void performAction(Context context) {

    }



}
