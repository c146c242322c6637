/*
 * Keeps usage events in memory as JSON objects holding event, action, value and time; upload posts
 * them to the "collect" endpoint on the thread pool. Both methods lock the instance while they
 * touch the list, so events collected during an upload stay queued. Only the events that were sent
 * are removed, and only when the server answers code 0; a failed upload keeps them for the next
 * call.
 */
package com.game.sdk.task;

import android.app.Activity;
import android.content.Context;

import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.ThreadPoolManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's usage events (event, action, value) until upload sends them to the server.
 */
public class CollectData {
    private static final String TAG = "-----CollectData-----";
    private static CollectData instance;
    private final List<JSONObject> events = new ArrayList<>();

    public static synchronized CollectData getInstance() {
        if (instance == null) {
            instance = new CollectData();
        }
        return instance;
    }

    /**
     * The activity parameter is not read here; only the three values and the time are kept.
     */
    public synchronized void collect(Activity activity, int event, int action, String value) {
        try {
            JSONObject e = new JSONObject();
            e.put("event", event);
            e.put("action", action);
            // A null value is stored as "", so every event has the key.
            e.put("value", value == null ? "" : value);
            // The time is when the event was collected, not when it is sent.
            e.put("time", System.currentTimeMillis());
            events.add(e);
        } catch (Exception e) {
            LogUtil.getInstance(TAG).e("collect: " + e);
        }
    }

    /** Sends the kept events; those sent are dropped once the server took them. */
    public void upload(final Context context) {
        final List<JSONObject> sending;
        synchronized (this) {
            // With nothing queued, no request is made.
            if (events.isEmpty()) {
                return;
            }
            // The copy is taken under the lock, so the worker sends a fixed list while collect
            // keeps adding.
            sending = new ArrayList<>(events);
        }
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("events", new JSONArray(sending));
                    String answer = GetDataImpl.getInstance(context).post("collect", json.toString());
                    // A null answer or a missing code (read as 1) keeps the events queued.
                    if (answer != null && new JSONObject(answer).optInt("code", 1) == 0) {
                        synchronized (CollectData.this) {
                            // JSONObject does not override equals, so removeAll drops exactly the
                            // objects that were sent, even if an identical event was collected
                            // meanwhile.
                            events.removeAll(sending);
                        }
                    }
                } catch (Exception e) {
                    // Failures are only logged; the events stay for a later upload.
                    LogUtil.getInstance(TAG).e("upload: " + e);
                }
            }
        });
    }
}
