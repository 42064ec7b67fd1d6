/*
 * Stand-in for the Midas billing SDK's month-card request: the common fields plus the service the
 * card buys.
 */
package com.tencent.midas.api.request;

public class APMidasMonthRequest extends APMidasBaseRequest {
    public String serviceCode;
    public String serviceName;
    public String remark;
    public int serviceType;
    public boolean autoPay;
    public int gameLogo;
}
