/*
 * Stand-in for the Anko commons helpers (org.jetbrains.anko), which no reachable registry serves:
 * the toast and intent shortcuts the app calls, on the platform's Toast and Intent.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.os.bundleOf

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
    Intent(this, T::class.java).apply { if (params.isNotEmpty()) putExtras(bundleOf(*params)) }

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(intentFor<T>(*params))
