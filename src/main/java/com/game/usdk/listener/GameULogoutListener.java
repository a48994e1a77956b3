package com.game.usdk.listener;

/**
 * Also the switch-account listener: the platform calls logoutSuccess when the SDK logged the account out.
 */
public interface GameULogoutListener {
    void logoutSuccess();

    void logoutFail(int code, String msg);
}
