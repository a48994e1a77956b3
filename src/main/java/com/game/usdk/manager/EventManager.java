/*
 * Builds statistics event bodies and sends them through GameUSDK.post to /event with no answer
 * callback, so the back end's reply and any failure are dropped. postEvent sends a numeric id with
 * string data; postCustomEvent sends a category plus main and sub ids taken from a CustomEvent.
 */
package com.game.usdk.manager;

import com.game.usdk.GameUSDK;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends statistics events to the back end's /event, off the main thread.
 */
public class EventManager {

    public static void postEvent(int eventId, Map<String, String> data) {
        Map<String, Object> event = new HashMap<>();
        event.put("event_id", eventId);
        event.put("data", data);
        // JSONObject wraps the nested data map, so data arrives as a JSON object, not a string.
        GameUSDK.getInstance().post("/event", new JSONObject(event), null);
    }

    public static void postCustomEvent(CustomEvent customEvent) {
        Map<String, Object> event = new HashMap<>();
        event.put("category", customEvent.category);
        event.put("main_id", customEvent.mainEventId);
        event.put("sub_id", customEvent.subEventId);
        event.put("data", customEvent.data);
        GameUSDK.getInstance().post("/event", new JSONObject(event), null);
    }

    public static class CustomEvent {
        private final String category;
        private final String mainEventId;
        private final String subEventId;
        private final HashMap<String, String> data;

        public CustomEvent(String category, String mainEventId, String subEventId, HashMap<String, String> data) {
            this.category = category;
            this.mainEventId = mainEventId;
            this.subEventId = subEventId;
            this.data = data;
        }
    }
}
