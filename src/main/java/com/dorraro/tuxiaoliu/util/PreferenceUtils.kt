/*
 * Gives app-wide access to two private SharedPreferences files, "user" and "system", each opened
 * from the application instance on first use and then reused.
 */
package com.dorraro.tuxiaoliu.util

import android.content.Context
import android.content.SharedPreferences
import com.dorraro.tuxiaoliu.application.BaseApplication

object PreferenceUtils {
    val userPreferences: SharedPreferences by lazy {
        with(BaseApplication.getInstance()) {
            getSharedPreferences("user", Context.MODE_PRIVATE)
        }
    }

    val systemPreferences: SharedPreferences by lazy {
        with(BaseApplication.getInstance()) {
            getSharedPreferences("system", Context.MODE_PRIVATE)
        }
    }
}
