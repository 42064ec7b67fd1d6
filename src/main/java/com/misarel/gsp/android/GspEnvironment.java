/*
 * Extends the base environment with a bridge and with dynamic-config, payment-config and
 * notification services, and reads every init argument from GspResConfig instead of taking it from
 * the caller. create(Application) sets the shared instance to a GspEnvironment and runs a
 * two-stage init: base services first, then the bridge loaded by reflection, then the three
 * managers. The changeGameUserId overrides update metadata through the base class and then call
 * the bridge's setExtraFunction.
 */
package com.misarel.gsp.android;

import android.app.Application;
import android.util.Log;

import com.misarel.gsp.android.bridge.GspBridge;
import com.misarel.gsp.android.config.GspDynamicConfigManager;
import com.misarel.gsp.android.config.GspResConfig;
import com.misarel.gsp.android.config.PaymentDynamicConfigManager;
import com.misarel.gsp.android.exception.GspException;
import com.misarel.gsp.android.notification.GspNotificationAgent;

public class GspEnvironment extends BasicEnvironment {
    /**
     * Own copy of the Application, returned by the overridden getApplication.
     */
    private Application appContext;
    private GspBridge bridge;
    private GspDynamicConfigManager gspDynamicConfigManager; 
    private PaymentDynamicConfigManager paymentDynamicConfigManager;
    private GspNotificationAgent notificationAgent;
    
    public GspDynamicConfigManager getGspDynamicConfigManager() {
        return gspDynamicConfigManager;
    }

    public PaymentDynamicConfigManager getPaymentDynamicConfigManager() {
        return paymentDynamicConfigManager;
    }

    public GspNotificationAgent getNotificationAgent() {
        return notificationAgent;
    }
    
    public GspBridge getBridge() {
        return bridge;
    }

    /**
     * Overrides the base getter, so GspMetaHive's constructor, which runs inside super.init, reads
     * appContext; init therefore assigns it first.
     */
    @Override
    public Application getApplication() {
        return appContext;
    }
    
    /**
     * Shares the static instance with the base class, so a second create call throws, whichever
     * class's create was used either time.
     */
    public static GspEnvironment create(Application app) throws GspException {        
        if (instance != null) {
            throw new GspException("Environment has been initialize twice");
        }
        instance = new GspEnvironment();
        ((GspEnvironment)instance).init(app);
        return (GspEnvironment)instance;
    }

    /**
     * The cast fails with ClassCastException if the instance was made by BasicEnvironment.create
     * rather than by this class's create.
     */
    public static GspEnvironment getInstance() {
        return (GspEnvironment)BasicEnvironment.getInstance();
    }
    
    protected GspEnvironment() {
    }

    protected void init(Application app) throws GspException {
        // Must precede super.init; see getApplication.
        appContext = app;

        // All ten base arguments are read from GspResConfig for this app rather than passed in by
        // the caller.
        super.init(app,
                GspResConfig.getGspAppId(app),
                GspResConfig.getDcServerNode(app),
                GspResConfig.getDcUniqueKey(app),
                GspResConfig.getDcPlatform(app),
                GspResConfig.getDcSubPlatform(app),
                GspResConfig.getDefaultZoneId(app),
                GspResConfig.getDefaultServerId(app),
                GspResConfig.getDefaultServerName(app),
                GspResConfig.isDcClose(app));
        
        String clz = GspResConfig.getBridgeClassName(app);
        try {
                // newInstance needs an accessible no-argument constructor. Any failure, including
                // a class that is not a GspBridge, is logged and then ends the process with status
                // 1.
                bridge = (GspBridge) Class.forName(clz).newInstance();
            } catch (Exception ex) {
                Log.e(TAG, "Unable to init '" + clz + "' for GspBridge", ex);
                System.exit(1);
            }
        
        // Built only after the bridge, so these managers receive an environment whose bridge is
        // already set.
        gspDynamicConfigManager = new GspDynamicConfigManager(this);
        PerformanceCounter.getInstance().add("GspDynamicConfigManager created");
        paymentDynamicConfigManager = new PaymentDynamicConfigManager(this);
        PerformanceCounter.getInstance().add("PaymentDynamicConfigManager created");
        notificationAgent = new GspNotificationAgent(this);
        PerformanceCounter.getInstance().add("GspNotificationAgent created");
    }
    
    /**
     * The bridge hook runs after the metadata update; getBridge is non-null here because init
     * exits the process otherwise.
     */
    public void changeGameUserId(String gameUserId,String gameRoleName) {    	
    	super.changeGameUserId(gameUserId, gameRoleName);
    	getBridge().setExtraFunction();
    }
    /**
     * If the base call throws on an empty id, setExtraFunction is not called.
     */
    public void changeGameUserId(String gameUserId,String gameZoneId,String gameServerId,String gameServerName,String gameRoleId,String gameRoleName ) throws GspException{
    	super.changeGameUserId(gameUserId, gameZoneId,gameServerId, gameServerName, gameRoleId, gameRoleName);
    	getBridge().setExtraFunction();
    }
}
