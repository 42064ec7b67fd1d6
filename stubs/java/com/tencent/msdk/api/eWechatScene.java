// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.api;

public enum eWechatScene {
    WechatScene_Session(0),
    WechatScene_Timeline(1);

    private final int value;

    eWechatScene(int value) {
        this.value = value;
    }

    /** The scene with this value, or null for an unknown value. */
    public static eWechatScene getEnum(int value) {
        for (eWechatScene scene : values()) {
            if (scene.value == value) {
                return scene;
            }
        }
        return null;
    }
}
