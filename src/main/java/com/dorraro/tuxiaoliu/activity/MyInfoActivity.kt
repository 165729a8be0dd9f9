/*
 * Shows and edits the user's profile: avatar, nickname, phone and WeChat binding. initData
 * registers with EventBus, sets the click listeners and calls showLoading. showLoading fetches the
 * upload settings into ossBean and fills the views from the user data request. Picking an avatar
 * uploads each chosen file with ossBean's settings and then saves the resulting URL as headUrl.
 * WeChat binding sends an auth request whose state is this class name, and a WXBindEvent with the
 * same tag triggers bindWechat; onDestroy unregisters from EventBus to pair with the register in
 * initData.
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
import com.dorraro.tuxiaoliu.bean.UserDataBean
import com.dorraro.tuxiaoliu.event.WXBindEvent
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.ImagePickHelper
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.util.UriUtil
import com.dorraro.tuxiaoliu.util.Utils
import com.dorraro.tuxiaoliu.util.loadCircle
import com.dorraro.tuxiaoliu.weight.LoadingDialog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zhihu.matisse.Matisse

import kotlinx.android.synthetic.main.activity_my_info.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.xutils.common.util.LogUtil

class MyInfoActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Builds the plain intent that opens this screen; it takes no extras.
         */
        fun createIntent(context: Context): Intent = Intent(context, MyInfoActivity::class.java)
    }

    /**
     * Stays null until getOss answers, and while it is null a picked image is not uploaded,
     * because the upload runs inside ossBean?.let.
     */
    private var ossBean: OssBean? = null
    /**
     * Holds the URIs from the latest picker result; it is cleared before each refill, so earlier
     * picks are not uploaded again.
     */
    private val mSelected: MutableList<Uri> = mutableListOf()

    /**
     * Built on first use, so the same dialog instance serves every upload.
     */
    private val loadingDialog by lazy { LoadingDialog.newInstance("上传中，请稍等") }

    // Loads the upload settings and the user's profile
    override fun showLoading() {
        super.showLoading()
        // requestCount is raised before each call and lowered in both onResponse and onFail, so
        // each request returns it to where it was, however the request ends.
        requestCount++
        HttpHelper.getOss("0", object :MyCallback<OssBean>(){
            override fun onResponse(bean: OssBean) {
                requestCount--
                ossBean = bean
            }

            override fun onFail(code: String, msg: String) {
                requestCount--
                ToastUtils.showToast(this@MyInfoActivity, msg)
            }

        })
        requestCount++
        HttpHelper.userData(object : MyCallback<UserDataBean>(){
            override fun onResponse(bean: UserDataBean) {
                requestCount--
                ivAvatar.loadCircle(bean.content.userInfo.headUrl)
                tvNickname.text = bean.content.userInfo.nickName
                // An empty phone shows the tvNoPhone placeholder and hides tvPhone; otherwise the
                // number is shown and the placeholder hidden.
                if (bean.content.userInfo.phone.isEmpty()) {
                    tvNoPhone.visibility = View.VISIBLE
                    tvPhone.visibility = View.GONE
                } else {
                    tvPhone.text = bean.content.userInfo.phone
                    tvNoPhone.visibility = View.GONE
                    tvPhone.visibility = View.VISIBLE
                }
                // The same swap for the WeChat nickname: an empty wxNickName shows tvNoWeXin
                // instead of tvWeXin.
                if (bean.content.userInfo.wxNickName.isEmpty()) {
                    tvNoWeXin.visibility = View.VISIBLE
                    tvWeXin.visibility = View.GONE
                } else {
                    tvWeXin.text = bean.content.userInfo.wxNickName
                    tvNoWeXin.visibility = View.GONE
                    tvWeXin.visibility = View.VISIBLE
                }
            }

            override fun onFail(code: String, msg: String) {
                requestCount--
                ToastUtils.showToast(this@MyInfoActivity, msg)
            }

        })
    }

    override fun getContentLayoutId(): Int = R.layout.activity_my_info

    /**
     * Receives every posted event type; only a WXBindEvent whose tag matches is acted on.
     */
    @Subscribe
    fun onEvent(event: Any) {
        if (event is WXBindEvent) {
            // The tag is compared with this class name, which is the value onClick puts in the
            // auth request's state, so other screens' auth results are ignored.
            if (event.tag == this::class.java.name) {
                val code = event.code
                // Sends the auth code as wxcode. On success, the wechat flag in UserInfo is set,
                // which makes later taps on layoutWeXin return early.
                HttpHelper.bindWechat(linkedMapOf("wxcode" to code), object : StringCallback() {
                    override fun onFail(code: String, msg: String) {
                        ToastUtils.showToast(this@MyInfoActivity, msg)
                    }

                    override fun onResponse(json: JSONObject, msg: String) {
                        ToastUtils.showToast(this@MyInfoActivity, msg)
                        UserInfo.getInstance().wechat = true
                    }

                })
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        tvTitle.text = "个人资料"
        layoutAvatar.setOnClickListener(this)
        layoutNickname.setOnClickListener(this)
        layoutPhone.setOnClickListener(this)
        layoutWeXin.setOnClickListener(this)
        vSwitch.setOnClickListener(this)

        // Runs after the listeners are set and the title is filled.
        showLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request code 1 is the one onClick uses for the nickname screen; the new name is
                // read from UserInfo, not from the result intent.
                1 -> tvNickname.text = UserInfo.getInstance().nickname
                // images chosen in the picker
                22222 -> {
                    mSelected.clear()
                    mSelected.addAll(Matisse.obtainResult(data!!))
                    for (mUri in mSelected) {
                        // The file path serves both as the upload source and as the image shown
                        // locally once the upload succeeds.
                        val path = UriUtil.getPathFromUri(mUri)
                        ossBean?.let { bean ->
                            if (loadingDialog.isVisible) loadingDialog.dismiss()
                            // A dialog that is still visible is dismissed first, so show is never
                            // called on a dialog that is already showing.
                            loadingDialog.show(supportFragmentManager, "loading")
                            // Both callbacks post their UI work through ivAvatar.post, so the
                            // dialog and views are changed on the main thread.
                            Utils.uploadFile(this, path, bean.content.info, object : OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
                                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                                    ivAvatar.post {
                                        loadingDialog.dismiss()
                                        // The URL joins the host and the object key with a slash;
                                        // for example, host cdn and key img/1.jpg give
                                        // cdn/img/1.jpg.
                                        val avatar = "${bean.content.info.host}/${request?.objectKey}"
                                        // Shows the local file right away instead of fetching the
                                        // uploaded copy.
                                        ivAvatar.loadCircle(path)

                                        HttpHelper.setUserData(linkedMapOf("headUrl" to avatar), object : StringCallback() {
                                            override fun onFail(code: String, msg: String) {
                                                ToastUtils.showToast(this@MyInfoActivity, msg)
                                            }

                                            override fun onResponse(json: JSONObject, msg: String) {
                                                ToastUtils.showToast(this@MyInfoActivity, msg)
                                                // faceUrl in UserInfo changes only after the server
                                                // accepts the new headUrl.
                                                UserInfo.getInstance().faceUrl = avatar
                                            }
                                        })
                                    }
                                }

                                override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                                    ivAvatar.post {
                                        loadingDialog.dismiss()
                                        ToastUtils.showToast(this@MyInfoActivity, "失败：$serviceException")
                                    }
                                }
                            })
                        }
                    }
                    LogUtil.d("mSelected: $mSelected")
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            // The picker's result returns to onActivityResult under request code 22222.
            layoutAvatar -> ImagePickHelper.create(this).pickImage()
            layoutNickname -> startActivityForResult(ModifyNicknameActivity.createIntent(this), 1)
            layoutPhone -> {
                // A non-empty phone in UserInfo makes the tap do nothing, so the phone screen
                // opens only when no phone is set.
                if (UserInfo.getInstance().phone.isNotEmpty()) return
                startActivity(ModifyPhoneActivity.createIntent(this))
            }
            layoutWeXin -> {
                // Once bound, the tap does nothing; the flag is set by the bindWechat success in
                // onEvent.
                if (UserInfo.getInstance().wechat) return
                val tag = MyInfoActivity::class.java.name
                val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                // The state carries this class name, which onEvent later compares with the event
                // tag.
                req.state = tag
                req.transaction = "bind"
                iwxapi.sendReq(req)
            }
            // Opens the login screen without finishing this one.
            vSwitch -> startActivity(LoginActivity.createIntent(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in initData, so the bus keeps no reference to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

}
