package com.game.usdk.manager;

/**
 * How the player logged in on the platform ("account", "phone", "wechat", ...), for the game to read.
 */
public class LoginTypeManager {
    private static String loginType;

    public static void setLoginType(String type) {
        loginType = type;
    }

    public static String getLoginType() {
        return loginType;
    }
}
