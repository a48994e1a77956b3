/*
 * Static helpers that pass straight through to the GameCenterSDK singleton, or its static check,
 * to query VIP state, open the game center and test whether an entry Intent came from it; no state
 * is kept here.
 */
package com.game.usdk.platform.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nearme.game.sdk.GameCenterSDK;

public class OppoPlugin {
    /**
     * 获取vip
     *
     * @param activity
     * @param callback
     */
    public static void getGameVIPState(Activity activity, OnGameVipStateCallback callback) {
        GameCenterSDK.getInstance().doGetGameVIPState(callback);
    }

    /**
     * 启动游戏中心
     *
     * @param context
     */
    public static void launcheGameCenter(Context context) {
        GameCenterSDK.getInstance().launchGameCenter(context);
    }

    /**
     * 判断是否是从游戏中心打开的游戏
     *
     * @param context
     * @param intent  游戏入口Activity中接收到的intent
     */
    public static boolean isLaunchFromGameCenter(Context context, Intent intent) {
        return GameCenterSDK.isFromGameCenter(context, intent);
    }
}
