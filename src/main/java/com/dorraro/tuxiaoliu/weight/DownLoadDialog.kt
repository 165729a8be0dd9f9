package com.dorraro.tuxiaoliu.weight

import android.app.ProgressDialog
import android.content.Context

/**
 * Shows the download progress of an update in percent (setProgress 0..100).
 */
class DownLoadDialog(context: Context) : ProgressDialog(context) {
    init {
        setTitle("正在下载")
        setProgressStyle(STYLE_HORIZONTAL)
        max = 100
        // Back and outside taps cannot close it; the caller must dismiss it.
        setCancelable(false)
    }
}
