package com.dorraro.tuxiaoliu.util;

import android.content.res.Resources;

/**
 * Sizes from dp without a Context, on the system display metrics.
 */
public class Dimens {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
