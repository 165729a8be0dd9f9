/*
 * Loads a shop's door photo and name for the shopId extra and offers two buttons: confirm opens
 * that shop's detail screen and cancel closes this one. showLoading calls the base implementation,
 * raises requestCount and lowers it in either callback, so the count stays balanced whether the
 * request succeeds or fails.
 */
package com.dorraro.tuxiaoliu.activity

import android.os.Bundle
import android.view.View
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.util.load
import kotlinx.android.synthetic.main.activity_door_photos.*
import org.json.JSONObject

class DoorPhotosActivity : BaseActivity(), OnItemClickListener, View.OnClickListener {

    companion object {

    }

    /**
     * The !! makes the first read throw if the intent carries no shopId, so every caller must
     * supply it.
     */
    private val shopId by lazy {
        intent.getStringExtra("shopId")!!
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_door_photos
    }

    override fun initData(savedInstanceState: Bundle?) {

        vOk.setOnClickListener(this)
        vCancel.setOnClickListener(this)

        showLoading()
    }

    override fun showLoading() {
        super.showLoading()
        requestCount++
        HttpHelper.getShopDoor(shopId, object : StringCallback() {
            override fun onResponse(json: JSONObject, msg: String) {
                requestCount--
                val image = json.optString("image")
                val name = json.optString("name")

                photos.load(image)
                tvCompanyName.text = name
            }

            override fun onFail(code: String, msg: String) {
                requestCount--
                ToastUtils.showToast(this@DoorPhotosActivity, msg)
            }
        })
    }

    override fun getTitleBarLayoutId(): Int {
        return 0
    }

    override fun onItemClick(v: View?, position: Int) {
    }

    /**
     * Confirm starts the store screen without finishing this one, so back returns here; the
     * clicked view is matched by comparing it with each button.
     */
    override fun onClick(v: View?) {
        if (v == vOk) {
            startActivity(StoreDetailActivity.createIntent(this, shopId))
        } else if (v == vCancel) {
            finish()
        }

    }
}
