// Stand-in for Lotuseed analytics: records nothing, sends nothing.
package com.lotuseed.android;

import android.content.Context;

public class Lotuseed {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(String eventId) {
    }

    public static void onEvent(String eventId, String label) {
    }
}
