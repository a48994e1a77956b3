/*
 * Passes state and events from SQGamesSDK into this SDK's own managers. handleLoginType copies the
 * SDK's current login type into this SDK's LoginTypeManager. listenEventCallback registers a
 * callback that turns each SDK event id into a pair of statistics ids and posts it as a
 * data_statistics custom event, with the event's data map passed through unchanged. Both entry
 * points are static and package-private, and the class holds no state of its own.
 */
package com.game.usdk.platform;

import android.text.TextUtils;

import com.game.usdk.manager.EventManager;
import com.games37.h5gamessdk.SQGamesSDK;
import com.games37.h5gamessdk.manager.LoginTypeManager;
import com.games37.h5gamessdk.manager.SQEventManager;

import java.util.HashMap;

final class SQEventHandler {

    /**
     * 设置sdk登录方式
     */
    static void handleLoginType() {
        // Only the eight listed strings are copied across, each unchanged; any other value leaves
        // this SDK's login type as it was, and a null value would make the string switch throw
        // NullPointerException.
        String loginType = LoginTypeManager.getLoginType();
        switch (loginType) {
            case "account":
                com.game.usdk.manager.LoginTypeManager.setLoginType("account");
                break;
            case "phone":
                com.game.usdk.manager.LoginTypeManager.setLoginType("phone");
                break;
            case "quickLogin":
                com.game.usdk.manager.LoginTypeManager.setLoginType("quickLogin");
                break;
            case "shanyan":
                com.game.usdk.manager.LoginTypeManager.setLoginType("shanyan");
                break;
            case "wechat":
                com.game.usdk.manager.LoginTypeManager.setLoginType("wechat");
                break;
            case "qq":
                com.game.usdk.manager.LoginTypeManager.setLoginType("qq");
                break;
            case "autoLogin":
                com.game.usdk.manager.LoginTypeManager.setLoginType("autoLogin");
                break;
            case "none":
                com.game.usdk.manager.LoginTypeManager.setLoginType("none");
                break;
        }
    }

    /**
     * Each event is handed to postStatisticsEvent, and any exception from mapping or posting is
     * caught and printed, so it does not propagate back into the SDK's event dispatch.
     */
    static void listenEventCallback(SQGamesSDK sqSdk) {
        sqSdk.addEventCallback(new SQEventManager.EventCallback() {
            @Override
            public void onEventCall(int eventId, HashMap<String, String> data) {
                try {
                    postStatisticsEvent(eventId, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps an SDK event id to a main id and a sub id, where each sub id is the main id followed by
     * a two-digit suffix; for example, 1008 gives main 109 and sub 10902. Ids with no case, such
     * as 1012, 1019 or 1036, leave both ids empty, and nothing is posted for them.
     */
    private static void postStatisticsEvent(int eventId, HashMap<String, String> data) {
        String mainEventId = "";// 一级事件ID
        String subEventId = "";// 二级事件ID
        switch (eventId) {
            case 1001:
                mainEventId = "105";
                subEventId = "10501";
                break;
            case 1002:
                mainEventId = "105";
                subEventId = "10502";
                break;
            case 1003:
                mainEventId = "125";
                subEventId = "12501";
                break;
            case 1004:
                mainEventId = "106";
                subEventId = "10601";
                break;
            case 1005:
                mainEventId = "107";
                subEventId = "10701";
                break;
            case 1006:
                mainEventId = "108";
                subEventId = "10801";
                break;
            case 1007:
                mainEventId = "109";
                subEventId = "10901";
                break;
            case 1008:
                mainEventId = "109";
                subEventId = "10902";
                break;
            // 1009 and 1010 fall through to the same pair, so the posted statistics cannot tell
            // these two events apart.
            case 1009:
            case 1010:
                mainEventId = "111";
                subEventId = "11101";
                break;
            case 1011:
                mainEventId = "112";
                subEventId = "11201";
                break;
            case 1013:
                mainEventId = "113";
                subEventId = "11301";
                break;
            case 1014:
                mainEventId = "114";
                subEventId = "11401";
                break;
            case 1015:
                mainEventId = "115";
                subEventId = "11501";
                break;
            case 1016:
                mainEventId = "117";
                subEventId = "11701";
                break;
            case 1017:
                mainEventId = "118";
                subEventId = "11802";
                break;
            case 1018:
                mainEventId = "118";
                subEventId = "11805";
                break;
            case 1021:
                mainEventId = "119";
                subEventId = "11901";
                break;
            case 1022:
                mainEventId = "120";
                subEventId = "12001";
                break;
            case 1023:
                mainEventId = "122";
                subEventId = "12201";
                break;
            case 1024:
                mainEventId = "123";
                subEventId = "12301";
                break;
            case 1025:
                mainEventId = "124";
                subEventId = "12401";
                break;
            case 1026:
                mainEventId = "127";
                subEventId = "12701";
                break;
            case 1027:
                mainEventId = "126";
                subEventId = "12601";
                break;
            case 1028:
                mainEventId = "128";
                subEventId = "12801";
                break;
            case 1029:
                mainEventId = "163";
                subEventId = "16301";
                break;
            case 1030:
                mainEventId = "162";
                subEventId = "16203";
                break;
            case 1031:
                mainEventId = "146";
                subEventId = "14601";
                break;
            case 1032:
                mainEventId = "147";
                subEventId = "14701";
                break;
            case 1033:
                mainEventId = "148";
                subEventId = "14801";
                break;
            case 1034:
                mainEventId = "149";
                subEventId = "14901";
                break;
            case 1035:
                mainEventId = "150";
                subEventId = "15002";
                break;
            case 1038:
                mainEventId = "151";
                subEventId = "15101";
                break;
        }

        // Every case sets both ids together, so this check only filters out event ids that have no
        // mapping.
        if (!TextUtils.isEmpty(mainEventId) && !TextUtils.isEmpty(subEventId)) {
            EventManager.postCustomEvent(new EventManager.CustomEvent("data_statistics", mainEventId, subEventId, data));
        }
    }

}
