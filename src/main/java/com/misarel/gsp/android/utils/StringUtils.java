/*
 * Stateless string helpers for the GSP services; the URL helpers pin UTF-8, and the Base64 decoder
 * turns the platform's unchecked IllegalArgumentException into the checked GspFormatException so
 * callers must handle bad input.
 */
package com.misarel.gsp.android.utils;

import android.util.Base64;

import com.misarel.gsp.android.exception.GspFormatException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * String helpers shared by the GSP services.
 */
public class StringUtils {

    /**
     * Joins the items with the separator between them, so {"a","b"} and "," give "a,b".
     */
    public static String join(String[] items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            // Testing the builder's length rather than the item index means a leading empty item
            // adds no separator: {"", "b"} with "," gives "b", not ",b". An empty array gives "".
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String urlEnocdeUtf8(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every JVM must support UTF-8, so this can't happen in practice; wrapping it
            // unchecked keeps the method free of a throws clause.
            throw new IllegalStateException(e);
        }
    }

    public static String urlDecodeUtf8(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decodes standard Base64; text that is not Base64 throws GspFormatException.
     */
    public static byte[] base64Decode(String s) throws GspFormatException {
        try {
            return Base64.decode(s, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // The message includes the rejected text, so the log shows what failed to decode.
            throw new GspFormatException("not base64: " + s, e);
        }
    }
}
