/*
 * Adapts the 37 games SDK singleton SQGamesSDK to the Platform base class: each override forwards
 * to SQGamesSDK and turns its SQSDKCallback results into calls on the game's listeners.
 * initPlatform has to run first, because it sets the H5 flag, hooks SQEventHandler, creates and
 * initialises the SDK, and registers the back-to-login listener that drives switchAccountListener.
 * Login takes the SDK's token and account, runs them through the inherited token verification, and
 * only then reports success. Role reports, lifecycle hooks and feature pages use the inherited
 * platformContext as an Activity, while init, login, pay, logout and exit cast the Context they
 * are given.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.model.GameUser;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.games37.h5gamessdk.BaseGameSDKCallback;
import com.games37.h5gamessdk.SQGamesSDK;
import com.games37.h5gamessdk.SQSDKCallback;
import com.games37.h5gamessdk.model.UserInformation;

/**
 * 37SDK包装类
 */
public class SQPlatformSDK extends Platform {
    /**
     * Log tag from the simple class name, used with android.util.Log for the init and login
     * messages, while most other messages go through LoggerU.
     */
    public static final String TAG = SQPlatformSDK.class.getSimpleName();

    public SQPlatformSDK(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        LoggerU.i("[SQPlatformSDK] onCreate");
    }

    /**
     * The Context must be an Activity, since it is cast for onCreate and sqSDKInit. The H5 flag
     * and event handler are set before onCreate and init so they are in place when the SDK starts;
     * init failure reaches the listener always as code -1 with the SDK's message.
     */
    @Override
    public void initPlatform(Context context, final GameUInitListener listener) {
        LoggerU.e("[SQPlatformSDK] init");
        SQGamesSDK.getInstance().setFromH5(GameUSDK.getInstance().isFromH5());
        SQEventHandler.listenEventCallback(SQGamesSDK.getInstance());
        SQGamesSDK.getInstance().onCreate((Activity) context);
        SQGamesSDK.getInstance().sqSDKInit((Activity) context, new SQSDKCallback() {
            @Override
            public void onSuccess(int code, Bundle data) {
                listener.initSuccess();
                Log.i(TAG, "初始化成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.initFail(-1, msg);
                Log.e(TAG, "初始化失败：" + msg);
            }
        });
        // When the SDK reports a return to its login view, the game is told of a logout through
        // switchAccountListener if one has been set; failures here do nothing.
        SQGamesSDK.getInstance().sqSDKBackLoginViewListener(new SQSDKCallback() {
            @Override
            public void onSuccess(int code, Bundle data) {
                if (switchAccountListener!=null){
                    switchAccountListener.logoutSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * On SDK success the token from the "app_pst" bundle key and the account from UserInformation
     * are wrapped in a GameUPlatformUser and checked by the inherited loginVerifyToken, so the
     * game listener hears success only after that check passes.
     */
    @Override
    public void loginPlatform(final Context context, final GameULoginListener listener) {
        SQGamesSDK.getInstance().sqSDKLogin((Activity) context, new SQSDKCallback() {
            @Override
            public void onSuccess(int code, Bundle data) {
                String accessToken = data.getString("app_pst");
                // The uid is only logged; the platform user id set below is the login account, not
                // this uid.
                String puid = UserInformation.getInstance().getmUser().getUid();
                LoggerU.i("37SDK登录成功,uid:" + puid);
                GameUPlatformUser platformUser = new GameUPlatformUser(context);
                platformUser.setPuid(UserInformation.getInstance().getmUser().getLogin_account());
                platformUser.setPtoken(accessToken);
                //校验token
                loginVerifyToken(context, platformUser, new GameULoginListener() {
                    @Override
                    public void loginSuccess(GameUser user) {
                        //登录成功
                        SQEventHandler.handleLoginType();
                        // SQEventHandler.handleLoginType runs just before the game listener is
                        // told, and only on a verified login.
                        listener.loginSuccess(user);
                    }

                    @Override
                    public void loginFail(int code, String errMsg) {
                        listener.loginFail(code, errMsg);
                    }
                });

            }

            // SDK login failures skip token verification and reach the listener with code -1.
            @Override
            public void onFailure(int code, String msg) {
                Log.e(TAG, "登录失败：" + msg);
                listener.loginFail(-1, msg);
            }
        });
    }

    /**
     * payData is the Android pay payload handed straight to sqSDKGamePay. An empty or null payData
     * shows a toast, logs and returns without calling the listener.
     */
    @Override
    public void payPlatform(final Context context, GameUOrder order, String moid, String payData, final GameUPayListener listener) {
        LoggerU.i("sq data" + ":" + payData);
        //安卓支付参数
        if (TextUtils.isEmpty(payData)) {
            String errorInfo = "支付参数 [payData] 异常";
            CommonUtils.showToast(context, errorInfo);
            LoggerU.e(errorInfo);
            return;
        }
        SQGamesSDK.getInstance().sqSDKGamePay((Activity) context, payData,
                new SQSDKCallback() {

                    @Override
                    public void onSuccess(int i, Bundle bundle) {
                        // Pay callbacks accept a null listener; failures always carry code -1 with
                        // the SDK message.
                        if (listener != null) {
                            listener.paySuccess();
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        if (listener != null) {
                            listener.payFail(-1, s);
                        }
                    }
                }
        );
    }

    /**
     * The base logout runs before the SDK logout. On success the toast is shown in every case, but
     * sdkLogout and the listener run only when a listener was passed; failures pass the SDK's own
     * code through.
     */
    @Override
    public void logout(final Context context, final GameULogoutListener listener) {
        super.logout(context, listener);
        SQGamesSDK.getInstance().sqSDKLogout((Activity) context, new SQSDKCallback() {
            @Override
            public void onSuccess(int i, Bundle bundle) {

                CommonUtils.showToast(context, "登出成功，再次点击登录将弹出登录界面");
                if (listener != null) {
                    sdkLogout();
                    listener.logoutSuccess();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (listener != null) {
                    listener.logoutFail(i, s);
                }
            }
        });
    }

    /**
     * Copies role fields into string extras, turning numbers into text with + "", and sets
     * dataType from the switch. The bundle is sent even for an unsupported type, just without a
     * dataType entry: type 1002 is copied as 1002, while 1006 only logs a warning.
     */
    @Override
    public void reportData(GameUGameData gameData) {
        super.reportData(gameData);
        //调用SDK角色上报接口
        Bundle bundle = new Bundle();
        bundle.putString("serverId", gameData.getZoneId());
        bundle.putString("serverName", gameData.getZoneName());
        bundle.putString("roleId", gameData.getRoleId());
        bundle.putString("roleName", gameData.getRoleName());
        bundle.putString("roleLevel", gameData.getRoleLevel() + "");
        bundle.putString("balance", gameData.getBalance() + "");
        bundle.putString("vipLevel", gameData.getVipLevel() + "");
        bundle.putString("extData", gameData.getExtData() + "");
        switch (gameData.getDataType()) {
            case 1001:
                bundle.putInt("dataType", 1001);
                break;
            case 1002:
                bundle.putInt("dataType", 1002);
                break;
            case 1003:
                bundle.putInt("dataType", 1003);
                break;
            case 1004:
                bundle.putInt("dataType", 1004);
                break;
            case 1005:
                LoggerU.w("data report type [GAMEDATA_TYPE_EXIT] don't support!");
                break;
            case 1006:
                LoggerU.w("data report type [GAMEDATA_TYPE_INGOT_CONSUME] don't support!");
                break;
            case 1007:
                LoggerU.w("data report type [GAMEDATA_TYPE_POWER_CHANGE] don't support!");
                break;
            case 3000:
                bundle.putInt("dataType", 3000);
                break;

            default:
                LoggerU.w("data report type [" + gameData.getDataType() + "] don't support!");
                break;
        }

        // Uses the inherited platformContext rather than a passed Context, so that field must
        // already hold an Activity.
        SQGamesSDK.getInstance().sqSDKReportRoleInfo((Activity) platformContext, bundle);
    }

    @Override
    public void queryAntiAddiction(Context context, GameURealNameListener listener) {
    }

    /**
     * The base exit runs first; only SDK success is passed on, as exitSuccess, and the failure
     * callback does nothing.
     */
    @Override
    public void exit(Context context, final GameUExitListener listener) {
        super.exit(context, listener);
        SQGamesSDK.getInstance().sqSDKExit((Activity) context, new BaseGameSDKCallback() {
            @Override
            public void onSuccess(int state, Bundle extra) {
                listener.exitSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {

            }
        });
    }

    /**
     * Lifecycle forwarding: each hook calls the base class and then the SDK with platformContext
     * cast to Activity, except onStart and onStop, which call the SDK before the base class.
     */
    @Override
    public void onPause() {
        super.onPause();
        SQGamesSDK.getInstance().onPause((Activity) platformContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        SQGamesSDK.getInstance().onResume((Activity) platformContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SQGamesSDK.getInstance().onDestroy((Activity) platformContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SQGamesSDK.getInstance().onActivityResult((Activity) platformContext, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // The SDK's permission hook takes no Activity, only the raw request code and result
        // arrays.
        SQGamesSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        SQGamesSDK.getInstance().onNewIntent(newIntent);
    }

    @Override
    public void onStart() {
        SQGamesSDK.getInstance().onStart((Activity) platformContext);
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SQGamesSDK.getInstance().onRestart((Activity) platformContext);
    }

    @Override
    public void onStop() {
        SQGamesSDK.getInstance().onStop((Activity) platformContext);
        super.onStop();
    }

    /**
     * Maps feature codes onto SDK pages after the base implementation runs: 4 opens the user
     * center with argument 3, 3 opens it with argument 1, and 7 starts phone binding, whose result
     * goes to the listener; any other code does nothing further here.
     */
    @Override
    public void performFeature(int featureCode, final GameUGoPageListener listener) {
        super.performFeature(featureCode, listener);
        if (featureCode == 4) {
            SQGamesSDK.getInstance().sqOpenUserCenter((Activity) platformContext, 3);
        } else if (featureCode == 3) {
            SQGamesSDK.getInstance().sqOpenUserCenter((Activity) platformContext, 1);
        } else if (featureCode == 7) {
            SQGamesSDK.getInstance().sqBindPhone((Activity) platformContext, new BaseGameSDKCallback() {
                @Override
                public void onSuccess(int state, Bundle extra) {
                    if (listener != null) {
                        listener.performSuccess(state);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorInfo) {
                    if (listener != null) {
                        listener.performFail(errorCode, errorInfo);
                    }
                }
            });
        }
    }

    @Override
    public void openWebView(String url, GameUGoPageListener listener) {
        // Loads the url in the SDK's web view with the fixed title 网页内容 and an empty Bundle; no
        // result is reported back.
        SQGamesSDK.getInstance().sqLoadUrl((Activity) platformContext, url, "网页内容", new Bundle());
    }
}
