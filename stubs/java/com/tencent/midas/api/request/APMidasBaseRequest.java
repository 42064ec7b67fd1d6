/*
 * Stand-in for the Midas billing SDK's common pay request: the public fields the payment channels
 * set on every request.
 */
package com.tencent.midas.api.request;

public class APMidasBaseRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String sessionId;
    public String sessionType;
    public String pf;
    public String pfKey;
    public String zoneId;
    public String acctType;
    public String saveValue;
    public boolean isCanChange;
    public String reserv;
    public int resId;
    public byte[] resData;
}
