package com.misarel.gsp.android.payment;

import com.misarel.gsp.android.exception.GspException;
import com.misarel.gsp.android.exception.GspFormatException;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * An order created by the GSP payment server: its id plus the whole init answer, from which a
 * channel may read more fields (for example "url_params").
 */
public class AppOrderId {
    private final String orderId;
    private final JSONObject json;

    private AppOrderId(String orderId, JSONObject json) {
        this.orderId = orderId;
        this.json = json;
    }

    /**
     * Reads the init answer; throws when it is missing, not a JSON object or has no "order_id".
     */
    public static AppOrderId fromJson(String resp) throws GspException {
        if (resp == null) {
            throw new GspException("payment init answer is empty");
        }
        Object parsed;
        try {
            parsed = new JSONParser().parse(resp);
        } catch (ParseException e) {
            throw new GspFormatException("payment init answer is not JSON: " + resp, e);
        }
        if (!(parsed instanceof JSONObject)) {
            throw new GspException("payment init answer is not a JSON object: " + resp);
        }
        JSONObject json = (JSONObject) parsed;
        Object orderId = json.get("order_id");
        if (orderId == null || orderId.toString().length() == 0) {
            throw new GspException("payment init answer holds no order_id: " + resp);
        }
        return new AppOrderId(orderId.toString(), json);
    }

    public String getOrderId() {
        return orderId;
    }

    public JSONObject getJson() {
        return json;
    }
}
