/*
 * Stand-in for the JCore SDK's internal logger (not served): writes to the Android log.
 */
package cn.jiguang.ap;

import android.util.Log;

public class JiguangLogger {
    public static void f(String tag, String msg) {
        Log.w(tag, msg);
    }
}
