/* Stand-in for the com.games37.h5gamessdk class of this name (no registry serves it); only the members this project calls. */
package com.games37.h5gamessdk.manager;

/** How the player logged in last; the SDK's login screens set it. */
public class LoginTypeManager {
    private static String loginType;

    public static void setLoginType(String type) {
        loginType = type;
    }

    public static String getLoginType() {
        return loginType;
    }
}
