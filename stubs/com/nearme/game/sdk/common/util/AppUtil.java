/* Stand-in for the OPPO game-center SDK class of this name (no registry serves it); only the members this project calls. */
package com.nearme.game.sdk.common.util;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.GameCenterSDK;

public class AppUtil {
    /** Ends the SDK's plugin process, and with it the signed-in session. */
    public static void exitSdkPluginProcess(Context context) {
        GameCenterSDK.getInstance().endSession();
    }

    /** Ends the game: here, finishes the game's activities. */
    public static void exitGameProcess(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
