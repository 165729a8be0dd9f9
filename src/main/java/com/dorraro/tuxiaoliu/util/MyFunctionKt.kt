@file:JvmName("MyFunctionKt")

package com.dorraro.tuxiaoliu.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dorraro.tuxiaoliu.activity.LoginActivity
import com.dorraro.tuxiaoliu.model.UserInfo
import com.google.gson.Gson

/**
 * Gson instances are thread-safe, so one instance serves every caller.
 */
private val sharedGson = Gson()

/** One Gson for the whole app, reachable from any object. */
val Any.gson: Gson
    get() = sharedGson

fun ImageView.load(@DrawableRes res: Int) {
    Glide.with(this).load(res).into(this)
}

/** Loads a URL or a local path; null or empty clears the view. */
fun ImageView.load(url: String?) {
    Glide.with(this).load(url).into(this)
}

fun ImageView.loadCircle(url: String?) {
    Glide.with(this).load(url).apply(RequestOptions.circleCropTransform()).into(this)
}

fun ImageView.loadCircle(@DrawableRes res: Int) {
    Glide.with(this).load(res).apply(RequestOptions.circleCropTransform()).into(this)
}

fun ImageView.loadCornerImage(url: String?) {
    // 8 dp in pixels, e.g. a density of 3.0 gives a 24 px radius.
    val radius = (8 * resources.displayMetrics.density).toInt()
    Glide.with(this).load(url).apply(RequestOptions.bitmapTransform(RoundedCorners(radius))).into(this)
}

fun View.visible(show: Boolean) {
    // false uses GONE, so the view also gives up its layout space.
    visibility = if (show) View.VISIBLE else View.GONE
}

fun Context.debugToast(msg: String) {
    ToastUtils.showToast(this, msg)
}

/** Login guard: with no token it opens the login screen and returns true. */
fun Fragment.needLogin(): Boolean {
    if (UserInfo.getInstance().token.isNotEmpty()) return false
    // requireContext() throws if the fragment is not attached.
    startActivity(LoginActivity.createIntent(requireContext()))
    return true
}
