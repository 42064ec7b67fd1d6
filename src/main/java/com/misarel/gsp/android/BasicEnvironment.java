/*
 * Holds the process-wide singleton that owns the Application reference and the metadata,
 * data-collection and lifecycle services. A create method must run once before getInstance. It
 * builds the instance and calls init, which constructs the services in a fixed order and passes
 * each one this environment. Game user, server and level changes are forwarded to the GspMetaHive.
 */
package com.misarel.gsp.android;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.misarel.gsp.android.dc.GspDcAgent;
import com.misarel.gsp.android.dc.model.DcServerNode;
import com.misarel.gsp.android.exception.GspException;

/**
 * A utility class supply GSP series service and component.
 * Environment must be initialize explicitly first
 *
 */
public class BasicEnvironment {
    /**
     * Log tag shared with subclasses, which log under the same name.
     */
    protected static final String TAG = "Environment";

    private GspMetaInfo metaInfo;
    private Application application;
    private GspMetaHive metaHive;
    private GspDcAgent dcAgent;
    private ApplicationLifeCycle applicationLifeCycle;

    /**
     * Set at most once by a create method, here or in a subclass; a second create throws instead
     * of replacing it.
     */
    protected static BasicEnvironment instance;

    /**
     * Short form: empty app id, no default zone or server, and data collection left on (isDcClose
     * false).
     */
    public static BasicEnvironment create(Application app,
                                          DcServerNode dcServerNode, String dcUniqKey, String dcPlatform, String dcSubPlatform) throws GspException {
        return create(app, "", dcServerNode, dcUniqKey, dcPlatform, dcSubPlatform, null, null, null, false); 
    }
    public static BasicEnvironment create(Application app, String appId,
                                          DcServerNode dcServerNode, String dcUniqKey, String dcPlatform, String dcSubPlatform, String zoneId, String serverId, String serverName, boolean isDcClose) throws GspException {
        if (instance != null) {
            throw new GspException("Environment has been initialize twice");
        }
        // The instance is assigned before init runs, so code reached from init can already call
        // getInstance.
        instance = new BasicEnvironment();
        instance.init(app, appId, dcServerNode, dcUniqKey, dcPlatform, dcSubPlatform, zoneId, serverId, serverName, isDcClose);
        return instance;
    }
    
    /**
     * Throws an unchecked exception rather than returning null when no create call has happened
     * yet.
     */
    public static BasicEnvironment getInstance() {
        if (instance == null) {
            throw new RuntimeException("Environment has not been initialize yet");
        }
        return instance;
    }
    
    public GspMetaHive getMetaHive() {
        return metaHive;
    }
    
    public GspMetaInfo getMetaInfo() {
        return metaInfo;
    }
    
    public GspDcAgent getDcAgent() {
        return dcAgent;
    }
    
    /**
     * Null on devices below API 14, where init skips creating it.
     */
    public ApplicationLifeCycle getApplicationLifeCycle() {
        return applicationLifeCycle;
    }
    
    public Application getApplication() {
        return this.application;
    }
    
    /**
     * Rejects a null or empty gameUserId with the checked GspException; the other arguments are
     * passed through unchecked and may be null.
     */
    public void changeGameUserId(String gameUserId,String gameZoneId, String gameServerId, String gameServerName, String gameRoleId, String gameRoleName) throws GspException {
        if (TextUtils.isEmpty(gameUserId)) {
            throw new GspException("the input param gameUserId is null");
        }

        Log.i(TAG, "game userId set to: " + gameUserId);
        metaHive.setGameUserId(gameUserId, gameZoneId, gameServerId, gameServerName, gameRoleId, gameRoleName);
    }
    
    public void updateGameLevel(String level) {
        metaHive.setGameLevel(level);
    }
    
    /**
     * Same rule as the six-argument form, but it throws IllegalArgumentException and only the user
     * id and role name are stored.
     */
    public void changeGameUserId(String gameUserId, String gameRoleName) {
        if (TextUtils.isEmpty(gameUserId)) {
        	 throw new IllegalArgumentException("the input param gameUserId is null");
        }

        Log.i(TAG, "game userId set to: " + gameUserId);
        metaHive.setGameUserId(gameUserId, gameRoleName);
    }
    
    protected BasicEnvironment() {        
    }

    /**
     * The order matters: application is stored before GspMetaHive is built, because its
     * constructor reads getApplication from this environment. Each PerformanceCounter entry marks
     * the end of one construction step.
     */
    protected void init(Application app, String gspAppId,
                        DcServerNode dcServerNode, String dcUniqKey, String dcPlatform, String dcSubPlatform, String zoneId, String serverId, String serverName, boolean isDcClose) {
        Log.d(TAG, ">>>>> Begin init Gsp Service ");
        PerformanceCounter.getInstance().add("GspEnvironment start create");
        this.application = app;
        metaInfo = new GspMetaInfo(this);
        PerformanceCounter.getInstance().add("GspMetaInfo created");
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            applicationLifeCycle = new ApplicationLifeCycle(this);
        }

        metaHive = new GspMetaHive(this, gspAppId);
        // Seeds zone, server id and server name with the defaults passed to create;
        // changeGameUserId may later overwrite them.
        metaHive.setGameServer(zoneId, serverId, serverName);
        
        // isDcClose is forwarded as given; with the short create it is false.
        dcAgent = new GspDcAgent(this, dcServerNode, dcUniqKey, dcPlatform, dcSubPlatform, isDcClose);
        PerformanceCounter.getInstance().add("GspDcAgent created");
    }
}
