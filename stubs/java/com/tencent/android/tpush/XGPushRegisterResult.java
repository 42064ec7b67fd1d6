/*
 * Stand-in for the XG push SDK's device registration result.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final long accessId;
    private final String deviceId;
    private final String account;
    private final String ticket;
    private final int ticketType;
    private final String token;

    public XGPushRegisterResult(long accessId, String deviceId, String account, String ticket,
                                int ticketType, String token) {
        this.accessId = accessId;
        this.deviceId = deviceId;
        this.account = account;
        this.ticket = ticket;
        this.ticketType = ticketType;
        this.token = token;
    }

    public long getAccessId() {
        return accessId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAccount() {
        return account;
    }

    public String getTicket() {
        return ticket;
    }

    public int getTicketType() {
        return ticketType;
    }

    public String getToken() {
        return token;
    }
}
