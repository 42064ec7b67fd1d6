// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.api;

/** Result of a location query. The stand-in never sends one and no caller reads a field. */
public class LocationRet {
}
