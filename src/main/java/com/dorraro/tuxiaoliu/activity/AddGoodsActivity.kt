/*
 * Builds the add-or-edit goods form. It loads upload credentials and categories, plus either the
 * shop sorts or an existing goods record. The user picks main images, a video, spec tags, spec
 * images and detail images, and everything is posted in one save request. Picked media uploads one
 * file at a time: paths queue in uploadList, MyHandler starts each upload on a worker thread, and
 * the result comes back to the main thread. There, handleImagePath files the URL using the current
 * mediaType and clickPosition before the next path starts. Spec rows are rebuilt from the parent
 * and child tag lists whenever tags change, and rows whose label survives keep their values.
 */
package com.dorraro.tuxiaoliu.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.AddGoodsPhotoAdapter
import com.dorraro.tuxiaoliu.adapter.AddGoodsPhotoBigAdapter
import com.dorraro.tuxiaoliu.adapter.GoodsSpecificationsAdapter
import com.dorraro.tuxiaoliu.adapter.ShopSortAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.BottomListBean
import com.dorraro.tuxiaoliu.bean.OssBean
import com.dorraro.tuxiaoliu.bean.SortListBean
import com.dorraro.tuxiaoliu.bean.SpecificationBean
import com.dorraro.tuxiaoliu.bean.UploadImageBean
import com.dorraro.tuxiaoliu.listener.ItemTouchHelperCallback
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.DeviceUtils
import com.dorraro.tuxiaoliu.util.PickMediaHelper
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.util.UriUtil
import com.dorraro.tuxiaoliu.util.gson
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.weight.BottomListDialog
import com.dorraro.tuxiaoliu.weight.LoadingDialog
import com.dorraro.tuxiaoliu.weight.TipDialog
import com.zhihu.matisse.Matisse
import kotlinx.android.synthetic.main.activity_add_goods.*
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import kotlin.concurrent.thread
import org.json.JSONArray
import org.json.JSONObject
import org.xutils.view.annotation.Event
import org.xutils.x

/**
 * Screen for creating or editing one goods item. Clicks on the category field, tag buttons, video
 * controls and detail-image button all go through onClick, and focusing a form field scrolls it
 * into view.
 */
class AddGoodsActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener {

    companion object {
        @JvmStatic
        fun newIntent(context: Context, id: String): Intent {
            val intent = Intent()
            intent.setClass(context, AddGoodsActivity::class.java)
            intent.putExtra("id", id)
            return intent
        }
    }

    /**
     * One dialog instance, shown when a batch of picked images starts uploading and dismissed when
     * the queue empties or the status is hidden.
     */
    private val loadingDialog by lazy {
        LoadingDialog()
    }

    /**
     * Created on first use from the STS keys and endpoint in ossBean, so getOss must have answered
     * before the first upload. The lazy value is kept, so credentials read later are not used.
     * Requests time out after 15 seconds, at most 5 run at once, and failed ones are retried up to
     * 2 times.
     */
    val ossClient by lazy {
        val provider = OSSStsTokenCredentialProvider(ossBean.content.info.accessKeyId,
                ossBean.content.info.accessKeySecret, ossBean.content.info.securityToken)
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000
        conf.socketTimeout = 15 * 1000
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2
        OSSLog.enableLog()
        OSSClient(this, ossBean.content.info.endpoint, provider, conf)
    }

    /**
     * Created in initData on the main thread; all upload progress messages pass through it.
     */
    lateinit var handler: MyHandler
    /**
     * Local paths waiting to upload. The head entry stays in place while it uploads and is removed
     * only on WHAT_NEXT_UPLOAD, so uploads run strictly one after another.
     */
    private var uploadList = ArrayList<String>()
    /**
     * Index of the image slot or spec row that opened the picker. handleImagePath reads it back
     * together with mediaType.
     */
    var clickPosition = 0
    /**
     * Set to goods, spec, big or video by the control that opened the picker; decides where an
     * uploaded URL is stored.
     */
    var mediaType = ""
    /**
     * Sent as status: 0 for a plain save, 1 when the save-and-shelf button was used.
     */
    private var status = "0"
    /**
     * Two-level category tree shown by the picker; each parent holds its childrenSorts.
     */
    val classificationList = ArrayList<SortListBean>()
    /**
     * Fixed main-image slots, four of them, created in initData; an empty url marks a free slot.
     */
    val goodsImageList = ArrayList<UploadImageBean>()
    /**
     * Parent spec tags; spec rows are the cross product of these with childTags.
     */
    val parentTags = ArrayList<String>()
    val childTags = ArrayList<String>()
    val specificationList = ArrayList<SpecificationBean>()
    /**
     * Index 0 is the pinned entry added in initData. Entries after it come from the server and are
     * sent as shopSortIds when checked.
     */
    val shopSortList = ArrayList<SortListBean>()
    /**
     * Detail images; the add button hides at 20 entries and the gallery is capped to the remaining
     * space.
     */
    val bigImageList = ArrayList<UploadImageBean>()
    lateinit var goodsImageAdapter: AddGoodsPhotoAdapter
    lateinit var specificationsAdapter: GoodsSpecificationsAdapter
    lateinit var shopSortAdapter: ShopSortAdapter
    lateinit var bigImageAdapter: AddGoodsPhotoBigAdapter
    lateinit var ossBean: OssBean

    /**
     * Credentials and categories are always fetched; then either the shop sort list for a new item
     * or the full record for an existing one, which carries its own shopSorts.
     */
    fun requestData() {
        getOss()
        getClassification()
        if (TextUtils.isEmpty(goodsId)) {
            shopSortList()
        } else {
            getGoods()
        }
    }

    private fun getOss() {
        requestCount++
        HttpHelper.getOss("0", object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@AddGoodsActivity, msg)
            }

            override fun onResponse(json: JSONObject, msg: String) {
                // uploadImg and ossClient read the object prefix, bucket, host, endpoint and STS
                // keys from this bean.
                ossBean = OssBean().apply { content = Gson().fromJson(json.toString(), OssBean.ContentBean::class.java) }
            }
        })
    }

    private fun getClassification() {
        requestCount++
        HttpHelper.goodsClassification(object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@AddGoodsActivity, msg)
            }

            override fun onResponse(json: JSONObject, msg: String) {
                val list = Gson().fromJson<ArrayList<SortListBean>>(json.optString("content"),
                        object : TypeToken<ArrayList<SortListBean>>() {}.type)
                // Replaces rather than appends, so the picker reflects only the latest answer; an
                // unparsable content leaves the list empty.
                classificationList.clear()
                list?.let { classificationList.addAll(it) }
            }
        })
    }

    private fun shopSortList() {
        requestCount++
        HttpHelper.shopSortList(object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@AddGoodsActivity, msg)
            }

            override fun onResponse(json: JSONObject, msg: String) {
                val list = Gson().fromJson<ArrayList<SortListBean>>(json.optString("content"),
                        object : TypeToken<ArrayList<SortListBean>>() {}.type)
                // Appended after the pinned entry at index 0, which must stay first.
                list?.let { shopSortList.addAll(it) }
                shopSortAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun getGoods() {
        requestCount++
        HttpHelper.shopGoodsDetail(goodsId, object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@AddGoodsActivity, msg)
            }

            override fun onResponse(json: JSONObject, msg: String) {
                // Without a content object the form stays blank.
                val content = json.optJSONObject("content") ?: return
                sortId = content.optString("sortId")
                tvClassification.text = content.optString("sortName")
                etGoodsName.setText(content.optString("name"))
                etGoodsNum.setText(content.optString("code"))
                // Comma-separated main-image URLs fill the fixed slots in order. With 6 URLs and 4
                // slots, only the first 4 are kept. Empty pieces from doubled or trailing commas
                // are dropped first.
                content.optString("listUrl").split(",").filter { it.isNotEmpty() }.forEachIndexed { index, url ->
                    if (index < goodsImageList.size) {
                        goodsImageList[index].url = url
                    }
                }
                goodsImageAdapter.notifyDataSetChanged()
                val videoUrl = content.optString("videoUrl")
                if (videoUrl.isNotEmpty()) {
                    // The view tag holds the remote video URL; saveGoods sends it as videoUrl, and
                    // deleting the video clears it.
                    ivGoodsVideo.tag = videoUrl
                    ivVideoDel.visibility = View.VISIBLE
                }
                parentTags.addAll(content.optString("specFirst").split(",").filter { it.isNotEmpty() })
                childTags.addAll(content.optString("specSecond").split(",").filter { it.isNotEmpty() })
                if (parentTags.isNotEmpty()) {
                    // The list overload does not call refreshSpecifications, so the spec rows come
                    // only from paramList parsed below and keep their saved count, price and
                    // image.
                    addTag(flexboxParent, parentTags)
                    flexboxParent.visibility = View.VISIBLE
                    layoutSpecifications.visibility = View.VISIBLE
                }
                if (childTags.isNotEmpty()) {
                    addTag(flexboxChild, childTags)
                    flexboxChild.visibility = View.VISIBLE
                }
                val specArray = content.optJSONArray("paramList") ?: JSONArray()
                for (i in 0 until specArray.length()) {
                    val item = specArray.optJSONObject(i) ?: continue
                    val bean = SpecificationBean()
                    bean.label = item.optString("label")
                    bean.count = item.optString("count")
                    bean.price = item.optString("price")
                    bean.gurl = item.optString("gurl")
                    // A loaded row has no local file, so path gets the remote URL too; a later
                    // upload for the row sets path to the local file.
                    bean.path = item.optString("gurl")
                    specificationList.add(bean)
                }
                specificationsAdapter.notifyDataSetChanged()
                val sortList = Gson().fromJson<ArrayList<SortListBean>>(content.optString("shopSorts"),
                        object : TypeToken<ArrayList<SortListBean>>() {}.type)
                // Server sorts go after the pinned entry. The pinned entry then takes its checked
                // state from topFlag, which defaults to 0 when the field is absent.
                sortList?.let { shopSortList.addAll(it) }
                shopSortList[0].checkFlag = content.optString("topFlag", "0")
                shopSortAdapter.notifyDataSetChanged()
                // Detail-image URLs are comma separated like listUrl; empty pieces are skipped.
                content.optString("infoUrl").split(",").filter { it.isNotEmpty() }.forEach {
                    bigImageList.add(UploadImageBean(url = it))
                }
                bigImageAdapter.notifyDataSetChanged()
            }
        })
    }

    private var goodsId = ""
    var sortId = ""
    override fun initData(bundle: Bundle?) {
        // Processes the @Event annotation, so saveGoods is bound to the two save buttons only
        // after this call.
        x.view().inject(this)
        // newIntent always puts this extra; empty means add mode.
        goodsId = intent.getStringExtra("id")
        // Title text depends on whether an id was passed: the add title for an empty id, the edit
        // title otherwise.
        tvTitle.text = if (goodsId.isEmpty()) "新增商品" else "编辑商品"
        tvClassification.setOnClickListener(this)
        etGoodsName.onFocusChangeListener = this
        etGoodsNum.onFocusChangeListener = this


        // The four empty slots must exist before getGoods fills them by index and before the
        // adapter binds.
        for (i in 0 until 4) {
            goodsImageList.add(UploadImageBean())
        }
        goodsImageAdapter = AddGoodsPhotoAdapter()
        goodsImageAdapter.setItems(goodsImageList)
        goodsImageAdapter.callback = goodsImageCallback
        recyclerViewGoodsImage.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerViewGoodsImage.adapter = goodsImageAdapter
        // Lets the user drag main-image slots to reorder them through the adapter.
        val callback = ItemTouchHelperCallback(goodsImageAdapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(recyclerViewGoodsImage)

        etTagParent.onFocusChangeListener = this
        etTagChild.onFocusChangeListener = this
        vAddParentTag.setOnClickListener(this)
        vAddChildTag.setOnClickListener(this)
        ivGoodsVideo.setOnClickListener(this)
        ivVideoDel.setOnClickListener(this)

        specificationsAdapter = GoodsSpecificationsAdapter()
        specificationsAdapter.setItems(specificationList)
        specificationsAdapter.callback = specificationsCallback
        recyclerViewSpecifications.isNestedScrollingEnabled = false
        recyclerViewSpecifications.layoutManager = LinearLayoutManager(this)
        recyclerViewSpecifications.adapter = specificationsAdapter

        // The pinned entry is added first so that index 0 is it in every later read: topFlag in
        // saveGoods and the checked state set in getGoods.
        val shopSortBean = SortListBean()
        shopSortBean.sortName = "置顶"
        shopSortBean.checkFlag = "0"
        shopSortList.add(shopSortBean)
        shopSortAdapter = ShopSortAdapter()
        shopSortAdapter.setItems(shopSortList)
        recyclerViewTag.adapter = shopSortAdapter
        recyclerViewTag.layoutManager = GridLayoutManager(this, 2)


        bigImageAdapter = AddGoodsPhotoBigAdapter()
        bigImageAdapter.setItems(bigImageList)
        bigImageAdapter.callback = bigImageCallback
        recyclerViewBigImage.isNestedScrollingEnabled = false
        recyclerViewBigImage.layoutManager = LinearLayoutManager(this)
        recyclerViewBigImage.adapter = bigImageAdapter
        vAddBigImage.setOnClickListener(this)
        // Created before requestData and before any picker can return, since every upload result
        // is routed through it.
        handler = MyHandler(this)
        requestData()
    }

    override fun getTitleBarLayoutId(): Int {
        return R.layout.layout_title_bar_black
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_add_goods
    }

    override fun hideStatus() {
        super.hideStatus()
        // Besides the base behaviour, closes the upload dialog if it is still showing.
        if (loadingDialog.isVisible) {
            loadingDialog.dismiss()
        }
    }

    override fun onClick(v: View) {
        // Hides the keyboard before any action so pickers and dialogs are not covered.
        DeviceUtils.hideSoftInput(this, currentFocus)
        when {
            v == tvClassification -> {
                //选择分类
                val childLists = ArrayList<List<SortListBean>>()
                for (parentBean in classificationList) {
                    val children = ArrayList<SortListBean>()
                    children.addAll(parentBean.childrenSorts)
                    childLists.add(children)
                }
                // options1 indexes the parent and option2 indexes that parent's childrenSorts.
                // sortId keeps the child id, and the field shows both names.
                val builder = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, _, _ ->
                    val childBean = classificationList[options1].childrenSorts[option2]
                    sortId = childBean.id.toString()
                    tvClassification.text = "${classificationList[options1].sortName}，${childBean.sortName}"
                })
                builder.setSelectOptions(3, 3, 3)
                builder.setDecorView(window.decorView.findViewById<View>(android.R.id.content) as ViewGroup)
                builder.setLineSpacingMultiplier(2f)
                val pickerView = builder.build<SortListBean>()
                pickerView.setPicker(classificationList, childLists)
                pickerView.show()
            }
            v == ivGoodsVideo -> {
                // mediaType must be set before the picker opens, because the result handler reads
                // it to decide where the URL goes.
                mediaType = "video"
                val bottomList = ArrayList<BottomListBean>()
                bottomList.add(BottomListBean("拍摄", "get_video"))
                bottomList.add(BottomListBean("相册", "pick_video"))
                showBottomList(bottomList)
            }
            v == ivVideoDel -> {
                ivGoodsVideo.load(R.mipmap.ic_add_video)
                // Clearing the tag makes the next save omit videoUrl.
                ivGoodsVideo.tag = null
                ivVideoDel.visibility = View.GONE
            }
            // Empty input is rejected with a toast; a tag equal to an existing one is rejected
            // too.
            v == vAddChildTag -> if (etTagChild.text.isEmpty()) {
                ToastUtils.showToast(this, "请输入分类")
            } else {
                val str = etTagChild.text.toString()
                if (!childTags.contains(str)) {
                    childTags.add(str)
                    // The single-tag overload also hides the keyboard and rebuilds spec rows.
                    addTag(flexboxChild, str)
                    etTagChild.setText("")
                    flexboxChild.visibility = View.VISIBLE
                } else {
                    ToastUtils.showToast(this, "您已经添加过这个分类了")
                }
            }
            v == vAddParentTag -> if (etTagParent.text.isEmpty()) {
                ToastUtils.showToast(this, "请输入分类")
            } else {
                val str = etTagParent.text.toString()
                if (!parentTags.contains(str)) {
                    parentTags.add(str)
                    addTag(flexboxParent, str)
                    etTagParent.setText("")
                    flexboxParent.visibility = View.VISIBLE
                    // The spec section appears once at least one parent tag exists.
                    layoutSpecifications.visibility = View.VISIBLE
                } else {
                    ToastUtils.showToast(this, "您已经添加过这个分类了")
                }
            }
            v == vAddBigImage -> {
                // Detail images are uploaded without cropping, unlike main and spec images.
                mediaType = "big"
                val bottomList = ArrayList<BottomListBean>()
                bottomList.add(BottomListBean("拍照", "get_goods_info_picture"))
                bottomList.add(BottomListBean("相册", "pick_goods_info_picture"))
                showBottomList(bottomList)
            }
        }


    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Only on gaining focus; losing focus leaves the scroll position alone.
            scrollToView(v)
        }
    }

    private fun scrollToView(v: View) {
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        val mWindowH = DeviceUtils.getDisplayMetrics(this).heightPixels
        // Moves the page so the view's top ends up 330dp above the window's bottom. Example: with
        // scrollY 500, window height 2000 and the view at 1500 on screen, target = 500 − 500 +
        // px(330dp), so the view lands at 2000 − px(330dp).
        var targetScrollY = scrollView.scrollY - (mWindowH - location[1]).toFloat() + DeviceUtils.dp2px(this, 330.0f)
        scrollView.smoothScrollTo(0, targetScrollY.toInt())
    }

    private val goodsImageCallback = object : AddGoodsPhotoAdapter.Callback {
        // Records which main-image slot asked and marks the result as goods, so the upload fills
        // that slot.
        override fun onAddPhotoClick(position: Int) {
            clickPosition = position
            mediaType = "goods"
            val bottomList = ArrayList<BottomListBean>()
            bottomList.add(BottomListBean("拍照", "get_picture"))
            bottomList.add(BottomListBean("相册", "pick_goods_picture"))
            showBottomList(bottomList)
        }
    }

    private val specificationsCallback = object : GoodsSpecificationsAdapter.Callback {
        // Same picker actions as the main images, but mediaType spec routes the upload to spec row
        // position.
        override fun onEmptyImageClick(position: Int) {
            clickPosition = position
            mediaType = "spec"
            val bottomList = ArrayList<BottomListBean>()
            bottomList.add(BottomListBean("拍照", "get_picture"))
            bottomList.add(BottomListBean("相册", "pick_goods_picture"))
            showBottomList(bottomList)
        }

        override fun onViewFocused(v: View) {
            scrollToView(v)
        }

        // Drops focus from any field in the deleted row.
        override fun onImageDeleted() {
            currentFocus?.clearFocus()
        }
    }

    private val bigImageCallback = object : AddGoodsPhotoBigAdapter.Callback {
        override fun onPhotoRemoved() {
            // Re-evaluated after each removal: at 20 or more detail images the add button hides,
            // below that it shows.
            if (bigImageList.size >= 20) {
                vAddBigImage.visibility = View.GONE
            } else {
                vAddBigImage.visibility = View.VISIBLE
            }
        }
    }

    private fun showBottomList(bottomList: ArrayList<BottomListBean>) {
        // The dialog gets the entries as JSON; each entry's second value is the action key
        // dispatched below.
        val dialog = BottomListDialog.newInstance(gson
                .toJson(bottomList))
        dialog.setCallback(object : BottomListDialog.Callback {
            override fun onItemClick(position: Int) {
                dialog.dismiss()
                // Detail-image gallery is capped at 20 minus the current count, e.g. 5 more when
                // 15 exist; only detail images skip cropping. Results return through
                // onActivityResult.
                when (bottomList[position].url) {
                    "pick_goods_info_picture" -> PickMediaHelper.create(this@AddGoodsActivity).startGallery(20 - bigImageList.size,
                            enableCrop = false)
                    "get_goods_info_picture" -> PickMediaHelper.create(this@AddGoodsActivity).startCamera(enableCrop = false)
                    "pick_goods_picture" -> PickMediaHelper.create(this@AddGoodsActivity).startGallery()
                    "pick_video" -> PickMediaHelper.create(this@AddGoodsActivity).pickVideo(false)
                    "get_picture" -> PickMediaHelper.create(this@AddGoodsActivity).startCamera()
                    "get_video" -> PickMediaHelper.create(this@AddGoodsActivity).recordVideo()
                }
            }

            override fun onCancel() {
                dialog.dismiss()
            }

        })
        dialog.show(supportFragmentManager, "bottom")
    }

    private fun showNoSpaceDialog(desc: String) {
        // Confirming opens StoreSpaceActivity; cancelling does nothing.
        val dialog = TipDialog.newInstance(desc, "去开通")
        dialog.setCallback(object : TipDialog.Callback {
            override fun onConfirm() {
                startActivity(StoreSpaceActivity.newIntent(this@AddGoodsActivity))
            }

            override fun onCancel() {
            }
        })
        dialog.show(supportFragmentManager, "add_Goods")
    }

    /**
     * Used when loading a saved record; it adds one removable view per tag but neither hides the
     * keyboard nor rebuilds spec rows.
     */
    fun addTag(parentView: FlexboxLayout, list: List<String>) {
        list.forEach { str ->
            val itemView = View.inflate(this, R.layout.layout_goods_tag, null)
            itemView.findViewById<TextView>(R.id.tvTag).text = str
            itemView.findViewById<ImageView>(R.id.vDel).setOnClickListener {
                // The container decides which tag list loses the string, so the same click code
                // serves both levels.
                val tags = if (parentView == flexboxParent) {
                    parentTags
                } else {
                    childTags
                }
                tags.remove(str)
                parentView.removeView(itemView)
                if (parentView.childCount == 0) {
                    parentView.visibility = View.GONE
                }
                // After a removal, rows built from the removed tag disappear while all others keep
                // their entered values.
                refreshSpecifications()
            }
            parentView.addView(itemView)
        }
    }

    /**
     * Used for tags the user types; after adding the view it rebuilds the spec rows so the new tag
     * appears at once.
     */
    private fun addTag(parentView: FlexboxLayout, str: String) {
        val itemView = View.inflate(this, R.layout.layout_goods_tag, null)
        itemView.findViewById<TextView>(R.id.tvTag).text = str
        itemView.findViewById<ImageView>(R.id.vDel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val list = if (parentView == flexboxParent) {
                    parentTags
                } else {
                    childTags
                }
                list.remove(str)
                parentView.removeView(itemView)
                if (parentView.childCount == 0) {
                    parentView.visibility = View.GONE
                }
                refreshSpecifications()
            }
        })
        parentView.addView(itemView)
        DeviceUtils.hideSoftInput(this, parentView)
        refreshSpecifications()
    }

    /**
     * Rebuilds rows as every parent/child pair, or one row per parent when there are no child
     * tags. Example: parents Red, Blue and children S, M give Red／S, Red／M, Blue／S, Blue／M in that
     * order.
     */
    fun refreshSpecifications() {
        val oldList = ArrayList<SpecificationBean>()
        oldList.addAll(specificationList)
        specificationList.clear()
        for (parent in parentTags) {
            if (childTags.isEmpty()) {
                val bean = SpecificationBean()
                bean.label = parent
                specificationList.add(bean)
            } else {
                for (child in childTags) {
                    val bean = SpecificationBean()
                    bean.label = String.format("%s／%s", parent, child)
                    specificationList.add(bean)
                }
            }
        }
        // Values carry over only between rows with equal labels; adding a child tag to a
        // parent-only list gives every label a new form, so no values survive.
        for (oldBean in oldList) {
            for (bean in specificationList) {
                if (oldBean.label == bean.label) {
                    bean.count = oldBean.count
                    bean.price = oldBean.price
                    bean.gurl = oldBean.gurl
                    bean.path = oldBean.path
                }
            }
        }
        specificationsAdapter.notifyDataSetChanged()
    }

    /**
     * Bound to both save buttons through the injection in initData; the clicked view decides the
     * status.
     */
    @Event(value = [R.id.vSave, R.id.vSaveAndShelf])
    private fun saveGoods(view: View) {
        status = if (view == vSave) {
            "0"
        } else {
            "1"
        }
        val paramsMap = HashMap<String, String>()
        if (goodsId.isNotEmpty()) {
            paramsMap["id"] = goodsId
        }
        // Checks run in order and stop at the first failure: category, name, a main image, a
        // parent tag, then each spec row, then detail images. The first two show the field's hint
        // as the message.
        if (sortId.isEmpty()) {
            ToastUtils.showToast(this, tvClassification.hint.toString())
            return
        }
        if (etGoodsName.text.isEmpty()) {
            ToastUtils.showToast(this, etGoodsName.hint.toString())
            return
        }
        //判断是否上传了主图
        var isImage = true
        for (bean in goodsImageList) {
            if (bean.url.isNotEmpty()) {
                isImage = false
                break
            }
        }
        if (isImage) {
            ToastUtils.showToast(this, "请上传商品主图")
            return
        }
        //判断规格是否已经填写
        if (flexboxParent.childCount == 0) {
            ToastUtils.showToast(this, "请填写一级分类")
            return
        }
        // Every row needs a count, a price and an uploaded image URL before saving.
        for (bean in specificationList) {
            if (bean.count.isEmpty()) {
                ToastUtils.showToast(this, "请填写${bean.label}的商品数量")
                return
            }
            if (bean.price.isEmpty()) {
                ToastUtils.showToast(this, "请填写${bean.label}的商品价格")
                return
            }
            if (bean.gurl.isEmpty()) {
                ToastUtils.showToast(this, "请上传${bean.label}的商品图")
                return
            }
        }
        //判断是否上传了详情图
        if (bigImageList.isEmpty()) {
            ToastUtils.showToast(this, "请上传详情图")
            return
        }
        paramsMap["sortId"] = sortId
        paramsMap["name"] = etGoodsName.text.toString()
        paramsMap["code"] = etGoodsNum.text.toString()
        // Only filled slots are sent, in slot order. Slots [a, empty, b, empty] give "a,b".
        paramsMap["listUrl"] = goodsImageList.let {
            val newList = ArrayList<UploadImageBean>()
            goodsImageList.forEach {
                if (it.url.isNotEmpty()) {
                    newList.add(it)
                }
            }
            newList
        }.joinToString(",") {
            it.url
        }
        // Sent only while a video URL is held in the tag.
        ivGoodsVideo.tag?.let {
            paramsMap["videoUrl"] = it.toString()
        }
        paramsMap["specFirst"] = parentTags.joinToString(",")
        paramsMap["specSecond"] = childTags.joinToString(",")
        val specJson = JSONArray()
        for (bean in specificationList) {
            val specBean = JSONObject()
            specBean.put("label", bean.label)
            specBean.put("count", bean.count)
            specBean.put("price", bean.price)
            specBean.put("gurl", bean.gurl)
            specJson.put(specBean)
        }
        // Rows go out as a JSON array string; the local path field is not included.
        paramsMap["paramStr"] = specJson.toString()
        // The pinned entry supplies topFlag. The rest are sent as ids when their checkFlag is not
        // 0. Example: pinned 1, sort 5 checked, sort 7 unchecked gives topFlag 1 and shopSortIds
        // "5".
        paramsMap["topFlag"] = shopSortList[0].checkFlag
        val otherList = ArrayList<SortListBean>()
        otherList.addAll(shopSortList)
        otherList.removeAt(0)
        paramsMap["shopSortIds"] = otherList.let {
            val newList = ArrayList<SortListBean>()
            otherList.forEach {
                if (it.checkFlag != "0") {
                    newList.add(it)
                }
            }
            newList
        }.joinToString(",") {
            it.id
        }
        paramsMap["infoUrl"] = bigImageList.joinToString(",") {
            it.url
        }
        paramsMap["status"] = status
        HttpHelper.saveGoods(paramsMap, object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                // For the DIALOG code, msg is itself JSON and its desc is shown in the storage
                // dialog.
                if (code == HttpHelper.DIALOG) {
                    showNoSpaceDialog(JSONObject(msg).optString("desc"))
                } else {
                    ToastUtils.showToast(this@AddGoodsActivity, msg)
                }
            }

            override fun onResponse(json: JSONObject, msg: String) {
                ToastUtils.showToast(this@AddGoodsActivity, msg)
                // Returns RESULT_OK to the caller and closes the screen.
                setResult(Activity.RESULT_OK)
                finish()
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Matisse 选择结果
            22222 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val uriList = Matisse.obtainResult(data)
                    if (uriList != null && uriList.size > 0) {
                        for (uri in uriList) {
                            val path = UriUtil.getPathFromUri(uri)
                            uploadImg(path)
                        }
                    }
                }
            }
            // PictureSelector 选择结果
            PictureConfig.CHOOSE_REQUEST -> if (resultCode == Activity.RESULT_OK) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                // The dialog stays up until WHAT_NEXT_UPLOAD finds the queue empty.
                loadingDialog.show(supportFragmentManager, "loading")
                for (media in selectList) {
                    // Prefers the cropped file, then the compressed one, then the original path.
                    val path: String = when {
                        media.cutPath != null -> media.cutPath
                        media.compressPath != null -> media.compressPath
                        else -> media.path
                    }
                    uploadList.add(path)
                }
                // Starts the queue; later items are started by WHAT_NEXT_UPLOAD.
                handler.sendEmptyMessage(MyHandler.WHAT_UPLOAD)
            }
        }
    }

    /**
     * 在子线程上传到 OSS，结果交给 handler 处理
     */
    private fun uploadImg(path: String) {
        // putObject blocks until the upload ends, so it runs on a worker thread and reports back
        // through handler.
        thread {
            val message = Message.obtain()
            try {
                // The object key is the server-given prefix, a unique part and the bare file name,
                // so two picked files with the same name get keys of their own.
                val objectKey = ossBean.content.objName + UUID.randomUUID() + "/" + File(path).name
                ossClient.putObject(PutObjectRequest(ossBean.content.bucket, objectKey, path))
                // 本地路径与上传后的地址以“分割”连接
                message.what = MyHandler.WHAT_UPLOADED
                // The remote URL is host, a slash and the object key. The handler splits the
                // message text at the separator back into local path and URL.
                message.obj = path + "分割" + ossBean.content.host + "/" + objectKey
            } catch (e: Exception) {
                message.what = MyHandler.WHAT_UPLOAD_FAILED
                // Message text may be null; the handler turns that into an empty toast text.
                message.obj = e.message
            }
            // Sent on success and failure alike, so the queue always advances.
            handler.sendMessage(message)
        }
    }

    /**
     * Runs on the main thread; stores the URL where mediaType says, then asks for the next queued
     * upload.
     */
    private fun handleImagePath(path: String, url: String) {
        if (mediaType == "goods") {
            // A slot is filled only while empty, so when several images are picked for one slot,
            // later ones are ignored.
            if (goodsImageList[clickPosition].url.isEmpty()) {
                goodsImageList[clickPosition].url = url
                goodsImageAdapter.notifyDataSetChanged()
            }
        } else if (mediaType == "spec") {
            // path keeps the local file and gurl the remote URL; only gurl is sent on save.
            specificationList[clickPosition].path = path
            specificationList[clickPosition].gurl = url
            specificationsAdapter.notifyDataSetChanged()
        } else if (mediaType == "big") {
            bigImageList.add(UploadImageBean(url = url))
            bigImageAdapter.notifyDataSetChanged()
        } else if (mediaType == "video") {
            ivGoodsVideo.tag = url
            ivVideoDel.visibility = View.VISIBLE
        }
        // Sent for every result type, including the Matisse path, which never queued anything.
        handler.sendEmptyMessage(MyHandler.WHAT_NEXT_UPLOAD)
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread in initData.
     */
    class MyHandler(activity: AppCompatActivity) : Handler() {

        /**
         * Held weakly so queued or delayed messages do not keep a finished activity alive.
         */
        private val activityRef: WeakReference<AppCompatActivity> = WeakReference(activity)

        companion object {
            const val WHAT_UPLOAD = 0
            const val WHAT_NEXT_UPLOAD = 1
            const val WHAT_UPLOADED = 2
            const val WHAT_UPLOAD_FAILED = 3
        }

        override fun handleMessage(msg: Message) {
            // Assumes the referenced activity is an AddGoodsActivity, since it reaches its private
            // queue and upload methods.
            val activity = activityRef.get() as AddGoodsActivity
            when {
                msg.what == WHAT_UPLOAD -> {
                    if (activity.uploadList.size > 0) {
                        // Uploads the head without removing it; WHAT_NEXT_UPLOAD removes it after
                        // the result.
                        val path = activity.uploadList[0]
                        activity.uploadImg(path)
                    }
                }
                msg.what == WHAT_NEXT_UPLOAD -> {
                    if (activity.uploadList.size > 0) {
                        // Drops the finished head, then waits 100 ms before starting the next; an
                        // empty queue closes the loading dialog.
                        activity.uploadList.removeAt(0)
                        if (activity.uploadList.size > 0) {
                            sendEmptyMessageDelayed(MyHandler.WHAT_UPLOAD, 100)
                        } else {
                            activity.loadingDialog.dismiss()
                        }
                    }
                }
                msg.what == WHAT_UPLOADED -> {
                    // First part is the local path, second the remote URL.
                    val list = msg.obj.toString().split("分割")
                    // Posted so handleImagePath runs on a later pass of the main looper rather
                    // than inside this dispatch.
                    Handler().post { activity.handleImagePath(list[0], list[1]) }
                }
                msg.what == WHAT_UPLOAD_FAILED -> {
                    val error = msg.obj?.toString() ?: ""
                    // Shows the error, then advances the queue so one failed file does not stop
                    // the rest.
                    Handler().post {
                        ToastUtils.showToast(activity, error)
                        activity.handler.sendEmptyMessage(WHAT_NEXT_UPLOAD)
                    }
                }
            }
        }
    }
}
