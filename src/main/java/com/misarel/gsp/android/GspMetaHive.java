/*
 * Keeps the current game user, role, zone, server and level in memory, and persists only the user
 * id through GspLocalStorage. The environment's init creates it with the app id and then seeds it
 * with default server data; later setters overwrite individual fields.
 */
package com.misarel.gsp.android;

import android.app.Application;

public class GspMetaHive {
  
    private String gameUserId;
    private String gameZoneId ;
    private String gameServerId ;
    private String gameServerName;
    private String gameRoleId;
    private String gameRoleName;
    private String gameLevel;
    private Application context = null;
    private String gspAppId;

    /**
     * Delegates to the environment singleton, so it throws until an environment has been created.
     */
    public static GspMetaHive getInstance() {
        return BasicEnvironment.getInstance().getMetaHive();
    }
    
    public String getGspAppId() {
        return gspAppId;
    }
    public GspMetaHive(BasicEnvironment environment, String gspAppId) {
        // Takes the context from the environment at construction, so the environment must already
        // have its Application set.
        this.context = environment.getApplication();
        this.gspAppId = gspAppId;
    }
    
    public void setGameUserId(String gameUserId, String gameRoleName) {
    	this.gameUserId = gameUserId;
    	this.gameRoleName = gameRoleName;
        // Only the user id is written to storage; role, server and level stay in memory.
        GspLocalStorage.setStringValueByKey(context, GspLocalStorage.KEY.metahive_game_userid, gameUserId);
    }
    
    public String getGameUserId() {
        return gameUserId;
    }
    
    public String getGameUserIdInStorage() {
        // Prefers the in-memory id and falls back to the stored one, for example when
        // setGameUserId has not run on this instance; returns null if neither exists.
        return gameUserId != null ? gameUserId : GspLocalStorage.getStringValueByKey(context, GspLocalStorage.KEY.metahive_game_userid, null);
    }
    /**
     * 设置用户ID，角色ID，角色名，游戏区号，游戏服务器号，游戏服务器名
     */
    public void setGameUserId(String gameUserId, String gameZoneId, String gameServerId, String gameServerName,	String gameRoleId, String gameRoleName ) {
    	// Delegating first persists the user id; the remaining fields are then overwritten in
    	// memory.
    	this.setGameUserId(gameUserId, gameRoleName);
    	this.gameZoneId=gameZoneId;
    	this.gameServerId=gameServerId;
    	this.gameServerName= gameServerName;
    	this.gameRoleId=gameRoleId;
    	this.gameRoleName=gameRoleName;
    }
    
    /**
     * Called from the environment's init with defaults; it does not touch the user or role fields.
     */
    public void setGameServer(String zoneId, String id, String serverName) {
      gameServerName =serverName;
      gameServerId =id;
      gameZoneId=zoneId;
    }
    
    public String getGameZoneId() {
        return gameZoneId;
    }
    
    public String getGameServerId() {
        return gameServerId;
    }

    public String getGameServerName() {
        return gameServerName;
    }
    
    public String getGameRoleId() {
        return gameRoleId;
    }
    
    public String getGameRoleName() {
        return gameRoleName;
    }
    /**
     * The level is neither validated nor persisted, so it exists only on this instance.
     */
    public void setGameLevel(String level) {
        this.gameLevel = level;
    }
    
    public String getGameLevel() {
        return this.gameLevel;
    }
}
