// Stand-in for the MSDK sign-in/share SDK: plain behaviour, no real SDK.
package com.tencent.msdk.api;

public enum eQQScene {
    QQScene_None(0),
    QQScene_QZone(1),
    QQScene_Session(2);

    private final int value;

    eQQScene(int value) {
        this.value = value;
    }

    /** The scene with this value, or null for an unknown value. */
    public static eQQScene getEnum(int value) {
        for (eQQScene scene : values()) {
            if (scene.value == value) {
                return scene;
            }
        }
        return null;
    }
}
