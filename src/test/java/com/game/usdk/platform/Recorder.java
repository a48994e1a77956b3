/*
 * Records each listener callback from the platform as one text line in a list shared with the
 * test, so tests can check the exact order of callbacks with string equality or regexes. Every
 * callback method formats its name and arguments with single spaces and hands the line to hear,
 * which puts the prefix in front. Several recorders can write into one list, their prefixes
 * telling the lines apart, as SQPlatformTest does with "switch ".
 */
package com.game.usdk.platform;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.model.GameUser;

import java.util.List;

/**
 * The game's listeners: each call is written to heard as one line, e.g. "payFail -1 ...".
 */
public class Recorder implements GameUInitListener, GameULoginListener, GameUPayListener, GameULogoutListener,
        GameUExitListener, GameUGoPageListener, GameURealNameListener {
    /**
     * Put before each line with no separator, so a prefix such as "switch " must carry its own
     * trailing space.
     */
    private final String prefix;
    /**
     * Lines are appended in call order and never removed here.
     */
    private final List<String> heard;

    public Recorder(String prefix, List<String> heard) {
        this.prefix = prefix;
        this.heard = heard;
    }

    private void hear(String line) {
        heard.add(prefix + line);
    }

    public void initSuccess() { hear("initSuccess"); }
    public void initFail(int code, String msg) { hear("initFail " + code + " " + msg); }
    /**
     * Reads uid and uname from the user, so a null user throws NullPointerException; an empty
     * uname leaves a trailing space, as in "loginSuccess gsq37001 ".
     */
    public void loginSuccess(GameUser user) { hear("loginSuccess " + user.getUid() + " " + user.getUname()); }
    public void loginFail(int code, String msg) { hear("loginFail " + code + " " + msg); }
    public void paySuccess() { hear("paySuccess"); }
    public void payFail(int code, String msg) { hear("payFail " + code + " " + msg); }
    public void logoutSuccess() { hear("logoutSuccess"); }
    public void logoutFail(int code, String msg) { hear("logoutFail " + code + " " + msg); }
    public void exitSuccess() { hear("exitSuccess"); }
    public void performSuccess(int code) { hear("performSuccess " + code); }
    public void performFail(int code, String msg) { hear("performFail " + code + " " + msg); }
    public void onResult(int status, String msg) { hear("onResult " + status + " " + msg); }
    public void onError(int code, String msg) { hear("onError " + code + " " + msg); }
}
