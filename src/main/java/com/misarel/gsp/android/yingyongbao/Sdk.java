/*
 * A singleton wrapper that forwards MSDK login, callback and observer calls to WGPlatform, and
 * payment launches to APMidasPayAPI. requestPay also checks the local order storage for channel
 * 125. Only when that storage holds no orders does it send a payment pay request to the GSP
 * payment host in the background, retrying once on IOException.
 */
package com.misarel.gsp.android.yingyongbao;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.misarel.gsp.android.config.GspResConfig;
import com.misarel.gsp.android.payment.GspPaymentSdk;
import com.misarel.gsp.android.payment.LocalOrderStorage;
import com.misarel.gsp.android.payment.OrderInitInfo;
import com.misarel.gsp.android.utils.ContextUtils;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.consts.EPlatform;

import java.io.IOException;
import java.util.Map;

public class Sdk {
    private static final String TAG = Sdk.class.getName() ;
    /**
     * Created when the class loads; the field is protected, so a subclass can replace the instance
     * that getInstance returns.
     */
    protected static Sdk instance = new Sdk();

    /**
     * Replaced with a new storage object on every requestPay call.
     */
    protected LocalOrderStorage localOrderStorage;

    protected Sdk() {
    }

    //后续从该实例进行SDK各种操作
    public static Sdk getInstance() {
        return instance;
    }

    public void Initialized(Activity activity, MsdkBaseInfo msdkBaseInfo){
        WGPlatform.Initialized(activity,msdkBaseInfo);
    }

    public void WGLogin(EPlatform ePlatform){
        WGPlatform.WGLogin(ePlatform);
    }

    public void WGLogout(){
        WGPlatform.WGLogout();
    }

    public void WGSetPermission(int permissions){
        WGPlatform.WGSetPermission(permissions);
    }

    public boolean wakeUpFromHall(Intent intent){
        return WGPlatform.wakeUpFromHall(intent);
    }

    public void handleCallback(Intent intent){
        WGPlatform.handleCallback(intent);
    }

    public void WGSetObserver(WGPlatformObserver observer){
        WGPlatform.WGSetObserver(observer);
    }

    public void LaunchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
        APMidasPayAPI.launchPay(activity,request,callBack);
    }

    /**
     * Returns without any request when stored orders exist; a null or empty result from getAll
     * lets the request go ahead.
     */
    public void requestPay(final Activity activity, final GspMsdkCallback callback) {
        final Map<String, String> params = callback.getParams();
        localOrderStorage = new LocalOrderStorage(activity, 125) ;
        Map<String, OrderInitInfo> map = localOrderStorage.getAll();
        if (map != null && map.size() != 0){
            return;
        } else {
            Log.d(TAG,"localOrderStorage not have order !");
        }

        AsyncTask<Void,Void,Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... args) {
                // The retry reuses the same host and params; a second IOException is only logged,
                // so the caller gets no result in either case.
                try {
                    Log.d(TAG,"send payment pay");
                    GspPaymentSdk.getInstance() .sendPaymentPayRequest(GspResConfig.getPaymentHost(activity), 125, params);
                } catch (IOException e) {
                    Log.d(TAG,"can't pay from https server");
                    try {
                        GspPaymentSdk.getInstance().sendPaymentPayRequest(GspResConfig.getPaymentHost(activity), 125, params);
                    } catch (IOException e1) {
                        Log.e(TAG,"send request pay is eroor :"+ e1);
                    }
                }
                return null;
            }
        } ;
        ContextUtils.executeTask(task);

    }
}
