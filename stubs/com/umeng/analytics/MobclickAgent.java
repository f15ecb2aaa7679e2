/*
 * Stand-in for the analytics agent (a remote service that can't be had here): it records each
 * event locally, in memory and in the log, and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public static final List<String> events = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
        Log.i("MobclickAgent", "event " + eventId);
    }
}
