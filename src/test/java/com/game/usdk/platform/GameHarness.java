package com.game.usdk.platform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.game.usdk.GameUSDK;
import com.game.usdk.model.GameUParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import gameserver.GameServer;

/**
 * A game: an activity, the back-end stand-in and the game's listeners, recorded in heard.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    protected final List<String> heard = new CopyOnWriteArrayList<>();
    protected final Recorder listener = new Recorder("", heard);
    protected GameServer server;
    protected Activity activity;

    @Before
    public void startGame() throws Exception {
        server = new GameServer(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** GameUSDK.init as a game calls it, with PLATFORM com.game.usdk.platform.{platform}. */
    protected Platform init(String platform, String appId) {
        GameUSDK.getInstance().init(activity, new GameUParams()
                .put("PLATFORM", "com.game.usdk.platform." + platform)
                .put("SERVER_URL", server.getUrl())
                .put("FROM_H5", "true")
                .put("APP_ID", appId), listener);
        return GameUSDK.getInstance().getPlatform();
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until done holds (the back end answers off the main thread). */
    protected void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out; heard " + heard, done.getAsBoolean());
    }

    protected void awaitHeard(String start) throws InterruptedException {
        await(() -> heard.stream().anyMatch(line -> line.startsWith(start)));
    }

    /** The events the back end received, as "id data" for an event id or "category main/sub data" for a custom one. */
    protected List<String> events() {
        return server.getEvents().stream().map(event -> event.has("event_id")
                ? event.optInt("event_id") + " " + event.optJSONObject("data")
                : event.optString("category") + " " + event.optString("main_id") + "/" + event.optString("sub_id") + " " + event.optJSONObject("data"))
                .collect(Collectors.toList());
    }
}
