/*
 * Runs a merchant or supplier sign-up form: it loads the applicant's saved registration and two
 * storage upload configs, lets the user fill text fields, pick a category, scan an invite code and
 * upload five photos, then submits everything in one request. initData builds the five photo slots
 * and then calls showLoading, which starts the three loading requests whose callbacks fill the
 * form and the lateinit configs. Each photo tap records its slot in uploadIndex before opening the
 * picker, and onActivityResult uploads the picked file into that slot. A successful submit fetches
 * the registration info again, so the form picks up the server's new status.
 */
package com.dorraro.tuxiaoliu.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.OSSResult
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.JoinUsPhotoAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.HomeClassificationBean
import com.dorraro.tuxiaoliu.bean.JoinUsBean
import com.dorraro.tuxiaoliu.bean.JoinUsImageBean
import com.dorraro.tuxiaoliu.bean.OssBean
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.DeviceUtils
import com.dorraro.tuxiaoliu.util.ImagePickHelper
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.util.UriUtil
import com.dorraro.tuxiaoliu.util.Utils
import com.dorraro.tuxiaoliu.weight.LoadingDialog
import com.zhihu.matisse.Matisse
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import org.xutils.view.annotation.Event
import org.xutils.x

class JoinUsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Config from a getOss request of type "1"; used for slots 0 to 2 (ID card front, back and
     * licence), and it must be assigned before such an upload starts.
     */
    private lateinit var ossBeanPrivate: OssBean
    /**
     * Config from a getOss request of type "0"; used for slots 3 and 4 (shop front and cashier
     * photos).
     */
    private lateinit var ossBeanPublic: OssBean
    /**
     * Slot index set by the last photo tap; read again when an upload finishes to choose the slot
     * that gets the URL.
     */
    private var uploadIndex = 0
    /**
     * Set only together with tvTag's text (picker or saved info), so the tvTag check in commit
     * runs before this lateinit is read.
     */
    private lateinit var sortId: String
    private lateinit var photoAdapter: JoinUsPhotoAdapter
    /**
     * Sent as shopType on submit and on info loads; first taken from the "type" extra, then
     * replaced by the server's value.
     */
    private var shopType = "2"
    private val imageList = arrayListOf<JoinUsImageBean>()
    /**
     * Created on first use and shown once per upload.
     */
    private val loadingDialog by lazy {
        LoadingDialog.newInstance("上传中，请稍等")
    }
    private var referCode: String? = null

    override fun getContentLayoutId(): Int = R.layout.activity_join_us

    //点击提交申请
    @Event(R.id.vCommit)
    private fun commit(view: View) {
        // Checks fields in screen order and stops at the first empty one, showing that field's
        // hint as the message.
        val map = hashMapOf<String, String>()
        val etPhone = findViewById<EditText>(R.id.etPhone)
        if (etPhone.length() == 0) {
            ToastUtils.showToast(this, etPhone.hint.toString())
            return
        }
        val etTel = findViewById<EditText>(R.id.etTel)
        if (etTel.length() == 0) {
            ToastUtils.showToast(this, etTel.hint.toString())
            return
        }
        val etName = findViewById<EditText>(R.id.etName)
        if (etName.length() == 0) {
            ToastUtils.showToast(this, etName.hint.toString())
            return
        }
        val tvTag = findViewById<TextView>(R.id.tvTag)
        if (tvTag.length() == 0) {
            ToastUtils.showToast(this, tvTag.hint.toString())
            return
        }
        val etAddress = findViewById<EditText>(R.id.etAddress)
        if (etAddress.length() == 0) {
            ToastUtils.showToast(this, etAddress.hint.toString())
            return
        }
        // Slots are checked in order 0 to 4, so the label of the first slot without an uploaded
        // URL is shown.
        imageList.forEach {
            if (it.url.isEmpty()) {
                ToastUtils.showToast(this, it.label)
                return
            }
        }
        map["phone"] = "${etPhone.text}"//必须
        map["shopName"] = "${etName.text}"//必须
        map["sortId"] = sortId//必须
        map["shopTel"] = "${etTel.text}"//必须 商家电话
        map["shopAddr"] = "${etAddress.text}"//必须 商家地址
        // Indices follow the order that initData adds the slots in.
        map["idcardUrl"] = imageList[0].url//必须：身份证正面
        map["idcardUrlBack"] = imageList[1].url//必须：身份证反面
        map["businessLicense"] = imageList[2].url//必须：营业执照
        map["shopImage"] = imageList[3].url//必须 门头照
        map["cashierImage"] = imageList[4].url//必须 收银台照
        map["shopType"] = shopType//2:商家入驻
        // Optional: sent only when a code came from the extra, a scan or the saved info.
        referCode?.let { map["referCode"] = it }
        HttpHelper.shopRegister(map, object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@JoinUsActivity, msg)
            }

            override fun onResponse(json: JSONObject, msg: String) {
                ToastUtils.showToast(this@JoinUsActivity, msg)
                // Reloads so the status returned by the server (for example pending) locks or
                // annotates the form.
                reloadShopInfo()
            }
        })
    }

    private fun reloadShopInfo() {
        // Counted like the requests in showLoading; ShopInfoCallback lowers the count on both
        // success and failure.
        requestCount++
        HttpHelper.getShopRegisterInfo(shopType, ShopInfoCallback())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request 2 is the scanner started from onClick.
                2 -> {
                    //处理扫描结果（在界面上显示）
                    var result = data?.getStringExtra("result_string")
                    if (!result.isNullOrEmpty()) {
                        // Keeps only the query text. For "x?TYPE_CODE=R_S_JOIN_US&inviterCode=A1",
                        // result becomes "TYPE_CODE=R_S_JOIN_US&inviterCode=A1"; with no "?" left,
                        // the text is appended to itself after a "?", so Uri.parse reads it as the
                        // query and getQueryParameter can find both keys.
                        result = result.substringAfter("?")
                        if (result.contains("?").not()) result += "?$result"
                        val uri = Uri.parse(result)
                        val typeCode = uri.getQueryParameter("TYPE_CODE")
                        if (typeCode == "R_S_JOIN_US") {
                            if (uri.getQueryParameter("inviterCode") != null) {
                                referCode = uri.getQueryParameter("inviterCode")
                                findViewById<EditText>(R.id.etCode).setText(referCode)
                                // Returns only on a valid code; an empty result, another TYPE_CODE
                                // or a missing inviterCode all fall through to the error toast.
                                return
                            }
                        }
                    }
                    ToastUtils.showToast(this, "邀请码错误，请重新扫描~")
                }
                22222 -> {
                    // Every picked Uri is uploaded into the slot at uploadIndex.
                    val uris = Matisse.obtainResult(data)
                    if (uris.isNullOrEmpty()) return
                    uris.forEach {
                        val path = UriUtil.getPathFromUri(it)
                        // Slots 3 and 4 go to the public config, and 0 to 2 to the private one.
                        if (uploadIndex > 2) {
                            uploadImg(ossBeanPublic.content.info, path)
                        } else {
                            uploadImg(ossBeanPrivate.content.info, path)
                        }
                    }
                }
            }
        }
    }

    /**
     * Categories from the last ShopInfoCallback; picker positions index this list directly.
     */
    private val sortList = arrayListOf<HomeClassificationBean.ContentBean.SortListBean>()
    override fun onClick(v: View) {
        // Matches the clicked view against each view found by its id.
        when (v) {
            findViewById<TextView>(R.id.tvTag) -> {
                DeviceUtils.hideSoftInput(this, v)
                // Names are added in sortList order, so options1 from the picker is also a
                // sortList index.
                val list = arrayListOf<String>()
                sortList.forEach {
                    list.add(it.sortName)
                }
                val listener = OnOptionsSelectListener { options1, _, _, _ ->
                    val tvTag = findViewById<TextView>(R.id.tvTag)
                    tvTag.text = sortList[options1].sortName
                    sortId = sortList[options1].id
                }
                // The picker is attached to the activity's content view.
                val builder = OptionsPickerBuilder(this, listener).setDecorView(
                        window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
                ).build<String>()
                builder.setPicker(list)
                builder.show()
            }
            findViewById<ImageView>(R.id.vScan) -> {
                val intent = Intent(this, CaptureActivity::class.java)
                startActivityForResult(intent, 2)
            }
            else -> {
            }
        }
    }

    /**
     * Starts both OSS config loads and the registration info load together; each adds one to
     * requestCount, and its callback takes one away.
     */
    override fun showLoading() {
        super.showLoading()
        requestCount++
        HttpHelper.getOss("0", OssCallback("0"))
        requestCount++
        HttpHelper.getOss("1", OssCallback("1"))
        requestCount++
        HttpHelper.getShopRegisterInfo(shopType, ShopInfoCallback())
    }

    /**
     * type "1" fills ossBeanPrivate, and any other type fills ossBeanPublic.
     */
    private inner class OssCallback(private val type: String) : MyCallback<OssBean>() {
        override fun onFail(code: String, msg: String) {
            requestCount--
            ToastUtils.showToast(this@JoinUsActivity, msg)
        }

        override fun onResponse(bean: OssBean) {
            requestCount--
            if (type == "1") {
                ossBeanPrivate = bean
            } else {
                ossBeanPublic = bean
            }
        }
    }

    private inner class ShopInfoCallback : MyCallback<JoinUsBean>() {
        override fun onFail(code: String, msg: String) {
            requestCount--
            ToastUtils.showToast(this@JoinUsActivity, msg)
        }

        /**
         * Fills the form from the saved registration and needs imageList to already hold five
         * slots and photoAdapter to be set, which initData does before showLoading.
         */
        override fun onResponse(bean: JoinUsBean) {
            requestCount--
            sortList.clear()
            sortList.addAll(bean.content.info.sortList)
            val info = bean.content.info
            // This server value replaces the extra and is used on later submits and reloads.
            shopType = info.shopType
            tvTitle.text = if (info.shopType == "2") "商家入驻" else "供应商入驻"
            findViewById<EditText>(R.id.etTel).setText(info.shopTel)
            findViewById<EditText>(R.id.etPhone).setText(info.phone)
            findViewById<EditText>(R.id.etName).setText(info.shopName)
            // The saved category is shown only if its id is in the returned sortList; otherwise
            // sortId stays as it was.
            val shopSort: HomeClassificationBean.ContentBean.SortListBean? =
                    info.sortList.firstOrNull { it.id == info.sortId }
            shopSort?.let {
                findViewById<TextView>(R.id.tvTag).text = it.sortName
                sortId = it.id
            }
            findViewById<EditText>(R.id.etAddress).setText(info.shopAddr)
            // Status "1" locks the phone, name, category and address fields, hides the code row
            // and turns the submit button into a grey, unclickable "审核中" label; status "3" shows
            // the rejection memo.
            when (info.status) {
                "1" -> {
                    findViewById<EditText>(R.id.etPhone).isFocusable = false
                    findViewById<EditText>(R.id.etName).isFocusable = false
                    findViewById<TextView>(R.id.tvTag).isClickable = false
                    findViewById<TextView>(R.id.tvTag).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    findViewById<EditText>(R.id.etAddress).isFocusable = false
                    findViewById<LinearLayout>(R.id.layoutCode).visibility = View.GONE
                    findViewById<TextView>(R.id.vCommit)
                            .setBackgroundColor(Color.parseColor("#EEEEEE"))
                    findViewById<TextView>(R.id.vCommit).isClickable = false
                    findViewById<TextView>(R.id.vCommit).text = "审核中"
                    findViewById<TextView>(R.id.vCommit).setTextColor(
                            Color.parseColor("#ffffff")
                    )
                }
                "3" -> { //驳回显示原因
                    findViewById<TextView>(R.id.tvRejectReason).apply {
                        text = String.format("拒绝理由：%s", info.checkMemo)
                        visibility = View.VISIBLE
                    }
                }
                else -> {
                }
            }
            imageList[0].url = info.idcardUrl
            imageList[1].url = info.idcardUrlBack
            imageList[2].url = info.businessLicense
            imageList[3].url = info.shopImage
            imageList[4].url = info.cashierImage
            // Both ID card slots share the ID card status and memo; a status of "3" marks a slot
            // as rejected.
            imageList[0].isReject = info.idcardStatus == "3"
            imageList[1].isReject = info.idcardStatus == "3"
            imageList[2].isReject = info.businessLicenseStatus == "3"
            imageList[3].isReject = info.shopImageStatus == "3"
            imageList[4].isReject = info.cashierImageStatus == "3"
            // A null memo becomes an empty reason.
            imageList[0].reason = info.idcardMemo ?: ""
            imageList[1].reason = info.idcardMemo ?: ""
            imageList[2].reason = info.businessLicenseMemo ?: ""
            imageList[3].reason = info.shopImageMemo ?: ""
            imageList[4].reason = info.cashierImageMemo ?: ""
            // The adapter gets the overall status as well as the slot data before it redraws.
            photoAdapter.status = info.status
            photoAdapter.notifyDataSetChanged()

            // A code saved on the server overrides any code from the extra and can no longer be
            // edited.
            if (TextUtils.isEmpty(info.referCode).not()) {
                referCode = info.referCode
                findViewById<EditText>(R.id.etCode).setText(referCode)
                findViewById<EditText>(R.id.etCode).isEnabled = false
            }
        }
    }

    private fun uploadImg(info: OssBean.ContentBean.InfoBean, path: String) {
        // Dismissing first stops a second upload from showing the dialog twice.
        if (loadingDialog.isVisible) loadingDialog.dismiss()
        loadingDialog.show(supportFragmentManager, "loading")
        Utils.uploadFile(this, path, info, object : OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                request as PutObjectRequest
                // Posting through a view runs the dialog and adapter updates on the main thread.
                findViewById<TextView>(R.id.vCommit).post {
                    loadingDialog.dismiss()
                    imageList[uploadIndex].url = String.format("%s/%s", info.host, request.objectKey)
                    imageList[uploadIndex].path = path
                    photoAdapter.notifyDataSetChanged()
                }
            }

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                findViewById<TextView>(R.id.vCommit).post {
                    loadingDialog.dismiss()
                    ToastUtils.showToast(this@JoinUsActivity, "失败：$serviceException")
                }
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Binds @Event handlers such as commit to their views.
        x.view().inject(this)
        // The "type" extra must be present; newIntent always puts one.
        shopType = intent.getStringExtra("type")!!
        // Slot order 0 to 4 is fixed: ID front, ID back, licence, shop front, cashier; commit and
        // ShopInfoCallback rely on it.
        imageList.add(JoinUsImageBean(R.mipmap.bg_id_card_up, "上传身份证正面"))
        imageList.add(JoinUsImageBean(R.mipmap.bg_id_card_down, "上传身份证反面"))
        imageList.add(JoinUsImageBean(R.mipmap.bg_yingyezhizhao, "上传营业执照原件"))
        imageList.add(JoinUsImageBean(R.mipmap.bg_photo, "上传门头照"))
        imageList.add(JoinUsImageBean(R.mipmap.bg_photo, "上传收银台照"))
        photoAdapter = JoinUsPhotoAdapter()
        photoAdapter.setItems(imageList)
        photoAdapter.callback = photoCallback
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(
                    this@JoinUsActivity
            )
            adapter = photoAdapter
        }
        findViewById<TextView>(R.id.tvTag).setOnClickListener(this)
        findViewById<ImageView>(R.id.vScan).setOnClickListener(this)
        // A null "code" extra leaves referCode null and the code field untouched.
        referCode = intent?.getStringExtra("code")
        referCode?.let {
            findViewById<EditText>(R.id.etCode).setText(referCode)
        }
        // Called last so the slots, adapter and listeners exist before the callbacks use them.
        showLoading()
    }

    private val photoCallback = object : JoinUsPhotoAdapter.Callback {
        // Records the tapped slot before picking, because onActivityResult and the upload callback
        // read uploadIndex to find the target.
        override fun onUploadClick(position: Int) {
            uploadIndex = position
            ImagePickHelper.create(this@JoinUsActivity).pickImage()
        }
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context, type: String, code: String?): Intent {
            return Intent().apply {
                setClass(context, JoinUsActivity::class.java)
                putExtra("type", type)
                putExtra("code", code)
            }
        }
    }
}
