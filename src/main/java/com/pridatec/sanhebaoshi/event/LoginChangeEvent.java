package com.pridatec.sanhebaoshi.event;

/**
 * Log-in state change; MainActivity logs out on status 2 (other device) and 3 (token expired).
 */
public class LoginChangeEvent {

    private int status;

    public LoginChangeEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
