/*
 * Exposes native actions to the page in WebActivity's WebView through a JavaScript bridge. WebView
 * calls @JavascriptInterface methods on its own background thread, not the main thread, so most
 * methods here post their work onto the WebView so it runs on the UI thread. setPictureOption is
 * the exception: it writes the picker options straight into the activity. pickMedia later reads
 * those options when the page opens a file chooser.
 */
package com.dorraro.tuxiaoliu.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.webkit.JavascriptInterface
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.event.JumpEvent
import com.dorraro.tuxiaoliu.util.FileUtils
import com.dorraro.tuxiaoliu.util.ImageUtils
import com.dorraro.tuxiaoliu.util.NotProguard
import com.dorraro.tuxiaoliu.util.ShareHelper
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.weight.LollipopFixedWebView
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

 class JsFunction(val activity: WebActivity){

    @JavascriptInterface //本地方法添加注解
    @NotProguard
    fun call(){
        // Posting to the WebView moves the intent onto the UI thread. ACTION_DIAL only opens the
        // dialer with the number filled in, so no call permission is involved.
        activity.findViewById<LollipopFixedWebView>(R.id.webView).post {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:05550000000"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        }
    }


    @JavascriptInterface //本地方法添加注解
    @NotProguard
    fun jumpLogin() {
        activity.findViewById<LollipopFixedWebView>(R.id.webView).post {
            activity.startActivity(LoginActivity.createIntent(activity))
        }
    }

    @JavascriptInterface //本地方法添加注解
    @NotProguard
    fun jumpMine() {
        activity.findViewById<LollipopFixedWebView>(R.id.webView).post {
            // Finishing this activity returns the user to whatever screen launched it.
            activity.finish()
        }
    }


    @JavascriptInterface //本地方法添加注解
    @NotProguard
    fun jumpShop() {
        activity.findViewById<LollipopFixedWebView>(R.id.webView).post {
            // This class only publishes the event; any handling happens in subscribers registered
            // on the default EventBus.
            EventBus.getDefault().post(JumpEvent("shop"))
        }
    }

    @JavascriptInterface //本地方法添加注解
    @NotProguard
    fun saveImage(url: String) {
        activity.findViewById<LollipopFixedWebView>(R.id.webView).post {
            // SIZE_ORIGINAL asks Glide for the bitmap at its full size instead of scaling it to a
            // view.
            Glide.with(activity).asBitmap().load(url).into(object : CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val date = Date()
                    // The pattern gives an eight-digit date, an underscore and a six-digit time,
                    // so two saves within the same second produce the same file name.
                    val format = SimpleDateFormat("yyyyMMdd_HHmmss")
                    val str = format.format(date)

                    val isCreate = FileUtils.ensureDir(FileUtils.toFile(activity.cameraDir))

                    if (isCreate) {
                        // cameraDir always ends with a separator, so the stamp and extension are
                        // appended directly.
                        val fileName = "${activity.cameraDir}$str.jpg"

                        val isSuccess = ImageUtils.saveBitmap(resource, fileName, Bitmap.CompressFormat.JPEG)
                        if (isSuccess) {
                            ToastUtils.showToast(activity, "保存到相册成功")
                            // The media-scanner broadcast asks the system to index the new file so
                            // it shows up in the gallery.
                            val localIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            localIntent.data = Uri.fromFile(File(fileName))
                            activity.sendBroadcast(localIntent)
                        }


                    }
                }

                // The bitmap is not kept after onResourceReady, so there is nothing to release
                // here.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

            })
        }


    }

    @JavascriptInterface //本地方法添加注解
    @NotProguard
    fun setPictureOption(cameraEnabled: Boolean, columnCount: Int, maxSelectCount: Int) {
        // These are set on the bridge thread without posting. maxSelectCount and cameraEnabled
        // take effect the next time pickMedia opens the gallery.
        activity.cameraEnabled = cameraEnabled
        activity.columnCount = columnCount
        activity.maxSelectCount = maxSelectCount

    }

    @JavascriptInterface //本地方法添加注解
    @NotProguard
    fun shareByApp(type: String, url: String?) {
        activity.findViewById<LollipopFixedWebView>(R.id.webView).post {
            // type and url are passed through unchanged, and url may be null.
            ShareHelper.share(activity, type, url)
        }
    }

}
