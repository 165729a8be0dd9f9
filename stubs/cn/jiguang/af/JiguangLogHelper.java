/*
 * Stand-in for the JCore SDK's internal log helper (not served): writes to the Android log.
 */
package cn.jiguang.af;

import android.util.Log;

public class JiguangLogHelper {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
