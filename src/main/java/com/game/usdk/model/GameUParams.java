package com.game.usdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's settings for the SDK, string values by key: PLATFORM (the platform class), SERVER_URL (the
 * back end), FROM_H5 ("true" for an H5 game), APP_ID (the OPPO app id).
 */
public class GameUParams {
    private final Map<String, String> values = new HashMap<>();

    public GameUParams put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String getString(String key) {
        return values.get(key);
    }
}
