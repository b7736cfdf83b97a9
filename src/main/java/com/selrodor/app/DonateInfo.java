/*
 * The donation state the donation server reports for this device. status 1 means unlocked,
 * 2 means a donation waits for activation, anything else is unknown (not paid, or offline).
 */
package com.selrodor.app;

public class DonateInfo {
    public final int status;

    public DonateInfo(int status) {
        this.status = status;
    }
}
