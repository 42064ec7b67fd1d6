package com.misarel.gsp.android.exception;

/**
 * Why a payment did not succeed, as the game hears it in onPayFailure.
 */
public enum GspErrorCode {
    /** The order could not be created on the payment server. */
    TRANSACTION_INIT_FAILURE,
    /** No QQ or WeChat login to pay with. */
    TRANSACTION_NEED_LOGIN,
    /** The product's payment settings are missing or wrong. */
    TRANSACTION_GAME_CONFIGURATION_ERROR,
    /** The billing SDK reported a failed payment. */
    TRANSACTION_CONSUMER_FAILURE,
    /** The payment server did not confirm the paid order. */
    TRANSACTION_SERVER_FAILURE,
}
