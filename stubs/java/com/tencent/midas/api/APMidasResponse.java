/*
 * Stand-in for the Midas billing SDK's pay result. Holds the four values the payment channels read
 * in their IAPMidasPayCallBack.
 */
package com.tencent.midas.api;

public class APMidasResponse {
    public int resultCode;
    public String resultMsg;
    public int payState;
    public String extendInfo;
}
