/*
 * The donation state the donation server reports for this device. status 1 means unlocked,
 * 2 means this device is not activated (not paid yet, or waiting for the author), anything else
 * is unknown (offline).
 */
package com.selrodor.app;

public class DonateInfo {
    public final int status;

    public DonateInfo(int status) {
        this.status = status;
    }
}
