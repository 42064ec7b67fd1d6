/*
 * Stand-in for the Midas billing SDK's direct-buy goods request: the common fields plus the goods
 * token the payment server handed out at order init.
 */
package com.tencent.midas.api.request;

public class APMidasGoodsRequest extends APMidasBaseRequest {
    public int tokenType;
    public String goodsTokenUrl;
}
