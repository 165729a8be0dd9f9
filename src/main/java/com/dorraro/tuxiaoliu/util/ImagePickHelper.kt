/*
 * Opens Matisse's picker for a single image, with an in-picker camera whose photos are shared
 * through the app's FileProvider authority. Instances come only from create. The result reaches
 * the activity's onActivityResult under request code 22222.
 */
package com.dorraro.tuxiaoliu.util

import android.app.Activity
import android.content.pm.ActivityInfo
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

class ImagePickHelper private constructor(private val activity: Activity) {
    /**
     * The captured photo's URI is built under this authority, so it has to match the FileProvider
     * that the app declares.
     */
    private val fileProviderAuthority = "com.dorraro.tuxiaoliu.fileprovider"
    companion object {
        fun create(activity: Activity): ImagePickHelper {
            return ImagePickHelper(activity)
        }
    }
    fun pickImage() {
        Matisse.from(activity)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .countable(true)
            .maxSelectable(1)
            .capture(true)
            .captureStrategy(CaptureStrategy(true, fileProviderAuthority))
            .gridExpectedSize(Dimens.dp2px(120f))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.75f)
            .imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
            .forResult(22222)
    }
}
