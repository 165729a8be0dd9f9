/*
 * Exposes one stored preference as a Kotlin delegated property, backed by one of two
 * SharedPreferences stores held by PreferenceUtils. The key is the name given at construction, and
 * the runtime type of the default chooses which typed getter runs. Every read and every write
 * looks the store up again.
 */
package com.dorraro.tuxiaoliu.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AutoPreference<T>(
    private val name: String,
    private val defaultValue: T,
    private val type: String
) :
    ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // A type of exactly "sys" picks the system store; any other string falls to the user
        // store.
        val pref = if (type == "sys") {
            PreferenceUtils.systemPreferences
        } else {
            PreferenceUtils.userPreferences
        }

        // The getter follows the default's runtime type, not T: a default of 0 reads through
        // getInt(name, 0), and a default of any type not listed yields Unit cast to T.
        @Suppress("UNCHECKED_CAST")
        return when (defaultValue) {
            is Int -> pref.getInt(name, defaultValue)
            is Float -> pref.getFloat(name, defaultValue)
            is Long -> pref.getLong(name, defaultValue)
            is Boolean -> pref.getBoolean(name, defaultValue)
            is String -> pref.getString(name, defaultValue)
            else -> Unit
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val pref = if (type == "sys") {
            PreferenceUtils.systemPreferences
        } else {
            PreferenceUtils.userPreferences
        }
        val editor = pref.edit()
        // A value of any type not listed reaches no put call, so the edit applied below changes
        // nothing.
        when (value) {
            is Int -> editor.putInt(name, value)
            is Float -> editor.putFloat(name, value)
            is Long -> editor.putLong(name, value)
            is Boolean -> editor.putBoolean(name, value)
            is String -> editor.putString(name, value)
        }
        // apply updates the in-memory store at once and writes to disk in the background.
        editor.apply()
    }
}
