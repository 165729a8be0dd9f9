/*
 * Shows a short toast with a custom layout and the given message, cancelling the toast it showed
 * before so only the latest one is on screen. The method is synchronized on the class, so
 * concurrent calls do not interleave updates to the shared static fields.
 */
package com.dorraro.tuxiaoliu.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorraro.tuxiaoliu.R;

public class ToastUtils {

    private static TextView msgView;
    private static Toast toast;

    public synchronized static void showToast(Context context,String message) {
        if (null != toast) {
            toast.cancel();
            toast = null;
        }
        View v = LayoutInflater.from(context).inflate(R.layout.xx_toast_view, null);
        msgView = (TextView) v.findViewById(R.id.msg_text);
        msgView.setText(message);

        toast = new Toast(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // For example, a display 1920 pixels tall places the toast 960 pixels below the top.
        int height = wm.getDefaultDisplay().getHeight();
        // 顶部对齐，向下偏移半个屏幕高度
        toast.setGravity(Gravity.TOP, 0, height / 2);

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
    }
}
