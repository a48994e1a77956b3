package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.manager.EventManager;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.model.GameUser;
import com.game.usdk.xutils.tools.log.LoggerU;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A channel's platform: the game calls its public jobs, and the subclass wraps the channel's SDK. Login and
 * pay go through the back end (GameUSDK.post): a platform login is verified there, and an order is made
 * there before the SDK pays it.
 */
public abstract class Platform {
    /** Statistics event ids posted by reportSDKLoginFailEvent and reportSDKExitEvent. */
    public static final int EVENT_SDK_LOGIN_FAIL = 6023;
    public static final int EVENT_SDK_EXIT = 6024;

    /** Channel data that goes to the back end with every order, set by the platform after login. */
    protected static String payExtData = "";

    protected Context platformContext;
    /** The game's listener for an account that the SDK switched or logged out. */
    protected GameULogoutListener switchAccountListener;
    private GameUser loginUser;

    public Platform(Context context) {
        this.platformContext = context;
    }

    protected abstract void initPlatform(Context context, GameUInitListener listener);

    protected abstract void loginPlatform(Context context, GameULoginListener listener);

    protected abstract void payPlatform(Context context, GameUOrder order, String orderId, String payData, GameUPayListener listener);

    public void init(Context context, GameUInitListener listener) {
        initPlatform(context, listener);
    }

    public void login(Context context, GameULoginListener listener) {
        loginPlatform(context, listener);
    }

    public void setSwitchAccountListener(GameULogoutListener listener) {
        this.switchAccountListener = listener;
    }

    /**
     * Sends the platform user to the back end; its answer's data goes to loginSuccess.
     */
    protected void loginVerifyToken(Context context, GameUPlatformUser user, final GameULoginListener listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("puid", user.getPuid());
        body.put("ptoken", user.getPtoken());
        body.put("puname", user.getPuname());
        body.put("pdata", user.getPdata());
        GameUSDK.getInstance().post("/login", new JSONObject(body), answer -> {
            if (answer.optInt("code", -1) == 0) {
                loginSuccess(String.valueOf(answer.opt("data")), listener);
            } else {
                listener.loginFail(answer.optInt("code", -1), answer.optString("msg"));
            }
        });
    }

    protected void loginSuccess(String data, GameULoginListener listener) {
        try {
            loginUser = new GameUser(new JSONObject(data));
        } catch (JSONException e) {
            listener.loginFail(-1, "登录数据异常：" + data);
            return;
        }
        listener.loginSuccess(loginUser);
    }

    protected void sdkLogout() {
        loginUser = null;
    }

    /**
     * Asks the back end for an order of the logged-in user; its order id and answer text go to payPlatform.
     */
    public void pay(final Context context, final GameUOrder order, final GameUPayListener listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("token", loginUser == null ? "" : loginUser.getToken());
        body.put("cp_order_id", order.getCpOrderId());
        body.put("product_name", order.getProductName());
        body.put("amount", order.getAmount());
        body.put("pay_ext", payExtData);
        GameUSDK.getInstance().post("/order", new JSONObject(body), answer -> {
            JSONObject data = answer.optJSONObject("data");
            if (answer.optInt("code", -1) == 0 && data != null) {
                payPlatform(context, order, data.optString("order_id"), data.toString(), listener);
            } else {
                listener.payFail(answer.optInt("code", -1), answer.optString("msg"));
            }
        });
    }

    protected void reportSDKLoginFailEvent(String code, String msg) {
        Map<String, String> data = new HashMap<>();
        data.put("code", code);
        data.put("msg", msg);
        EventManager.postEvent(EVENT_SDK_LOGIN_FAIL, data);
    }

    protected void reportSDKExitEvent() {
        EventManager.postEvent(EVENT_SDK_EXIT, new HashMap<>());
    }

    public void logout(Context context, GameULogoutListener listener) {
        LoggerU.i("logout");
    }

    public void reportData(GameUGameData data) {
        LoggerU.i("reportData: " + data);
    }

    public void exit(Context context, GameUExitListener listener) {
        LoggerU.i("exit");
    }

    public void performFeature(int type, GameUGoPageListener listener) {
        LoggerU.i("performFeature: " + type);
    }

    public void queryAntiAddiction(Context context, GameURealNameListener listener) {
    }

    public void openWebView(String url, GameUGoPageListener listener) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onNewIntent(Intent intent) {
    }
}
