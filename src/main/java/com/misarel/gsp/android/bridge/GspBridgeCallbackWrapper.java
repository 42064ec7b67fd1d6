/*
 * Wraps a GspBridgeCallback so that every callback goes through its postToGameThread instead of
 * running on the caller's thread. Each method captures its arguments in a Runnable and hands that
 * off. Delivery order is therefore whatever postToGameThread keeps. The wrapper holds no state
 * besides the wrapped callback.
 */
package com.misarel.gsp.android.bridge;

import com.misarel.gsp.android.exception.GspErrorCode;
import com.misarel.gsp.android.payment.PaymentChannel;

public class GspBridgeCallbackWrapper
    implements GspBridge.ExitCallback, GspBridge.LoginCallback, GspBridge.LogoutCallback,
    PaymentChannel.PaymentCallback {
  /**
   * Every method dereferences this callback, so it must not be null.
   */
  private GspBridgeCallback org;

  public GspBridgeCallbackWrapper(GspBridgeCallback org) {
    this.org = org;
  }

  /**
   * Makes the synchronous getData asynchronous. Both the lookup and the callback run inside the
   * posted task, so the result exists only when onDataCollect fires, not when this method returns.
   */
  public void getData(final int[] keys, final DataCollectCallback callback) {
    org.postToGameThread(new Runnable() {
      @Override public void run() {
        String[] ret = org.getData(keys);
        callback.onDataCollect(ret);
      }
    });
  }

  /**
   * The same pattern repeats for every callback below. Arguments are final so the anonymous
   * Runnable can capture them, and the wrapped method is called only when the posted task runs.
   */
  @Override
  public void onSDKExit(final boolean exitOrRestart) {
    org.postToGameThread(new Runnable() {
      @Override public void run() {
        org.onSDKExit(exitOrRestart);
      }
    });
  }

  @Override
  public void onNoSDKExit() {
    org.postToGameThread(new Runnable() {
      @Override public void run() {
        org.onNoSDKExit();
      }
    });
  }

  @Override
  public void onLoginSuccess(final String userId, final String token, final String userName) {
    org.postToGameThread(new Runnable() {
      @Override public void run() {
        org.onLoginSuccess(userId, token, userName);
      }
    });
  }

  @Override
  public void onLoginFailure() {
    org.postToGameThread(new Runnable() {
      @Override public void run() {
        org.onLoginFailure();
      }
    });
  }

  @Override
  public void onLoginAbort() {
    org.postToGameThread(new Runnable() {
      @Override public void run() {
        org.onLoginAbort();
      }
    });
  }

  @Override
  public void onLogoutSuccess() {
    org.postToGameThread(new Runnable() {
      @Override public void run() {
        org.onLogoutSuccess();
      }
    });
  }

  @Override
  public void onLogoutFailure() {
    org.postToGameThread(new Runnable() {
      @Override public void run() {
        org.onLogoutFailure();
      }
    });
  }

  @Override
  public void onRefreshToken(final String newUserID, final String newToken, final String newUserName) {
    org.postToGameThread(new Runnable() {
      @Override public void run() {
        org.onRefreshToken(newUserID, newToken, newUserName);
      }
    });
  }

  @Override
  public void onPaySuccess(final String orderID) {
    org.postToGameThread(new Runnable() {
      @Override public void run() {
        org.onPaySuccess(orderID);
      }
    });
  }

  @Override
  public void onPayFailure(final GspErrorCode errorCode, final String orderID, final String gspExtra) {
    org.postToGameThread(new Runnable() {
      @Override public void run() {
        org.onPayFailure(errorCode, orderID, gspExtra);
      }
    });
  }

  @Override
  public void onPayAbort(final String orderID) {
    org.postToGameThread(new Runnable() {
      @Override public void run() {
        org.onPayAbort(orderID);
      }
    });
  }

  @Override
  public void onPayPending(final String orderID) {
    org.postToGameThread(new Runnable() {
      @Override public void run() {
        org.onPayPending(orderID);
      }
    });
  }

  /**
   * Receives whatever array the wrapped getData returned, on the thread that ran the posted task.
   */
  public interface DataCollectCallback {
    void onDataCollect(String[] data);
  }
}
