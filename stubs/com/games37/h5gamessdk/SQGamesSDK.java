/*
 * Stand-in for the com.games37.h5gamessdk SDK (no registry serves it); only the members this project calls.
 * Login signs in a local account and issues its app_pst; payment answers unpaid unless a test's own setPaid
 * says otherwise. backToLoginView and SQEventManager.postEvent do what the SDK's own screens would.
 */
package com.games37.h5gamessdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.games37.h5gamessdk.manager.LoginTypeManager;
import com.games37.h5gamessdk.manager.SQEventManager;
import com.games37.h5gamessdk.model.UserInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SQGamesSDK {
    public static final String ACTION_USER_CENTER = "com.games37.h5gamessdk.action.USER_CENTER";
    public static final int CODE_INIT_FAILED = 201;
    public static final int CODE_NOT_LOGGED_IN = 202;
    public static final int CODE_UNPAID = 203;

    private static final SQGamesSDK INSTANCE = new SQGamesSDK();
    private static int nextUid = 37001;

    private final List<String> lifecycle = new ArrayList<>();
    private boolean fromH5;
    private boolean initialized;
    private boolean paid;
    private Bundle roleInfo;
    private SQSDKCallback backLoginViewCallback;

    public static SQGamesSDK getInstance() {
        return INSTANCE;
    }

    /** For tests: the player pays (true) or leaves the payment unpaid (false, the default). */
    public static void setPaid(boolean paid) {
        INSTANCE.paid = paid;
    }

    public boolean isFromH5() {
        return fromH5;
    }

    /** The lifecycle calls the SDK received, in order. */
    public List<String> getLifecycle() {
        return lifecycle;
    }

    /** The last role info reported. */
    public Bundle getRoleInfo() {
        return roleInfo;
    }

    public void setFromH5(boolean fromH5) {
        this.fromH5 = fromH5;
    }

    public void addEventCallback(SQEventManager.EventCallback callback) {
        SQEventManager.addEventCallback(callback);
    }

    public void sqSDKInit(Activity activity, SQSDKCallback callback) {
        initialized = !activity.isFinishing();
        if (!initialized) {
            callback.onFailure(CODE_INIT_FAILED, "Activity已结束，初始化失败");
            return;
        }
        paid = false;
        UserInformation.getInstance().setmUser(null);
        callback.onSuccess(0, new Bundle());
    }

    public void sqSDKBackLoginViewListener(SQSDKCallback callback) {
        backLoginViewCallback = callback;
    }

    /** The player went back to the SDK's login view: the account is logged out. */
    public void backToLoginView() {
        UserInformation.getInstance().setmUser(null);
        if (backLoginViewCallback != null) {
            backLoginViewCallback.onSuccess(0, new Bundle());
        }
    }

    public void sqSDKLogin(Activity activity, SQSDKCallback callback) {
        if (!initialized) {
            callback.onFailure(CODE_INIT_FAILED, "SDK未初始化");
            return;
        }
        String uid = String.valueOf(nextUid++);
        UserInformation.getInstance().setmUser(new UserInformation.User(uid, "sq" + uid));
        LoginTypeManager.setLoginType("account");
        Bundle data = new Bundle();
        data.putInt("code", 0);
        data.putString("msg", "登录成功");
        data.putString("app_pst", UUID.randomUUID().toString());
        data.putLong("expire_time", System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
        callback.onSuccess(0, data);
    }

    public void sqSDKGamePay(Activity activity, String payData, SQSDKCallback callback) {
        if (paid) {
            callback.onSuccess(0, new Bundle());
        } else {
            callback.onFailure(CODE_UNPAID, "未支付：" + payData);
        }
    }

    public void sqSDKLogout(Activity activity, SQSDKCallback callback) {
        if (UserInformation.getInstance().getmUser() == null) {
            callback.onFailure(CODE_NOT_LOGGED_IN, "未登录");
        } else {
            UserInformation.getInstance().setmUser(null);
            callback.onSuccess(0, new Bundle());
        }
    }

    public void sqSDKReportRoleInfo(Activity activity, Bundle bundle) {
        roleInfo = bundle;
    }

    public void sqSDKExit(Activity activity, BaseGameSDKCallback callback) {
        callback.onSuccess(0, new Bundle());
    }

    public void sqOpenUserCenter(Activity activity, int page) {
        activity.startActivity(new Intent(ACTION_USER_CENTER).putExtra("page", page));
    }

    public void sqBindPhone(Activity activity, BaseGameSDKCallback callback) {
        if (UserInformation.getInstance().getmUser() == null) {
            callback.onFailure(CODE_NOT_LOGGED_IN, "未登录");
        } else {
            callback.onSuccess(1, new Bundle());
        }
    }

    public void sqLoadUrl(Activity activity, String url, String title, Bundle extras) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra("title", title).putExtras(extras));
    }

    public void onCreate(Activity activity) {
        lifecycle.add("onCreate");
    }

    public void onStart(Activity activity) {
        lifecycle.add("onStart");
    }

    public void onRestart(Activity activity) {
        lifecycle.add("onRestart");
    }

    public void onResume(Activity activity) {
        lifecycle.add("onResume");
    }

    public void onPause(Activity activity) {
        lifecycle.add("onPause");
    }

    public void onStop(Activity activity) {
        lifecycle.add("onStop");
    }

    public void onDestroy(Activity activity) {
        lifecycle.add("onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        lifecycle.add("onActivityResult");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        lifecycle.add("onRequestPermissionsResult");
    }

    public void onNewIntent(Intent intent) {
        lifecycle.add("onNewIntent");
    }
}
