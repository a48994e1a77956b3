/*
 * Process-wide entry point: init records the activity and params, builds the platform by
 * reflection from the PLATFORM class name and passes the listener on to that platform's init.
 * Later calls reach the platform through getPlatform and read params and context from the same
 * singleton. post sends JSON to the back end on one worker thread and hands each answer back on
 * the main looper.
 */
package com.game.usdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.model.GameUParams;
import com.game.usdk.platform.Platform;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * The game's entry: init creates the platform class named by the params' PLATFORM, and getPlatform hands it
 * to the game.
 */
public class GameUSDK {
    private static final GameUSDK INSTANCE = new GameUSDK();

    /**
     * A single worker runs requests one at a time, in the order post queued them.
     */
    private final ExecutorService backend = Executors.newSingleThreadExecutor();
    private Activity context;
    private GameUParams params;
    private Platform platform;

    public static GameUSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, GameUParams params, GameUInitListener listener) {
        this.context = activity;
        this.params = params;
        try {
            // Needs a Platform subclass with a public constructor taking exactly Context. Any
            // failure here, including a throwing constructor, reports initFail and keeps the
            // earlier platform (null on the first call), though context and params are already
            // replaced.
            platform = (Platform) Class.forName(params.getString("PLATFORM"))
                    .getConstructor(Context.class).newInstance(activity);
        } catch (Exception e) {
            listener.initFail(-1, "平台初始化失败：" + e);
            return;
        }
        platform.init(activity, listener);
    }

    public Platform getPlatform() {
        return platform;
    }

    public GameUParams getParams() {
        return params;
    }

    public Context getContext() {
        return context;
    }

    public boolean isFromH5() {
        return "true".equals(params.getString("FROM_H5"));
    }

    /**
     * POSTs body as JSON to SERVER_URL + path off the main thread. The back end's JSON answer, or
     * {"code":-1,"msg":...} when the request fails, reaches answer (if any) on the main looper.
     */
    public void post(final String path, final JSONObject body, final Consumer<JSONObject> answer) {
        backend.execute(() -> {
            JSONObject result;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(params.getString("SERVER_URL") + path).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                try (InputStream in = connection.getInputStream()) {
                    result = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                // Connection errors, bad JSON and HTTP error statuses (getInputStream throws on
                // those) all become code -1 with the exception text as msg.
                result = new JSONObject(Map.of("code", -1, "msg", String.valueOf(e)));
            }
            if (answer != null) {
                final JSONObject reply = result;
                // Returns the answer to the UI thread; with a null answer the result is dropped.
                new Handler(Looper.getMainLooper()).post(() -> answer.accept(reply));
            }
        });
    }
}
