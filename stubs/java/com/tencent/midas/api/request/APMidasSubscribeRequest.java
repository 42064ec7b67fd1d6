/*
 * Stand-in for the Midas billing SDK's subscription request: the common fields plus the subscribed
 * service and product.
 */
package com.tencent.midas.api.request;

public class APMidasSubscribeRequest extends APMidasBaseRequest {
    public String serviceCode;
    public String serviceName;
    public String productId;
    public String remark;
    public boolean autoPay;
}
