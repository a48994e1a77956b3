package com.brirara.demo.oppo;

import com.game.usdk.GameUSDK;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.platform.GameHarness;
import com.game.usdk.platform.Platform;

import org.junit.Test;

/**
 * The example, a game's part: mvn -B test -Dtest=GameDemo [-Dplatform=SQPlatformSDK]. It runs against the
 * back-end stand-in and prints what each listener received.
 */
public class GameDemo extends GameHarness {

    @Test
    public void play() throws Exception {
        GameUSDK.getInstance().init(activity, new GameUParams()
                .put("PLATFORM", "com.game.usdk.platform." + System.getProperty("platform", "OppoPlatformSDK"))
                .put("SERVER_URL", server.getUrl())
                .put("FROM_H5", "true")
                .put("APP_ID", "demo-app"), listener);
        Platform platform = GameUSDK.getInstance().getPlatform();

        platform.login(activity, listener);
        idle(500); // OPPO logs in after 500 ms
        awaitHeard("loginSuccess");

        GameUGameData role = new GameUGameData();
        role.setDataType(1002);
        role.setZoneId("1");
        role.setZoneName("S1");
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel(1);
        platform.reportData(role);

        platform.pay(activity, new GameUOrder("cp-1", "60钻石", 600), listener);
        awaitHeard("payFail");
        platform.logout(activity, listener);
        platform.exit(activity, listener);
        idle(500); // OPPO calls exitSuccess 500 ms after the exit event
        awaitHeard("exitSuccess");
        heard.forEach(line -> System.out.println("listener: " + line));
    }
}
