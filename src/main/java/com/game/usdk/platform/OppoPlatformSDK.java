/*
 * Connects the generic Platform lifecycle to GameCenterSDK. Init reads APP_ID from the GameUSDK
 * params. Login chains doLogin, then doGetTokenAndSsoid, then doGetUserInfo, and hands the
 * resulting GameUPlatformUser to loginVerifyToken while storing channel info in the shared
 * Platform.payExtData for later payments. Payment builds a PayInfo from server-sent pay_data, and
 * the remaining overrides forward role data, exit, forum lookup and age verification to
 * GameCenterSDK. The listeners live in static fields shared by all instances, and the error dialog
 * built during init is only shown or dismissed by later login callbacks, so initPlatform has to
 * run before loginPlatform for that dialog to exist.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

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
import com.game.usdk.model.GameUParams;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;
import com.nearme.game.sdk.common.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 平台SDK OPPO定制
 */

public class OppoPlatformSDK extends Platform {

    private static final String TAG = "PlatformSDK";
    /**
     * Built at most once by initErrorDialog and afterwards only shown or dismissed by the login
     * callbacks; it stays null if init never ran or got a null context, and those callbacks then
     * skip it.
     */
    private AlertDialog normalDialog;

    /**
     * Static, so whichever instance assigns a listener last replaces it for every instance; the
     * methods below write these through this.
     */
    private static GameUPayListener payListener;
    private static GameULoginListener loginListener;
    private static GameUInitListener initListener;
    private static GameUExitListener exitListener;
    private static GameURealNameListener realNameListener;

    public OppoPlatformSDK(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        writeLog(" onCreate");
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        writeLog(" onCreate has activity");
    }

    /**
     * If GameUSDK has no params it logs an error and returns without ever calling initListener.
     * Otherwise initSuccess is always called, including when GameCenterSDK.init threw, because the
     * catch only logs.
     */
    @Override
    protected void initPlatform(Context context, GameUInitListener initListener) {
        writeLog("init()");
        this.initListener = initListener;
        GameUParams params = GameUSDK.getInstance().getParams();
        if (params == null) {
            Log.e(TAG, "未配置appid/appkey，请检查");
            return;
        }
        try {
            String oppoAppId = params.getString("APP_ID");
            LoggerU.i("read params,oppo appid:"+oppoAppId);
            GameCenterSDK.init(oppoAppId, context);
        } catch (Exception e) {
            e.printStackTrace();
            LoggerU.i("[oppo] Application => oppo init error!");
        }
        // Prepares the dialog before any login attempt so that the 1010 login-failure path has
        // something to show.
        initErrorDialog(context);
        initListener.initSuccess();
    }

    private void writeLog(String msg) {
        LoggerU.i("[oppo] log: " + msg);
    }

    /**
     * Creates the dialog only when none exists yet, so later calls keep the dialog built with the
     * first context; the negative button ends the SDK plugin process and then the game process,
     * while the positive button only closes the dialog.
     */
    private void initErrorDialog(final Context context) {
        if (context == null) {
            return;
        }
        if (normalDialog == null) {
            final AlertDialog.Builder normalDialogBuilder = new AlertDialog.Builder(context);
            normalDialogBuilder.setMessage("貌似初始化失败了，试试重启游戏吧 ~ ");
            normalDialogBuilder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtil.exitSdkPluginProcess(context);
                    AppUtil.exitGameProcess(context);
                }
            });
            normalDialogBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            normalDialog = normalDialogBuilder.create();
        }
    }

    /**
     * Posts the whole flow to the main looper 500 ms later. A doLogin success dismisses the error
     * dialog and requests token and ssoid, which go to sendLoginSuccessReq. A token failure posts
     * event 6022 and calls loginPlatform again at once. A doLogin failure posts 6022 and schedules
     * the inherited login 500 ms later.
     */
    @Override
    protected void loginPlatform(final Context context, final GameULoginListener loginListener) {
        this.loginListener = loginListener;
        LoggerU.i("OPPO登录_loginPlatform开始");

        runOnUI(context, new Runnable() {
            @Override
            public void run() {
                // 调用登录
                GameCenterSDK.getInstance().doLogin(context, new ApiCallback() {
                    @Override
                    public void onSuccess(String resultMsg) {
                        writeLog("登录回调:登录成功,resultMsg:" + resultMsg);
                        if (normalDialog != null && normalDialog.isShowing()) {
                            //如果显示就关闭
                            normalDialog.dismiss();
                        }

                        // 获取token和ssoid
                        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
                            @Override
                            public void onSuccess(String resultMsg) {
                                try {
                                    // A JSON error here, such as a missing token or ssoid, is
                                    // caught and printed, so this attempt ends without a success
                                    // or failure reaching the listener.
                                    sendLoginSuccessReq(resultMsg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String resultMsg, int resultCode) {
                                writeLog("doGetTokenAndSsoid()失败, resultCode:" + resultCode + ",msg:" + resultMsg);
                                Map<String, String> loginmap = new HashMap<String, String>();
                                loginmap.put("oppo_login_result_code", "" + resultCode);
                                loginmap.put("oppo_login_result", resultMsg);
                                EventManager.postEvent(6022, loginmap);
                                //失败，重新走登录流程
                                loginPlatform(context, loginListener);
                            }
                        });

                    }

                    @Override
                    public void onFailure(String resultMsg, int resultCode) {
                        writeLog("OPPO登录失败,resultCode:" + resultCode + ",msg:" + resultMsg);
                        Map<String, String> loginmap = new HashMap<String, String>();
                        loginmap.put("oppo_login_result_code", "" + resultCode);
                        loginmap.put("oppo_login_result", resultMsg);
                        // Every failure code except 1004 also goes through
                        // reportSDKLoginFailEvent; the 6022 event below is posted for all codes.
                        if (resultCode != 1004) {
                            reportSDKLoginFailEvent("" + resultCode, resultMsg);
                        }

                        if (resultCode == 1010) {
                            // 异常提示
                            CommonUtils.showToast(context, "貌似初始化失败了，试试重启游戏吧 ~ ");

                            // Shown only when init built the dialog and it isn't already visible.
                            if (normalDialog != null && !normalDialog.isShowing()) {
                                normalDialog.show();
                            }

                        }

                        EventManager.postEvent(6022, loginmap);

                        //重试登录
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                login(context, loginListener);
                            }
                        }, 500);
                    }
                });
            }
        }, 500);
    }

    /**
     * Always posts to the main looper whatever thread calls it; the context argument is not used.
     */
    private void runOnUI(final Context context, Runnable runnable, long delayedTime) {
        // 这里开发者可以把Runnable对象post到自己应用内handler所在的线程
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayedTime);
    }


    /**
     * Expects resultMsg to be a JSON object with string fields token and ssoid. getString throws
     * JSONException when either is missing, and the caller catches it. The user-info lookup that
     * follows builds the platform user from both values.
     */
    private void sendLoginSuccessReq(String resultMsg) throws JSONException {
        writeLog("sendLoginSuccessReq: " + resultMsg);
        JSONObject json = new JSONObject(resultMsg);
        final String token = json.getString("token");
        final String ssoid = json.getString("ssoid");
        GameCenterSDK.getInstance().doGetUserInfo(new ReqUserInfoParam(token, ssoid), new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                // These stay empty when the user-info response isn't valid JSON, so login still
                // continues with only token and ssoid filled in.
                String uname = "";
                String channel = "";
                String adId = "";
                JSONObject json = null;
                try {
                    json = new JSONObject(resultMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (json != null) {
                    uname = json.optString("userName");
                    channel = json.optString("channel");
                    adId = json.optString("adId");
                }

                // This is the static loginListener, that is, the one from the most recent
                // loginPlatform call on any instance.
                if (loginListener != null) {
                    GameUPlatformUser info = new GameUPlatformUser(platformContext);
                    info.setPtoken(token);
                    // ssoid becomes the platform user id, and token is the value loginVerifyToken
                    // checks; pdata carries ssoid, channel and adId as a JSON string.
                    info.setPuid(ssoid);
                    info.setPuname(uname);
                    JSONObject oppoJsonData = new JSONObject();
                    try {
                        oppoJsonData.put("oppo_uid", ssoid);
                        oppoJsonData.put("oppo_channel", channel);
                        oppoJsonData.put("oppo_adid", adId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    info.setPdata(oppoJsonData.toString());

                    loginVerifyToken(platformContext, info, loginListener);

                    // Example: ssoid 123, channel 5 and an empty adId give
                    // "ssoid=123|channel=5|adid=", which is wrapped as a channelInfo field in the
                    // static payExtData shared through Platform.
                    String oppochannelinfo = "ssoid=" + ssoid + "|channel=" + channel + "|adid=" + adId;
                    JSONObject tmpPayExtjson = new JSONObject();
                    try {
                        tmpPayExtjson.put("channelInfo", oppochannelinfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Platform.payExtData = tmpPayExtjson.toString();

                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                // Posts an event and tells the game that login failed. Unlike the token step, there
                // is no retry.
                Map<String, String> loginmap = new HashMap<String, String>();
                loginmap.put("oppo_login_resultCode", "" + resultCode);
                loginmap.put("oppo_login_resultMsg", resultMsg);
                EventManager.postEvent(6022, loginmap);
                if (loginListener != null) {
                    loginListener.loginFail(resultCode, resultMsg);
                }
            }
        });
    }

    @Override
    protected void loginSuccess(String data, GameULoginListener listener) {
        super.loginSuccess(data, listener);

    }


    /**
     * ext must be JSON holding a pay_data object sent by the server. amount comes only from that
     * object, and the name and description fall back to the order's product name. If ext isn't
     * JSON or has no pay_data, the null object throws inside the try, and the order is sent with
     * amount 0 and an empty name, description and callback URL.
     */
    @Override
    protected void payPlatform(Context context, GameUOrder order, String payCode, String ext, final GameUPayListener listener) {
        this.payListener = listener;

        String productName = "";
        String productDesc = "";
        String callbackUrl = "";
        int amount = 0;
        try {
            JSONObject extJson = new JSONObject(ext);
            JSONObject orderJsonObj = extJson.optJSONObject("pay_data"); //服务器下发支付数据
            amount = orderJsonObj.optInt("amount", 0);
            productName = orderJsonObj.optString("productName", order.getProductName());
            productDesc = orderJsonObj.optString("productDesc", order.getProductName());
            callbackUrl = orderJsonObj.optString("callbackUrl", "");
        } catch (Exception e) {
            e.printStackTrace();
        }


        writeLog("开始支付：callbackUrl:" + callbackUrl + ", amount:" + amount + ", moid:" + payCode);
        // payCode fills both of the first two PayInfo arguments.
        PayInfo info = new PayInfo(payCode, payCode, amount);
        info.setProductDesc(productDesc);  // 设置商品描述
        info.setProductName(productName);//设置商品名称
        info.setCallbackUrl(callbackUrl); // 支付结果回调地址
        GameCenterSDK.getInstance().doPay(context, info, new ApiCallback() {
            @Override
            public void onSuccess(String successMsg) {
                listener.paySuccess();
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                // Result code 1004 is passed to the game as a cancel with -2; every other failure
                // code becomes -1.
                if (1004 != resultCode) {
                    listener.payFail(-1, "支付失败：resultCode=" + resultCode + ", resultMsg=" + resultMsg);
                } else {
                    listener.payFail(-2, "支付取消：resultCode=" + resultCode + ", resultMsg=" + resultMsg);
                }
            }
        });
    }


    /**
     * After the base logout runs, it tells the inherited switchAccountListener that logout
     * succeeded; nothing is sent to GameCenterSDK.
     */
    @Override
    public void logout(Context context, GameULogoutListener logoutListener) {
        super.logout(context, logoutListener);
        writeLog("logout()");
        if (switchAccountListener != null) {
            switchAccountListener.logoutSuccess();
        }
    }

    /**
     * Only data types 1002, 1003 and 1004 go on to GameCenterSDK; every type still passes through
     * the base reportData first. Any exception raised while building or sending the report is
     * printed and dropped.
     */
    @Override
    public void reportData(GameUGameData data) {
        super.reportData(data);
        if (data != null) {
            try {
                //Oppo上报数据类型
                final int type = data.getDataType();
                if (type == 1003 || type == 1002
                        || type == 1004
                        ) {

                    writeLog("oppo reportData:" + data.toString());
                    // combatValue and pointValue both take the role's power value.
                    Map<String, Number> exts = new HashMap<>();
                    exts.put("combatValue",data.getPower());
                    exts.put("pointValue",data.getPower());
                    // Role and zone ids and names are turned into strings by concatenation, and
                    // the fixed value "default" fills the argument just before the extras map.
                    ReportUserGameInfoParam param = new ReportUserGameInfoParam(""+data.getRoleId(), "" + data.getRoleName(),
                            data.getRoleLevel(), ""+data.getZoneId(), ""+data.getZoneName(),
                            "default", exts); //扩展信息
                    //上报数据
                    GameCenterSDK.getInstance().doReportUserGameInfoData(param, new ApiCallback() {
                        @Override
                        public void onSuccess(String resultMsg) {
                            writeLog("oppo reportData success!");
                        }

                        @Override
                        public void onFailure(String resultMsg, int resultCode) {
                            writeLog("oppo reportData fail!");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Casts context to Activity, so a non-Activity context throws ClassCastException before
     * GameCenterSDK is reached. GameCenterSDK decides whether to exit; only its exitGame callback
     * reports the exit event, ends the SDK plugin process and, 500 ms later, calls exitSuccess
     * through a Handler bound to the looper of the thread running that callback.
     */
    @Override
    public void exit(Context context, GameUExitListener exitListener) {
        super.exit(context, exitListener);
        //游戏退出时调用sdk的退出方法
        GameCenterSDK.getInstance().onExit((Activity) context, new GameExitCallback() {
            @Override
            public void exitGame() {
                reportSDKExitEvent();
                AppUtil.exitSdkPluginProcess(context);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitListener.exitSuccess();
                    }
                }, 500);
            }
        });
    }

    /**
     * After the base cleanup, ends the SDK plugin process using the stored platformContext.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        writeLog("OPPO onDestroy!!!");
        AppUtil.exitSdkPluginProcess(platformContext);
    }

    /**
     * Only type 1 does extra work here: it requests the forum URL, only logs a success, and on
     * failure shows the returned message as a toast on the GameUSDK context. All other types reach
     * only the base implementation.
     */
    @Override
    public void performFeature(int type, GameUGoPageListener listener) {
        super.performFeature(type, listener);
        writeLog("performFeature() type:" + type);
        // 跳转BBS
        if (type == 1) {
            GameCenterSDK.getInstance().doGetForumUrl(new ApiCallback() {
                @Override
                public void onSuccess(String result) {
                    writeLog("performFeature BBS success,result:" + result);
                }

                @Override
                public void onFailure(String result, int code) {
                    writeLog("performFeature BBS success,result:" + result + ",code:" + code);
                    CommonUtils.showToast(GameUSDK.getInstance().getContext(), result);
                }
            });
        }
    }


    /**
     * Checks platformContext rather than the context argument; when it isn't an Activity, only an
     * error is logged and the listener never gets a result.
     */
    @Override
    public void queryAntiAddiction(Context context, final GameURealNameListener listener) {
        this.realNameListener = listener;
        //判断是否实名
        writeLog("loginSuccess, start getCertificationInfo()");
        if ((platformContext != null) && (platformContext instanceof Activity)) {
            getCertificationInfo();
        } else {
            LoggerU.e("getCertificationInfo() fail! context exception!");
        }
    }

    /**
     * Treats the success message as an age: "17" gives onResult(0), "18" or more gives
     * onResult(1), and a non-numeric message or any failure gives onError(-1). It reports through
     * the static realNameListener, so the listener from the newest query receives the answer.
     */
    private void getCertificationInfo() {
        //真实信息
        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                try {
                    if (Integer.parseInt(resultMsg) < 18) {
                        if (realNameListener != null) {
                            realNameListener.onResult(0, "已经实名未满18岁");
                        }
                    } else {
                        if (realNameListener != null) {
                            realNameListener.onResult(1, "已经实名满18岁");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (realNameListener != null) {
                        realNameListener.onError(-1, "未实名");
                    }
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                if (realNameListener != null) {
                    realNameListener.onError(-1, "未实名");
                }
            }
        });
    }


}
