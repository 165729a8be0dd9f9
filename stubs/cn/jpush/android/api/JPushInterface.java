/*
 * Stand-in for the JPush push SDK, which no reachable registry serves. A push service is not
 * rebuilt here: init registers nothing and the registration id stays empty.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Starts no push service, unlike JPush.
     */
    public static void init(Context context) {
    }

    /** Empty: no push server hands out an id here. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
