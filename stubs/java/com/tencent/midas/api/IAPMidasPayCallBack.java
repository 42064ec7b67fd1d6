/*
 * Stand-in for the Midas billing SDK's pay callback: the two answers launchPay can give.
 */
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
    void MidasPayNeedLogin();

    void MidasPayCallBack(APMidasResponse response);
}
