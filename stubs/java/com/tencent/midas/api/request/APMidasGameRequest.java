/*
 * Stand-in for the Midas billing SDK's game-coin request. The channels set only the common fields.
 */
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
}
