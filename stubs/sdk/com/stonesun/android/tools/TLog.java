// Stand-in for the Stonesun SDK's log helper: handed on to android.util.Log.
package com.stonesun.android.tools;

import android.util.Log;

public class TLog {
    public static void log(String msg) {
        Log.d("TLog", msg);
    }
}
