package com.dorraro.tuxiaoliu.weight

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView that Android 5.0/5.1 can inflate from an AppCompat screen: there it gets a plain
 * configuration context instead of the themed one, which crashes the system WebView.
 */
class LollipopFixedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(fixedContext(context), attrs) {
    companion object {
        private fun fixedContext(context: Context): Context {
            // API 21 and 22 are 5.0 and 5.1. Every later version gets the given context unchanged.
            return if (Build.VERSION.SDK_INT in 21..22) context.createConfigurationContext(Configuration()) else context
        }
    }
}
