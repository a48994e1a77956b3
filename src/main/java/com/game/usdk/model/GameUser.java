package com.game.usdk.model;

import org.json.JSONObject;

/**
 * The game user the back end answers after verifying a platform login.
 */
public class GameUser {
    private final String uid;
    private final String uname;
    private final String token;

    public GameUser(JSONObject json) {
        uid = json.optString("uid");
        uname = json.optString("uname");
        token = json.optString("token");
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getToken() {
        return token;
    }
}
