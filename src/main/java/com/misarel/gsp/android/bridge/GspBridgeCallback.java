/*
 * Gathers every callback the game must answer (data supply, exit, login, logout and payment) into
 * one interface, plus a hook that runs work on the game's thread.
 */
package com.misarel.gsp.android.bridge;

import com.misarel.gsp.android.payment.PaymentChannel;

public interface GspBridgeCallback extends GameDataSupplier,
  GspBridge.ExitCallback,
  GspBridge.LoginCallback,
  GspBridge.LogoutCallback,
  PaymentChannel.PaymentCallback {

  /**
   * post a runnable to game thread, make sure this method do in game thread
   *
   * @param runnable to execute
   */
  void postToGameThread(Runnable runnable);
}
