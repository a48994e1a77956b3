/*
 * Stand-in for the OPPO game-center SDK (no registry serves it); only the members this project calls.
 * It signs in a local account, issues its token and ssoid, and answers from that state. Payment answers
 * unpaid unless a test's own setPaid says otherwise; setFailure and setVerifiedAge are steers for tests too.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GameCenterSDK {
    public static final String ACTION_GAME_CENTER = "com.nearme.game.sdk.action.GAME_CENTER";
    public static final String EXTRA_FROM_GAME_CENTER = "from_game_center";
    public static final int CODE_UNPAID = 1006;
    public static final int CODE_NOT_LOGGED_IN = 1008;
    public static final int CODE_INIT_FAILED = 1010;

    private static GameCenterSDK instance = new GameCenterSDK(null);
    private static int nextSsoid = 100001;

    private final String appId;
    private final Map<String, Integer> failures = new HashMap<>();
    private final List<ReportUserGameInfoParam> reports = new ArrayList<>();
    private boolean paid;
    private String verifiedAge;
    private String token;
    private String ssoid;

    private GameCenterSDK(String appId) {
        this.appId = appId;
    }

    /** Starts a new session; an empty app id leaves the SDK uninitialized. */
    public static void init(String appId, Context context) {
        instance = new GameCenterSDK(appId == null || appId.isEmpty() ? null : appId);
        if (instance.appId == null) {
            throw new IllegalArgumentException("appId is empty");
        }
    }

    public static GameCenterSDK getInstance() {
        return instance;
    }

    /** For tests: the next call of the named method fails with code. */
    public static void setFailure(String method, int code) {
        instance.failures.put(method, code);
    }

    /** For tests: the player pays (true) or leaves the payment unpaid (false, the default). */
    public static void setPaid(boolean paid) {
        instance.paid = paid;
    }

    /** For tests: the age of the signed-in player's verified identity; null is unverified. */
    public static void setVerifiedAge(String age) {
        instance.verifiedAge = age;
    }

    public List<ReportUserGameInfoParam> getReports() {
        return reports;
    }

    private boolean failed(String method, ApiCallback callback) {
        Integer code = failures.remove(method);
        if (code != null) {
            callback.onFailure(method + " failed", code);
        }
        return code != null;
    }

    private boolean signedOut(ApiCallback callback) {
        if (token == null) {
            callback.onFailure("未登录", CODE_NOT_LOGGED_IN);
        }
        return token == null;
    }

    /** The SDK's plugin process ended: the account is signed out. */
    public void endSession() {
        token = null;
        ssoid = null;
    }

    public void doLogin(Context context, ApiCallback callback) {
        if (appId == null) {
            callback.onFailure("SDK未初始化", CODE_INIT_FAILED);
        } else if (!failed("doLogin", callback)) {
            ssoid = String.valueOf(nextSsoid++);
            token = UUID.randomUUID().toString();
            callback.onSuccess("登录成功");
        }
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        if (!failed("doGetTokenAndSsoid", callback) && !signedOut(callback)) {
            callback.onSuccess(new JSONObject(Map.of("token", token, "ssoid", ssoid)).toString());
        }
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        if (failed("doGetUserInfo", callback) || signedOut(callback)) {
            return;
        }
        if (token.equals(param.token) && ssoid.equals(param.ssoid)) {
            callback.onSuccess(new JSONObject(Map.of("userName", "oppo" + ssoid, "channel", "0", "adId", "")).toString());
        } else {
            callback.onFailure("token无效", CODE_NOT_LOGGED_IN);
        }
    }

    public void doPay(Context context, PayInfo info, ApiCallback callback) {
        if (failed("doPay", callback)) {
            return;
        }
        if (paid) {
            callback.onSuccess("已支付：" + info.order);
        } else {
            callback.onFailure("未支付：order=" + info.order + ", amount=" + info.amount + ", " + info.productName
                    + " (" + info.productDesc + "), callbackUrl=" + info.callbackUrl, CODE_UNPAID);
        }
    }

    public void doReportUserGameInfoData(ReportUserGameInfoParam param, ApiCallback callback) {
        if (!signedOut(callback)) {
            reports.add(param);
            callback.onSuccess("reported");
        }
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }

    public void doGetForumUrl(ApiCallback callback) {
        if (!signedOut(callback)) {
            callback.onSuccess("gamecenter://forum?appId=" + appId);
        }
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        if (verifiedAge == null) {
            callback.onFailure("未实名", CODE_NOT_LOGGED_IN);
        } else {
            callback.onSuccess(verifiedAge);
        }
    }

    public void doGetGameVIPState(ApiCallback callback) {
        if (!signedOut(callback)) {
            callback.onSuccess(new JSONObject(Map.of("ssoid", ssoid, "vipLevel", 0)).toString());
        }
    }

    public void launchGameCenter(Context context) {
        context.startActivity(new Intent(ACTION_GAME_CENTER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean isFromGameCenter(Context context, Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_FROM_GAME_CENTER, false);
    }
}
