package com.game.usdk.listener;

public interface GameURealNameListener {
    /**
     * @param status 0: verified, under 18; 1: verified, 18 or older
     */
    void onResult(int status, String msg);

    void onError(int code, String msg);
}
