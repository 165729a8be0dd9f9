/*
 * Runs the shop profile screen: on open it requests the shop's editable data and a set of OSS
 * upload credentials at the same time, then fills in the name, phone, two photos with their status
 * labels and the delivery switches. Tapping a photo row stores which photo is meant in imageType
 * and opens the image picker; onActivityResult uploads each picked file to OSS with the stored
 * credentials and then saves the resulting URL through modifyProfile. imageType is shared state
 * between the tap, the upload callback and modifyProfile, so tapping the other photo row before an
 * upload ends changes which field that upload's URL is saved under. Uploads depend on getOss
 * having succeeded first; until then picked images are dropped without any message.
 */
package com.dorraro.tuxiaoliu.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.OssBean
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.ImagePickHelper
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.util.UriUtil
import com.dorraro.tuxiaoliu.util.Utils
import com.dorraro.tuxiaoliu.util.loadCornerImage
import com.dorraro.tuxiaoliu.util.visible
import com.dorraro.tuxiaoliu.weight.LoadingDialog
import com.zhihu.matisse.Matisse
import kotlinx.android.synthetic.main.activity_business_info.*
import org.json.JSONObject

class BusinessInfoActivity : BaseActivity(), View.OnClickListener {

    /**
     * Holds only the images from the latest picker result; it is cleared before each new batch is
     * added.
     */
    private val selectedUris: MutableList<Uri> = mutableListOf()

    /**
     * Stays null until getOss answers successfully, and the upload branch in onActivityResult
     * skips every file while it is null.
     */
    private var ossBean: OssBean? = null
    /**
     * 0 selects the shop photo and 1 the cashier photo; set in onClick and read again after the
     * upload finishes.
     */
    private var imageType: Int = 0

    /**
     * One dialog instance is created on first use and reused for every upload.
     */
    private val loadingDialog by lazy { LoadingDialog.newInstance("上传中，请稍等") }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_business_info
    }

    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "店铺资料"

        layoutTel.setOnClickListener(this)
        layoutPhoto.setOnClickListener(this)
        layoutMoney.setOnClickListener(this)
        vStoreRenewal.setOnClickListener(this)
        vStoreSpace.setOnClickListener(this)
        vSMS.setOnClickListener(this)
        vSwitch.setOnClickListener(this)
        vSwitchFree.setOnClickListener(this)

        // showLoading is overridden below to start both network requests, so this call is what
        // loads the screen's data.
        showLoading()
    }

    override fun showLoading() {
        super.showLoading()
        // requestCount is raised before each of the two requests and lowered in both success and
        // failure paths, so it returns to its earlier value once both have answered.
        requestCount++
        HttpHelper.getBusinessEditData(object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                requestCount--
                ToastUtils.showToast(this@BusinessInfoActivity, msg)
            }

            override fun onResponse(json: JSONObject, msg: String) {
                requestCount--

                val shopInfo = json.getJSONObject("shopInfo")
                // optString gives an empty string for a missing key, which is why the image URLs
                // are checked for emptiness before loading.
                val shopName = shopInfo.optString("shopName")
                val shopTel = shopInfo.optString("shopTel")
                val shopImage = shopInfo.optString("shopImage")
                val imageStatus = shopInfo.optString("imageStatus")
                val cashierImage = shopInfo.optString("cashierImage")
                val cashierImageStatus = shopInfo.optString("cashierImageStatus")
                val deliveryHome = shopInfo.optString("deliveryHome")
                val fareFlag = shopInfo.optString("fareFlag")

                tvName.text = shopName
                // The phone is also kept in UserInfo because the result for request code 1 reads
                // it back from there.
                UserInfo.getInstance().storeTel = shopTel
                tvTel.text = shopTel

                if (shopImage.isNotEmpty()) {
                    ivStorePhoto.loadCornerImage(shopImage)
                }
                // Only the exact string "1" shows the status label; any other value, including a
                // missing one, hides it.
                tvPhotoStatus.visibility = if (imageStatus == "1") View.VISIBLE else View.GONE
                if (cashierImage.isNotEmpty()) {
                    ivStoreMoneyPhoto.loadCornerImage(cashierImage)
                }
                tvMoneyPhotoStatus.visibility = if (cashierImageStatus == "1") View.VISIBLE else View.GONE

                vSwitch.isChecked = deliveryHome == "1"

                // Only shopIdentity "3" relabels the delivery row and reveals the second switch,
                // so for other identities fareFlag is never applied.
                if (UserInfo.getInstance().shopIdentity == "3") {
                    tvDeliveryHome.text = "一件代发"
                    line.visible(true)
                    layoutFree.visible(true)

                    vSwitchFree.isChecked = fareFlag == "1"
                }
            }
        })

        requestCount++
        HttpHelper.getOss("0", object : MyCallback<OssBean>() {
            override fun onResponse(bean: OssBean) {
                requestCount--
                ossBean = bean
            }

            override fun onFail(code: String, msg: String) {
                requestCount--
                ToastUtils.showToast(this@BusinessInfoActivity, msg)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    // The new number is not taken from the returned Intent; the edit screen is
                    // expected to have updated UserInfo.storeTel.
                    tvTel.text = UserInfo.getInstance().storeTel
                }

                // 店铺图片
                22222 -> {
                    // Clearing first stops images from an earlier pick from being uploaded again.
                    selectedUris.clear()

                    selectedUris.addAll(Matisse.obtainResult(data!!))
                    // Each picked file is uploaded on its own, each with its own callback and call
                    // to modifyProfile.
                    for (uri in selectedUris) {
                        val filePath = UriUtil.getPathFromUri(uri)

                        // 上传元素
                        ossBean?.let { bean ->
                            if (loadingDialog.isVisible) {
                                loadingDialog.dismiss()
                            }
                            loadingDialog.show(supportFragmentManager, "loading")

                            // OSS
                            val content = bean.content
                            val ossInfo = content.info
                            Utils.uploadFile(
                                this, // context
                                filePath, // filePath
                                ossInfo, // ossInfo
                                object : OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
                                    override fun onFailure(
                                        request: PutObjectRequest?,
                                        clientException: ClientException?,
                                        serviceException: ServiceException?
                                    ) {
                                        // post runs the dialog and toast work on the view's UI
                                        // thread, since the OSS callback can arrive on another
                                        // thread.
                                        layoutPhoto.post {
                                            loadingDialog.dismiss()
                                            ToastUtils.showToast(this@BusinessInfoActivity, "失败：${serviceException.toString()}")
                                        }
                                    }

                                    override fun onSuccess(
                                        request: PutObjectRequest?,
                                        result: PutObjectResult?
                                    ) {
                                        // If imageType is neither 0 nor 1, url stays empty and
                                        // modifyProfile stops with its empty-url toast.
                                        var url = ""

                                        layoutPhoto.post {
                                            loadingDialog.dismiss()
                                            when (imageType) {
                                                0 -> {
                                                    // The stored URL joins the OSS host and the object
                                                    // key with a slash, e.g. host "H" and key "K" give
                                                    // "H/K".
                                                    url = String.format(
                                                        "%s/%s",
                                                        bean.content.info.host,
                                                        request!!.objectKey
                                                    )

                                                    // The preview shows the local file rather than
                                                    // reloading the uploaded URL.
                                                    ivStorePhoto.loadCornerImage(filePath)
                                                    tvPhotoStatus.visibility = View.VISIBLE
                                                }

                                                1 -> {
                                                    url = String.format(
                                                        "%s/%s",
                                                        bean.content.info.host,
                                                        request!!.objectKey
                                                    )

                                                    ivStoreMoneyPhoto.loadCornerImage(filePath)
                                                    tvMoneyPhotoStatus.visibility = View.VISIBLE
                                                }
                                            }
                                            // Runs once per uploaded file, so picking two images
                                            // sends two separate edit requests.
                                            modifyProfile(url = url)
                                        }
                                    }
                                })

                        }
                    }
                }
            }
        }
    }

    /**
     * 修改店铺资料
     */
    private fun modifyProfile(url: String) {
        // Guards against the unmatched imageType case above, so no empty image field is sent.
        if (url.isEmpty()) {
            ToastUtils.showToast(this, "传入的url为空")
            return
        }

        val params = linkedMapOf<String, String>()
        // Each request carries exactly one field, chosen by the current imageType: "shopImage" for
        // 0, "cashierImage" for anything else.
        params[if (imageType == 0) "shopImage" else "cashierImage"] = url

        HttpHelper.editBusinessData(params, object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@BusinessInfoActivity, msg)
            }

            override fun onResponse(json: JSONObject, msg: String) {
                ToastUtils.showToast(this@BusinessInfoActivity, msg)
            }
        })
    }

    /**
     * Dispatches by comparing the clicked view with each synthetic view reference.
     */
    override fun onClick(v: View?) {
        when (v) {
            layoutTel -> {
                val intent = ModifyStoreTelActivity.createIntent(this)
                // Request code 1 is matched in onActivityResult to refresh the phone text.
                startActivityForResult(intent, 1)
            }

            layoutPhoto -> {
                // imageType must be set before the picker opens, because the upload callback reads
                // it only after the image comes back.
                imageType = 0
                openMatisse()
            }

            layoutMoney -> {
                imageType = 1
                openMatisse()
            }

            vStoreRenewal -> {
                val intent = StoreRenewalActivity.createIntentNotFinished(this)
                startActivity(intent)
            }

            vStoreSpace -> {
                val intent = StoreSpaceActivity.createIntentNotFinished(this)
                startActivity(intent)
            }

            vSMS -> {
                val intent = StoreSMSActivity.createIntentNotFinished(this)
                startActivity(intent)
            }

            vSwitch -> {
                // No checked state is sent; the request carries only the callback, and the switch
                // keeps whatever state the click gave it whatever the reply.
                HttpHelper.changeDeliveryHome(object : StringCallback() {
                    override fun onFail(code: String, msg: String) {
                        ToastUtils.showToast(this@BusinessInfoActivity, msg)
                    }

                    override fun onResponse(json: JSONObject, msg: String) {
                        ToastUtils.showToast(this@BusinessInfoActivity, msg)
                    }
                })
            }

            vSwitchFree -> {
                // Same pattern as vSwitch, for the free-shipping switch that only identity "3"
                // shows.
                HttpHelper.changeFree(object : StringCallback() {
                    override fun onFail(code: String, msg: String) {
                        ToastUtils.showToast(this@BusinessInfoActivity, msg)
                    }

                    override fun onResponse(json: JSONObject, msg: String) {
                        ToastUtils.showToast(this@BusinessInfoActivity, msg)
                    }
                })
            }
        }
    }

    private fun openMatisse() {
        // onActivityResult reads this picker's result with Matisse under request code 22222.
        ImagePickHelper.create(this).pickImage()
    }

    companion object {
        /**
         * Callers start this screen through this Intent; it takes no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, BusinessInfoActivity::class.java)
        }
    }

}
