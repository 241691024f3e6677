// Stand-in for the Stonesun analytics agent: records nothing, sends nothing.
package com.stonesun.android;

public class MAgent {
    public static void setDebugMode(boolean debug) {
    }
}
