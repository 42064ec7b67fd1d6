package com.misarel.estars.unity;

public final class R {
    public static final class drawable {
        public static final int unity_static_splash = 0x7f020073; //unity_static_splash
    }

    public static final class mipmap {
        public static final int app_icon = 0x7f030000; //app_icon
        public static final int ic_launcher_background = 0x7f03000c; //ic_launcher_background
        public static final int ic_launcher_foreground = 0x7f03000d; //ic_launcher_foreground
    }

    public static final class string {
        public static final int app_name = 0x7f070030; //app_name
        public static final int game_view_content_description = 0x7f070033; //game_view_content_description
    }

    public static final class style {
        public static final int BaseUnityTheme = 0x7f0a0000; //BaseUnityTheme
        public static final int UnityThemeSelector = 0x7f0a0017; //UnityThemeSelector
        public static final int UnityThemeSelector_Translucent = 0x7f0a0018; //UnityThemeSelector.Translucent
    }
}
