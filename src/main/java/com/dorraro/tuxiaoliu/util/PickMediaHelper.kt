/*
 * Wraps PictureSelector to start the camera or gallery for images or videos, with Glide loading
 * the previews. Each method builds a new request from the selector made once per helper. Every
 * method returns its result under PictureConfig.CHOOSE_REQUEST, so the request code alone does not
 * show which method started the pick.
 */
package com.dorraro.tuxiaoliu.util

import android.app.Activity
import android.content.pm.ActivityInfo
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig

class PickMediaHelper private constructor(activity: Activity){
    private val selector: PictureSelector = PictureSelector.create(activity)
    companion object {
        fun create(activity: Activity): PickMediaHelper{
            return PickMediaHelper(activity)
        }
    }
    /**
     * The defaults give a square crop; aspectX and aspectY matter only when enableCrop is true.
     */
    fun startCamera(enableCrop: Boolean = true, aspectX: Int = 1, aspectY: Int = 1) {
        selector
            .openCamera(PictureConfig.TYPE_IMAGE)
            .loadImageEngine(GlideEngine.getInstance())
            .isWeChatStyle(true)
            .enableCrop(enableCrop)
            .withAspectRatio(aspectX, aspectY)
            .rotateEnabled(false)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * A maxSelectNum above 1 allows several images, and isCamera adds a capture entry to the grid.
     */
    fun startGallery(
        maxSelectNum: Int = 1,
        isCamera: Boolean = false,
        enableCrop: Boolean = true,
        aspectX: Int = 1,
        aspectY: Int = 1
    ) {
        selector.openGallery(PictureConfig.TYPE_IMAGE)
            .loadImageEngine(GlideEngine.getInstance())
            .isCamera(isCamera)
            .isWeChatStyle(true)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
            .maxSelectNum(maxSelectNum)
            .isZoomAnim(false)
            .enableCrop(enableCrop)
            .withAspectRatio(aspectX, aspectY)
            .rotateEnabled(false)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Recording stops at 30 seconds.
     */
    fun recordVideo() {
        selector
            .openCamera(PictureConfig.TYPE_VIDEO)
            .loadImageEngine(GlideEngine.getInstance())
            .recordVideoSecond(30)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Only videos lasting from 5 to 30 seconds are offered.
     */
    fun pickVideo(isCamera: Boolean) {
        selector.openGallery(PictureConfig.TYPE_VIDEO)
            .loadImageEngine(GlideEngine.getInstance())
            .isCamera(isCamera)
            .isWeChatStyle(true)
            .videoMinSecond(5)
            .videoMaxSecond(30)
            .isZoomAnim(false)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }
}
