/*
 * Drives the "SQPlatformSDK" platform with members inherited from GameHarness (init, activity,
 * listener, heard, server, awaitHeard, await, events), then checks the lines a listener leaves in
 * heard and the state SQGamesSDK keeps. When init returns, heard already holds the init result at
 * index 0. Login goes to the game back end over HTTP and answers later, so tests wait with
 * awaitHeard before reading heard. SQGamesSDK keeps one shared instance, so tests that depend on
 * one of its flags or lists set or clear it first.
 */
package com.game.usdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.games37.h5gamessdk.SQGamesSDK;
import com.games37.h5gamessdk.manager.SQEventManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQPlatformTest extends GameHarness {
    /**
     * Shared by all tests: sqSDKInit resets paid and the logged-in user, but fromH5, role info and
     * the lifecycle list carry over from earlier tests.
     */
    private final SQGamesSDK sdk = SQGamesSDK.getInstance();

    /**
     * Blocks until loginSuccess is heard, so heard then holds "initSuccess" at index 0 and the
     * login line at index 1, the layout that the index checks in later tests rely on.
     */
    private Platform loggedIn() throws InterruptedException {
        Platform platform = init("SQPlatformSDK", "");
        platform.login(activity, listener);
        awaitHeard("loginSuccess");
        return platform;
    }

    @Test
    public void initPassesH5FlagAndRelaysTheLoginView() {
        // Cleared first because the shared SDK keeps fromH5 from earlier tests, so the assertion
        // below can only pass if init set it.
        sdk.setFromH5(false);
        Platform platform = init("SQPlatformSDK", "");
        assertEquals(List.of("initSuccess"), heard);
        assertTrue(sdk.isFromH5());

        // The "switch " prefix separates this listener's lines from the main listener's in the
        // same list; backToLoginView calls the callback registered through
        // sqSDKBackLoginViewListener, which the platform turns into logoutSuccess.
        platform.setSwitchAccountListener(new Recorder("switch ", heard));
        sdk.backToLoginView();
        assertEquals(List.of("initSuccess", "switch logoutSuccess"), heard);
    }

    @Test
    public void failedInitFailsLogin() {
        // A finishing activity makes sqSDKInit fail. Both callbacks below carry -1, although
        // SQGamesSDK reports 201, so the platform keeps the SDK's message but reports its own
        // code; "SDK未初始化" shows that login still reached sqSDKLogin.
        activity.finish();
        init("SQPlatformSDK", "").login(activity, listener);
        assertEquals(List.of("initFail -1 Activity已结束，初始化失败", "loginFail -1 SDK未初始化"), heard);
    }

    @Test
    public void loginVerifiesTheAccountAndCopiesTheLoginType() throws Exception {
        // Cleared so the check below passes only if login copied the "account" type that
        // sqSDKLogin sets into the game's own LoginTypeManager.
        com.game.usdk.manager.LoginTypeManager.setLoginType(null);
        loggedIn();
        // The back end answers uid "g" + puid, so a match such as "gsq37001" shows that the
        // platform sent the SDK login account ("sq37001"), not the bare uid, as puid; the trailing
        // space is an empty uname.
        assertTrue(heard.get(1).matches("loginSuccess gsq\\d+ "));
        assertEquals("account", com.game.usdk.manager.LoginTypeManager.getLoginType());
    }

    @Test
    public void loginFailsWhenTheBackEndIsDown() throws Exception {
        // With the back end stopped, the HTTP call cannot connect and the platform reports the
        // exception text with code -1; awaitHeard accepts a line that carries more text than it
        // was given, as the payFail wait below also shows.
        server.stop();
        init("SQPlatformSDK", "").login(activity, listener);
        awaitHeard("loginFail -1 java.net.ConnectException");
    }

    @Test
    public void payNeedsPayDataAndAnswersTheSdk() throws Exception {
        SQPlatformSDK platform = (SQPlatformSDK) loggedIn();
        // Called directly with an empty payData, payPlatform only shows a toast and calls no
        // listener, which is why heard still has just its two lines.
        platform.payPlatform(activity, new GameUOrder("cp-1", "60钻石", 600), "O", "", listener);
        assertEquals("支付参数 [payData] 异常", ShadowToast.getTextOfLatestToast());
        assertEquals(2, heard.size());

        // Through pay, the back end first makes an order, and sqSDKGamePay answers unpaid with the
        // payData in its message; the regex checks that this payData holds O1, the first id
        // GameServer hands out, and the amount 600.
        platform.pay(activity, new GameUOrder("cp-1", "60钻石", 600), listener);
        awaitHeard("payFail");
        assertTrue(heard.get(2).matches("payFail -1 未支付：\\{.*\"order_id\":\"O1\".*\"amount\":600.*"));

        // Makes the shared SDK answer paid; a later sqSDKInit resets this to unpaid.
        SQGamesSDK.setPaid(true);
        platform.pay(activity, new GameUOrder("cp-2", "60钻石", 600), listener);
        awaitHeard("paySuccess");
    }

    @Test
    public void logoutForgetsTheUser() throws Exception {
        Platform platform = loggedIn();
        platform.logout(activity, listener);
        assertEquals("登出成功，再次点击登录将弹出登录界面", ShadowToast.getTextOfLatestToast());
        assertEquals("logoutSuccess", heard.get(2));

        // With the user logged out, the back end refuses the order with its own code 2 "用户未登录".
        // The second logout reaches sqSDKLogout, which fails with CODE_NOT_LOGGED_IN because no
        // SDK user is left; heard is then initSuccess, login, logoutSuccess, payFail, logoutFail.
        platform.pay(activity, new GameUOrder("cp-1", "60钻石", 600), listener);
        awaitHeard("payFail 2 用户未登录");
        platform.logout(activity, listener);
        assertEquals("logoutFail " + SQGamesSDK.CODE_NOT_LOGGED_IN + " 未登录", heard.get(4));
    }

    @Test
    public void reportDataSetsDataTypeForReportedTypesOnly() {
        Platform platform = init("SQPlatformSDK", "");
        GameUGameData data = new GameUGameData();
        data.setDataType(1001);
        data.setRoleLevel(12);
        data.setRoleId("r1");
        platform.reportData(data);
        // getRoleInfo returns the last Bundle the platform reported; roleLevel arrives as the
        // string "12", so the platform converts the int.
        Bundle roleInfo = sdk.getRoleInfo();
        assertEquals(1001, roleInfo.getInt("dataType"));
        assertEquals("12", roleInfo.getString("roleLevel"));
        assertEquals("r1", roleInfo.getString("roleId"));

        // With 1005 the same data is reported again, but the new Bundle has no dataType key at
        // all.
        data.setDataType(1005);
        platform.reportData(data);
        assertFalse(sdk.getRoleInfo().containsKey("dataType"));
    }

    @Test
    public void exitSucceeds() {
        init("SQPlatformSDK", "").exit(activity, listener);
        assertEquals(List.of("initSuccess", "exitSuccess"), heard);
    }

    @Test
    public void lifecycleReachesTheSdk() {
        Platform platform = init("SQPlatformSDK", "");
        // Cleared because the list lives on the shared SDK and still holds calls made before this
        // point.
        sdk.getLifecycle().clear();
        platform.onStart();
        platform.onRestart();
        platform.onResume();
        platform.onPause();
        platform.onStop();
        platform.onDestroy();
        // Each Platform hook reaches one SDK hook in the same order, with
        // onRequestPermissionResult going to onRequestPermissionsResult; the list comparison
        // checks both the names and their order.
        platform.onActivityResult(1, 0, null);
        platform.onRequestPermissionResult(1, new String[0], new int[0]);
        platform.onNewIntent(new Intent());
        assertEquals(List.of("onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy", "onActivityResult",
                "onRequestPermissionsResult", "onNewIntent"), sdk.getLifecycle());
    }

    @Test
    public void featuresOpenUserCenterBindPhoneAndWebView() throws Exception {
        Platform platform = init("SQPlatformSDK", "");
        // Before login, feature 7 reaches sqBindPhone, which fails with CODE_NOT_LOGGED_IN because
        // no SDK user exists; after the login below, the same call succeeds with that method's
        // code 1.
        platform.performFeature(7, listener);
        assertEquals("performFail " + SQGamesSDK.CODE_NOT_LOGGED_IN + " 未登录", heard.get(1));
        // Features 4 and 3 open the user center; the page number is read from the extra of the
        // intent the activity started.
        platform.performFeature(4, listener);
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("page", 0));
        platform.performFeature(3, listener);
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("page", 0));

        // The url arrives as the intent's data and the title "网页内容" as an extra.
        platform.openWebView("https://game.example/notice", listener);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://game.example/notice", web.getDataString());
        assertEquals("网页内容", web.getStringExtra("title"));

        platform.login(activity, listener);
        awaitHeard("loginSuccess");
        platform.performFeature(7, listener);
        assertEquals("performSuccess 1", heard.get(3));
    }

    @Test
    public void sdkEventsReachTheBackEndWithMappedIds() throws Exception {
        init("SQPlatformSDK", "");
        // Each id goes through SQEventManager to the callback the platform registered at init:
        // 1009 and 1010 reach the back end as data_statistics 111/11101, 1017 as 118/11802, and
        // 1012 is not sent at all.
        for (int eventId : new int[]{1012, 1009, 1010, 1017}) {
            HashMap<String, String> data = new HashMap<>(Map.of("sdk_event", "" + eventId));
            SQEventManager.postEvent(eventId, data);
        }
        // Waits only for 1017, the last id posted, before checking the others.
        await(() -> events().stream().anyMatch(event -> event.contains("1017")));
        assertTrue(events().contains("data_statistics 111/11101 {\"sdk_event\":\"1009\"}"));
        assertTrue(events().contains("data_statistics 111/11101 {\"sdk_event\":\"1010\"}"));
        assertTrue(events().contains("data_statistics 118/11802 {\"sdk_event\":\"1017\"}"));
        assertFalse(events().stream().anyMatch(event -> event.contains("1012")));
    }

    @Test
    public void handleLoginTypeCopiesListedTypesOnly() {
        com.games37.h5gamessdk.manager.LoginTypeManager.setLoginType("wechat");
        SQEventHandler.handleLoginType();
        assertEquals("wechat", com.game.usdk.manager.LoginTypeManager.getLoginType());
        // "facebook" is not one of the copied types, so the game's login type keeps "wechat"
        // instead of being changed or cleared.
        com.games37.h5gamessdk.manager.LoginTypeManager.setLoginType("facebook");
        SQEventHandler.handleLoginType();
        assertEquals("wechat", com.game.usdk.manager.LoginTypeManager.getLoginType());
    }
}
