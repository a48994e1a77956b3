/*
 * Mutable carrier for a platform login's uid, token, name and extra data, which
 * Platform.loginVerifyToken copies into the /login body.
 */
package com.game.usdk.model;

import android.content.Context;

/**
 * The user a platform SDK logged in, as sent to the back end for verification.
 */
public class GameUPlatformUser {
    /**
     * Each field starts empty, not null, so an unset one goes out as an empty JSON string.
     */
    private String puid = "";
    private String ptoken = "";
    private String puname = "";
    private String pdata = "";

    public GameUPlatformUser(Context context) {
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getPtoken() {
        return ptoken;
    }

    public void setPtoken(String ptoken) {
        this.ptoken = ptoken;
    }

    public String getPuname() {
        return puname;
    }

    public void setPuname(String puname) {
        this.puname = puname;
    }

    public String getPdata() {
        return pdata;
    }

    public void setPdata(String pdata) {
        this.pdata = pdata;
    }
}
