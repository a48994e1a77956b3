/*
 * Checks the OppoPlatformSDK platform through GameHarness. Each test inits it by class name and
 * drives login, pay, reportData, exit or plugin calls, then inspects heard, the back end's events
 * and orders, and the toasts, dialogs and logs that Robolectric captures. GameCenterSDK's setters
 * steer the SDK's next answers, and idle moves the main looper's clock for the platform's delayed
 * steps. Back-end answers come from a worker thread, so the tests wait for them with await or
 * awaitHeard.
 */
package com.game.usdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.platform.plugin.OnGameVipStateCallback;
import com.game.usdk.platform.plugin.OppoPlugin;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class OppoPlatformTest extends GameHarness {

    /**
     * Shared setup: init with a non-empty app id, log in, advance 500 ms for the delayed login
     * step, then wait for the verified answer; heard then holds initSuccess and loginSuccess.
     */
    private Platform loggedIn() throws InterruptedException {
        Platform platform = init("OppoPlatformSDK", "app-1");
        platform.login(activity, listener);
        idle(500);
        awaitHeard("loginSuccess");
        return platform;
    }

    /**
     * Records the plugin's answer in heard; a failure shows as vipFail plus its code.
     */
    private OnGameVipStateCallback vipState() {
        return new OnGameVipStateCallback() {
            public void onSuccess(String resultMsg) { heard.add("vip " + resultMsg); }
            public void onFailure(String resultMsg, int resultCode) { heard.add("vipFail " + resultCode); }
        };
    }

    @Test
    public void emptyAppIdIsLoggedAndLoginMeets1010() throws Exception {
        Platform platform = init("OppoPlatformSDK", "");
        assertEquals(List.of("initSuccess"), heard);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("oppo init error")));

        platform.login(activity, listener);
        idle(500);
        assertEquals("貌似初始化失败了，试试重启游戏吧 ~ ", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        await(() -> events().size() == 2);
        assertTrue(events().get(0).startsWith(Platform.EVENT_SDK_LOGIN_FAIL + " "));
        assertTrue(events().get(1).matches("6022 .*\"oppo_login_result_code\":\"1010\".*"));
    }

    @Test
    public void initErrorDialogDismissesOrExits() throws Exception {
        init("OppoPlatformSDK", "").login(activity, listener);
        idle(500);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // idle(0) runs the queued click work; the positive button only dismisses, so the activity
        // keeps running.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        idle(1000); // the login retry meets 1010 and shows the dialog again
        assertTrue(dialog.isShowing());
        // The negative button finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginVerifiesAtTheBackEndAndSetsPayExtData() throws Exception {
        loggedIn();
        // Keeps the digits that appear twice in "loginSuccess g<digits> oppo<digits>"; a
        // non-matching line stays whole and the next assertion fails. Example: "loginSuccess g42
        // oppo42" gives 42, so payExtData must hold ssoid=42.
        String ssoid = heard.get(1).replaceAll("loginSuccess g(\\d+) oppo\\1", "$1");
        assertEquals(List.of("initSuccess", "loginSuccess g" + ssoid + " oppo" + ssoid), heard);
        assertEquals("{\"channelInfo\":\"ssoid=" + ssoid + "|channel=0|adid=\"}", Platform.payExtData);
    }

    @Test
    public void failedDoLoginPostsEventsAndRetries() throws Exception {
        Platform platform = init("OppoPlatformSDK", "app-1");
        // A doLogin failure of 1004 posts one 6022 event, and the retry 1000 ms later succeeds.
        GameCenterSDK.setFailure("doLogin", 1004);
        platform.login(activity, listener);
        idle(500);
        await(() -> events().size() == 1);
        assertTrue(events().get(0).matches("6022 .*\"oppo_login_result_code\":\"1004\".*"));
        idle(1000);
        awaitHeard("loginSuccess");

        // With 1012, two more events arrive, the login-fail event carrying 1012 first.
        GameCenterSDK.setFailure("doLogin", 1012);
        platform.login(activity, listener);
        idle(500);
        await(() -> events().size() == 3);
        assertTrue(events().get(1).startsWith(Platform.EVENT_SDK_LOGIN_FAIL + " "));
        assertTrue(events().get(1).contains("1012"));
    }

    @Test
    public void failedTokenRestartsLoginAndFailedUserInfoFailsLogin() throws Exception {
        Platform platform = init("OppoPlatformSDK", "app-1");
        // A failed token fetch posts one event, yet login still completes after another 500 ms.
        GameCenterSDK.setFailure("doGetTokenAndSsoid", 1012);
        platform.login(activity, listener);
        idle(500);
        await(() -> events().size() == 1);
        idle(500);
        awaitHeard("loginSuccess");

        // A failed user-info fetch fails the login itself with its code and message and posts a
        // 6022 event keyed oppo_login_resultCode; no retry follows, so heard stays at three
        // entries.
        GameCenterSDK.setFailure("doGetUserInfo", 1012);
        platform.login(activity, listener);
        idle(500);
        await(() -> events().size() == 2);
        assertTrue(events().get(1).matches("6022 .*\"oppo_login_resultCode\":\"1012\".*"));
        assertEquals("loginFail 1012 doGetUserInfo failed", heard.get(2));
        idle(1000);
        assertEquals(3, heard.size());
    }

    @Test
    public void payMakesTheOrderAndAnswersTheSdk() throws Exception {
        Platform platform = loggedIn();
        platform.pay(activity, new GameUOrder("cp-1", "60钻石", 600), listener);
        awaitHeard("payFail");
        // Only one order exists so far, so the first key is this payment's order id.
        String orderId = server.getOrders().keySet().iterator().next();
        assertEquals(Platform.payExtData, server.getOrders().get(orderId).getJSONObject("request").getString("pay_ext"));
        // Without setPaid the SDK answers 1006, reported as payFail -1. The text carries the
        // back-end order id, the 600-fen amount shown as 6.0 and a notify URL on the back end.
        assertEquals("payFail -1 支付失败：resultCode=1006, resultMsg=未支付：order=" + orderId + ", amount=600, 60钻石 (60钻石 (6.0元)), "
                + "callbackUrl=" + server.getUrl() + "/pay/notify?order_id=" + orderId, heard.get(2));

        // A doPay failure of 1004 becomes payFail -2 instead of -1.
        GameCenterSDK.setFailure("doPay", 1004);
        platform.pay(activity, new GameUOrder("cp-2", "60钻石", 600), listener);
        await(() -> heard.size() == 4);
        assertTrue(heard.get(3).startsWith("payFail -2 支付取消"));

        GameCenterSDK.setPaid(true);
        platform.pay(activity, new GameUOrder("cp-3", "60钻石", 600), listener);
        awaitHeard("paySuccess");
    }

    @Test
    public void logoutReachesTheSwitchAccountListener() {
        Platform platform = init("OppoPlatformSDK", "app-1");
        platform.setSwitchAccountListener(new Recorder("switch ", heard));
        platform.logout(activity, listener);
        assertEquals(List.of("initSuccess", "switch logoutSuccess"), heard);
    }

    @Test
    public void reportDataForwardsOnlyRoleChanges() throws Exception {
        Platform platform = loggedIn();
        GameUGameData data = new GameUGameData();
        // 1001 is not forwarded to the game center while 1003 is, with power copied into both
        // combatValue and pointValue.
        data.setDataType(1001);
        platform.reportData(data);
        data.setDataType(1003);
        data.setRoleId("r1");
        data.setRoleLevel(12);
        data.setPower(5000);
        platform.reportData(data);

        List<ReportUserGameInfoParam> reports = GameCenterSDK.getInstance().getReports();
        assertEquals(1, reports.size());
        assertEquals("r1", reports.get(0).roleId);
        assertEquals(12, reports.get(0).roleLevel);
        assertEquals(5000L, reports.get(0).extInfo.get("combatValue"));
        assertEquals(5000L, reports.get(0).extInfo.get("pointValue"));
    }

    @Test
    public void exitPostsEventEndsPluginAndSucceedsLater() throws Exception {
        Platform platform = loggedIn();
        platform.exit(activity, listener);
        // The exit event is posted at once, but exitSuccess arrives exactly 500 ms of looper time
        // later: 499 ms is not enough, one more is.
        await(() -> events().size() == 1);
        assertTrue(events().get(0).startsWith(Platform.EVENT_SDK_EXIT + " "));
        idle(499);
        assertFalse(heard.contains("exitSuccess"));
        idle(1);
        assertTrue(heard.contains("exitSuccess"));
        // After exit the plugin answers CODE_NOT_LOGGED_IN.
        OppoPlugin.getGameVIPState(activity, vipState());
        assertTrue(heard.contains("vipFail " + GameCenterSDK.CODE_NOT_LOGGED_IN));
    }

    @Test
    public void onDestroyEndsThePluginProcess() throws Exception {
        // onDestroy has the same effect on the plugin as exit.
        loggedIn().onDestroy();
        OppoPlugin.getGameVIPState(activity, vipState());
        assertTrue(heard.contains("vipFail " + GameCenterSDK.CODE_NOT_LOGGED_IN));
    }

    @Test
    public void forumFailureIsToasted() throws Exception {
        Platform platform = init("OppoPlatformSDK", "app-1");
        // Before login, feature 1 fails with a toast; after login it shows none, so the count
        // stays at one.
        platform.performFeature(1, listener);
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());

        platform.login(activity, listener);
        idle(500);
        awaitHeard("loginSuccess");
        platform.performFeature(1, listener);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void antiAddictionReadsTheVerifiedAge() {
        Platform platform = init("OppoPlatformSDK", "app-1");
        // Age 17 gives status 0 and 18 gives 1; a null or non-numeric age gives onError -1 instead
        // of throwing.
        for (String age : new String[]{"17", "18", null, "abc"}) {
            GameCenterSDK.setVerifiedAge(age);
            platform.queryAntiAddiction(activity, listener);
        }
        assertEquals(List.of("initSuccess", "onResult 0 已经实名未满18岁", "onResult 1 已经实名满18岁", "onError -1 未实名",
                "onError -1 未实名"), heard);
    }

    @Test
    public void pluginAnswersVipStateAndLaunchesTheGameCenter() throws Exception {
        loggedIn();
        OppoPlugin.getGameVIPState(activity, vipState());
        assertTrue(heard.get(2).matches("vip \\{.*\"vipLevel\":0.*\\}"));

        OppoPlugin.launcheGameCenter(activity);
        assertEquals(GameCenterSDK.ACTION_GAME_CENTER, shadowOf(activity).getNextStartedActivity().getAction());

        // True only when the intent carries EXTRA_FROM_GAME_CENTER set to true; a bare intent
        // gives false.
        Intent fromGameCenter = new Intent().putExtra(GameCenterSDK.EXTRA_FROM_GAME_CENTER, true);
        assertTrue(OppoPlugin.isLaunchFromGameCenter(activity, fromGameCenter));
        assertFalse(OppoPlugin.isLaunchFromGameCenter(activity, new Intent()));
    }
}
