/* Stand-in for the com.games37.h5gamessdk class of this name (no registry serves it); only the members this project calls. */
package com.games37.h5gamessdk.manager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each event that the SDK's screens post to every registered callback. */
public class SQEventManager {
    private static final List<EventCallback> callbacks = new CopyOnWriteArrayList<>();

    public interface EventCallback {
        void onEventCall(int eventId, HashMap<String, String> data);
    }

    public static void addEventCallback(EventCallback callback) {
        callbacks.add(callback);
    }

    public static void postEvent(int eventId, HashMap<String, String> data) {
        for (EventCallback callback : callbacks) {
            callback.onEventCall(eventId, data);
        }
    }
}
