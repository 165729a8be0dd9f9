/*
 * Runs a barcode and QR scanner and returns its outcome to the caller through setResult. initData
 * adds a CaptureFragment tagged scan that uses the shared analyzeCallback, and onResume later
 * finds that fragment by its tag and changes its beep fields through reflection. An image picked
 * from the gallery goes through analyzePhoto, which decodes it with ZXing and reports through the
 * same callback. Camera and gallery results therefore reach the caller in one form: result_type 1
 * with the decoded text, or 2 with an empty string.
 */
package com.dorraro.tuxiaoliu.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.util.PickMediaHelper
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.uuzuche.lib_zxing.camera.BitmapLuminanceSource
import com.uuzuche.lib_zxing.decoding.DecodeFormatManager
import qiu.niorgai.StatusBarCompat
import java.util.Hashtable
import java.util.Vector

/**
 * 二维码扫描界面
 */
class CaptureActivity : BaseActivity() {
    override fun getContentLayoutId() = R.layout.activity_capture

    override fun getTitleBarLayoutId() = 0

    override fun onResume() {
        super.onResume()
        // The tag scan is the one initData used when adding the fragment; if no fragment is found,
        // the !! throws.
        val captureFragment = supportFragmentManager.findFragmentByTag("scan")
        val fragmentClass = captureFragment!!.javaClass
        // getDeclaredField looks only at the fragment's own class and throws NoSuchFieldException
        // if BEEP_VOLUME is not declared there; the field is then set to 0f.
        val beepVolume = fragmentClass.getDeclaredField("BEEP_VOLUME")
        beepVolume.isAccessible = true
        beepVolume.set(captureFragment, 0f)
        // One second later, CaptureResumeTask sets the fragment's playBeep field to false; it is
        // posted on the back button's message queue.
        findViewById<ImageView>(R.id.vBack).postDelayed(CaptureResumeTask(captureFragment), 1000)
    }

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarCompat.translucentStatusBar(this, true)
        StatusBarCompat.cancelLightStatusBar(this)
        findViewById<ImageView>(R.id.vBack).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.vAlbum).setOnClickListener {
            // Opens the gallery with cropping and the camera option switched off; picked files are
            // handled in onActivityResult.
            PickMediaHelper.create(this).startGallery(enableCrop = false, isCamera = false)
        }
        val captureFragment = CaptureFragment()
        captureFragment.setAnalyzeCallback(analyzeCallback)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_zxing_container, captureFragment, "scan")
        transaction.commit()
    }

    /**
     * Shared by the camera fragment and analyzePhoto. Both branches finish with RESULT_OK, so a
     * caller tells success from failure only by result_type.
     */
    private val analyzeCallback = object : CodeUtils.AnalyzeCallback {
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            val resultIntent = Intent()
            val bundle = Bundle()
            bundle.putInt("result_type", 1)
            bundle.putString("result_string", result)
            resultIntent.putExtras(bundle)
            this@CaptureActivity.setResult(RESULT_OK, resultIntent)
            finish()
        }

        override fun onAnalyzeFailed() {
            val resultIntent = Intent()
            val bundle = Bundle()
            bundle.putInt("result_type", 2)
            bundle.putString("result_string", "")
            resultIntent.putExtras(bundle)
            this@CaptureActivity.setResult(RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes go only to super.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            var lastSelectPath: String? = ""
            for (media in selectList) {
                // Takes the first non-null of the cut, compressed, then original path as the file path.
                lastSelectPath = if (media.cutPath != null) {
                    media.cutPath
                } else if (media.compressPath != null) {
                    media.compressPath
                } else {
                    media.path
                }
                // analyzePhoto runs once for each selected item, and each run reports through
                // analyzeCallback.
                analyzePhoto(lastSelectPath, analyzeCallback)
            }
        }
    }

    /**
     * Decodes the image at reduced size and reports through callback, whose failure branch also runs when
     * no code is found.
     */
    private fun analyzePhoto(path: String?, callback: CodeUtils.AnalyzeCallback?) {
        val options = BitmapFactory.Options()
        // This first decode only fills options.outWidth and outHeight.
        options.inJustDecodeBounds = true
        var bitmap = BitmapFactory.decodeFile(path, options) // 此时返回bm为空
        options.inJustDecodeBounds = false
        //缩放比
        var be = (options.outHeight / 400f).toInt()
        // The sample size depends on height alone: an image 1200 pixels tall gives 3, while
        // anything under 400 gives 0, which is raised to 1 for a full-size decode.
        if (be <= 0) be = 1
        options.inSampleSize = be
        //重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false
        bitmap = BitmapFactory.decodeFile(path, options)
        val reader = MultiFormatReader()

        val hints = Hashtable<DecodeHintType, Any>(2)
        // 可以解析的编码类型
        var decodeFormats: Vector<BarcodeFormat> = Vector()
        // The vector was created empty on the line above, so this branch always fills it with the
        // 1D, QR and Data Matrix format sets.
        if (decodeFormats.isEmpty()) {
            decodeFormats = Vector()


            // 这里设置可扫描的类型
            decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS)
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS)
            decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS)
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats)

        reader.setHints(hints)
        var result: Result? = null

        try {
            // decodeWithState uses the hints set above, whereas MultiFormatReader.decode(image)
            // would clear them first.
            result = reader.decodeWithState(BinaryBitmap(HybridBinarizer(BitmapLuminanceSource(bitmap))))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (result != null) {
            callback?.onAnalyzeSuccess(bitmap, result.text)
        } else {
            callback?.onAnalyzeFailed()
        }
    }
}
