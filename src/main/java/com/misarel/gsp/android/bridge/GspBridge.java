package com.misarel.gsp.android.bridge;

import android.app.Activity;
import android.util.Log;

import com.misarel.gsp.android.exception.GspErrorCode;
import com.misarel.gsp.android.payment.PaymentChannel;
import com.misarel.gsp.android.utils.ContextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the platform bridges: login, account switch, exit and payment for one channel SDK.
 * The game's callback is registered first, then init runs. Login, switch and exit run on the UI
 * thread; each payment goes to the PaymentChannel named in resource config for its channel id.
 */
public abstract class GspBridge {
    private static final String TAG = "GspBridge";
    private static final String PAYMENT_CHANNEL_CLASS_PREFIX = "gsp_payment_channel_class_name_";

    protected Activity activity;
    protected GspBridgeCallbackWrapper gspBridgeCallback;

    /** Channels created so far, by channel id; each is created and initialised once. */
    private final Map<Integer, PaymentChannel> paymentChannels = new HashMap<Integer, PaymentChannel>();

    /**
     * Keeps the activity and wraps the callback, so every result reaches the game through its
     * postToGameThread.
     */
    public void registerCallback(Activity activity, GspBridgeCallback callback) {
        this.activity = activity;
        this.gspBridgeCallback = new GspBridgeCallbackWrapper(callback);
    }

    /**
     * Starts the channel SDK; runs after registerCallback.
     */
    public abstract void init();

    protected abstract void loginInUIThread();

    protected abstract void switchAccountInUIThread();

    protected abstract void exitInUIThread();

    public void login() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginInUIThread();
            }
        });
    }

    public void switchAccount() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switchAccountInUIThread();
            }
        });
    }

    public void exit() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exitInUIThread();
            }
        });
    }

    /**
     * Hook run after the game user changes; does nothing unless a bridge needs it.
     */
    public void setExtraFunction() {
    }

    /**
     * Hands the order to the payment channel of channelId. A channel that is not configured or
     * cannot be created is reported as TRANSACTION_GAME_CONFIGURATION_ERROR.
     */
    public void pay(int channelId, String productId, int defaultCost, String currency,
                    String customerData, Map<Integer, String> paramMap) {
        PaymentChannel channel;
        try {
            channel = getPaymentChannel(channelId);
        } catch (Exception e) {
            Log.e(TAG, "Unable to create payment channel " + channelId, e);
            gspBridgeCallback.onPayFailure(GspErrorCode.TRANSACTION_GAME_CONFIGURATION_ERROR, null,
                    "payment channel " + channelId + " is not available: " + e.getMessage());
            return;
        }
        channel.pay(productId, defaultCost, currency, customerData, paramMap);
    }

    /**
     * Returns the cached channel, or creates it from the class named by the string resource
     * gsp_payment_channel_class_name_&lt;channelId&gt; and initialises it.
     */
    private synchronized PaymentChannel getPaymentChannel(int channelId) throws Exception {
        PaymentChannel channel = paymentChannels.get(channelId);
        if (channel == null) {
            int resId = ContextUtils.getResIdByString(activity, "string", PAYMENT_CHANNEL_CLASS_PREFIX + channelId);
            if (resId == 0) {
                throw new IllegalArgumentException("no class configured for channel " + channelId);
            }
            String className = activity.getString(resId);
            channel = (PaymentChannel) Class.forName(className).getDeclaredConstructor().newInstance();
            channel.init(activity, this, gspBridgeCallback);
            paymentChannels.put(channelId, channel);
        }
        return channel;
    }

    /**
     * Result of exit: the SDK showed its own exit flow, or it has none and the game decides.
     */
    public interface ExitCallback {
        void onSDKExit(boolean exitOrRestart);

        void onNoSDKExit();
    }

    /**
     * Result of login; onRefreshToken reports a new token (or account) without a new login.
     */
    public interface LoginCallback {
        void onLoginSuccess(String userId, String token, String userName);

        void onLoginFailure();

        void onLoginAbort();

        void onRefreshToken(String newUserID, String newToken, String newUserName);
    }

    /**
     * Result of logout (account switch).
     */
    public interface LogoutCallback {
        void onLogoutSuccess();

        void onLogoutFailure();
    }
}
