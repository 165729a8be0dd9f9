/*
 * Shows one product's detail page, identified by an "id" extra that newIntent puts on the launch
 * intent. On first load showLoading requests the detail and fills shared lists in one pass: a
 * banner of images and videos, one thumbnail per spec group, the spec lines for each group, and
 * the large description images. The adapters are created lazily and attached to their
 * RecyclerViews in initData. Later taps work on that state: a thumbnail picks its group's specs
 * and puts its image on the current banner page. Paging the banner clears that image again.
 */
package com.dorraro.tuxiaoliu.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.GoodsDetailSpecAdapter
import com.dorraro.tuxiaoliu.adapter.GoodsPhotoAdapter
import com.dorraro.tuxiaoliu.adapter.GoodsPhotoBigAdapter
import com.dorraro.tuxiaoliu.adapter.VideoImageAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.BannerBean
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.DeviceUtils
import com.dorraro.tuxiaoliu.util.ShareHelper
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

import kotlinx.android.synthetic.main.activity_goods_detail.*

import org.json.JSONObject

import qiu.niorgai.StatusBarCompat

class GoodsDetailActivity : BaseActivity(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun newIntent(context: Context, id: String): Intent {
            val intent = Intent(context, GoodsDetailActivity::class.java)
            intent.putExtra("id", id)
            return intent
        }
    }

    /**
     * The non-null assertion throws on first access if the activity was started without the "id"
     * extra, so start it through newIntent.
     */
    private val goodsId by lazy { intent.getStringExtra("id")!! }//商品ID

    /**
     * Stays null until the detail response arrives, so taps on vStore before then do nothing;
     * org.json optString returns "" for a missing key, so after any response it is non-null.
     */
    private var storeId: String? = null//店铺ID

    /**
     * Replaced by shopTel from the response; a missing shopTel leaves it as "".
     */
    private var phone = "400-000-0000"//客服电话

    private var tipText = ""//标签

    private var subtitle = ""//副标题

    private var remarkText = ""//备注

    private var detailText = ""//详情文本

    /**
     * Index of the banner page whose image a thumbnail may have replaced; it starts at 0 to match
     * the first page shown.
     */
    private var bannerIndex: Int = 0

    lateinit var bannerAdapter: VideoImageAdapter
    val bannerList: ArrayList<BannerBean> = arrayListOf()

    private val imageAdapter by lazy { GoodsPhotoAdapter() }

    /**
     * Each entry is "url、flag", with flag 0 or 1; after loading, only the first entry carries 1.
     */
    private val goodsImageList = arrayListOf<String>()

    private val specAdapter by lazy { GoodsDetailSpecAdapter() }

    /**
     * The key is the group's index in detailList. Each group adds one thumbnail from its first
     * entry, so thumbnail N maps to group N only when every group has at least one entry.
     */
    private val specListMap = mutableMapOf<Int, List<String>>()

    private val bigImageAdapter by lazy { GoodsPhotoBigAdapter() }

    /**
     * Filled by the response and then shown by bigImageAdapter.
     */
    private val infoList = arrayListOf<String>()

    private val goodsImageCallback = object : GoodsPhotoAdapter.Callback {
        override fun onPhotoClick(position: Int) {
            val specList = specListMap[position]
            specAdapter.setSpecList(specList)
        }

        override fun onPhotoSwapped(position: Int) {
            // The thumbnail image is applied to the banner page currently shown, whose real index
            // onPageSelected keeps in bannerIndex. The call runs before the detail response
            // arrives, while bannerAdapter is still uninitialized lateinit, and throws.
            val bannerBean = bannerList[bannerIndex]
            val goodsImageUrl = goodsImageList[position]
            // Drops the flag suffix to recover the URL, e.g. "a.jpg、1" becomes "a.jpg".
            val goodsImageId = goodsImageUrl.split("、")[0]
            bannerBean.setClickImage(goodsImageId)
            bannerAdapter.notifyDataSetChanged()
        }
    }

    override fun getTitleBarLayoutId(): Int {
        return R.layout.layout_title_bar_white
    }

    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "商品详情"

        //banner高度
        val banner = findViewById<Banner<*, *>>(R.id.banner)
        val layoutParams = banner.layoutParams
        // Sets the banner height to the screen width, so pages are square.
        layoutParams.height = DeviceUtils.getScreenWidth(this).toInt()
        banner.layoutParams = layoutParams
        banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                val tvIndicator = findViewById<TextView>(R.id.tvIndicator)
                // Turns the zero-based position into a one-based counter, e.g. position 2 of 5
                // pages gives "3/5".
                tvIndicator.text = String.format("%s/%s", position + 1, bannerList.size)

                // Clears the thumbnail image on the page being left before bannerIndex moves on;
                // going from page 0 to 2 clears bannerList[0] and then stores 2. Doing it in the
                // other order would clear the new page instead.
                val bannerBean = bannerList[bannerIndex]
                bannerBean.setClickImage("")
                bannerAdapter.notifyDataSetChanged()

                bannerIndex = position
            }
        })

        //商品图片列表
        imageAdapter.setImageList(goodsImageList)
        // Thumbnail taps and swaps reach goodsImageCallback, which works on specListMap,
        // bannerList and bannerIndex.
        imageAdapter.callback = goodsImageCallback
        val recyclerViewImage = findViewById<RecyclerView>(R.id.recyclerViewImage)
        recyclerViewImage.isNestedScrollingEnabled = false
        recyclerViewImage.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerViewImage.adapter = imageAdapter

        //规格列表
        val mFlexboxLayoutManager = FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP)
        recyclerViewSpec.layoutManager = mFlexboxLayoutManager
        recyclerViewSpec.adapter = specAdapter

        //大图
        bigImageAdapter.setBigImageList(infoList)
        recyclerViewBigImage.isNestedScrollingEnabled = false
        recyclerViewBigImage.layoutManager = LinearLayoutManager(this)
        recyclerViewBigImage.adapter = bigImageAdapter

        //点击监听
        vBackWhite.setOnClickListener(this)
        vShareWhite.setOnClickListener(this)
        vBackBlack.setOnClickListener(this)
        vShareBlack.setOnClickListener(this)
        vStore.setOnClickListener(this)
        vCollect.setOnClickListener(this)
        vCall.setOnClickListener(this)
        vTop.setOnClickListener(this)

        // The overridden showLoading also sends the detail request, so the page loads from here.
        showLoading()
    }

    override fun onClick(v: View) {
        when (v) {
            vBackWhite, vBackBlack -> onBackPressed()
            vShareWhite, vShareBlack -> {
                // The share payload is a JSON object such as {"goodsBaseId":"42"}.
                val job = JSONObject()
                job.put("goodsBaseId", goodsId)
                ShareHelper.share(this, "dp_goods_share_img", job.toString())
            }
            vCollect -> {
                HttpHelper.collectGoods(goodsId, object : StringCallback() {
                    override fun onResponse(json: JSONObject, msg: String) {
                        // The label comes from the server's "collected" value, not from the old
                        // label, so each tap shows whatever state the server reports.
                        if (json.optString("collected") == "1") {
                            vCollect.text = "已收藏"
                            vCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_collection_selected, 0, 0)
                        } else {
                            vCollect.text = "收藏"
                            vCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_collection_normal, 0, 0)
                        }
                        ToastUtils.showToast(this@GoodsDetailActivity, msg)
                    }

                    override fun onFail(code: String, msg: String) {
                        ToastUtils.showToast(this@GoodsDetailActivity, msg)
                    }
                })
            }
            vStore -> {
                // A local copy lets the nullable var be smart-cast before it is passed on.
                val theStoreId = storeId
                if (theStoreId != null) {
                    val intent = StoreDetailActivity.createIntent(this, theStoreId)
                    startActivity(intent)
                }
            }
            vCall -> {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
            vTop -> {
                // Scrolls the content back to the top and expands the app bar, so the banner comes
                // back into view.
                nestedScrollView.smoothScrollTo(0, 0)
                appBarLayout.setExpanded(true, true)
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_goods_detail
    }

    override fun showLoading() {
        super.showLoading()

        // Each request raises requestCount, and both callbacks lower it again.
        requestCount += 1

        HttpHelper.goodsDetail(goodsId, object : StringCallback() {
            override fun onResponse(json: JSONObject, msg: String) {
                requestCount -= 1

                // Once data arrives, the title bar is cleared and the status bar is made
                // translucent over the banner.
                findViewById<LinearLayout>(R.id.layoutBarBase).removeAllViews()
                StatusBarCompat.cancelLightStatusBar(this@GoodsDetailActivity)
                StatusBarCompat.translucentStatusBar(this@GoodsDetailActivity, true)

                val goodsInfo = json.getJSONObject("goodsInfo")
                storeId = goodsInfo.optString("shopId")
                phone = goodsInfo.optString("shopTel")

                // Each entry becomes one banner page. For entries [image A, video V, image P], V
                // uses P as its poster, and P still gets its own page, giving three pages.
                val imageList = goodsInfo.getJSONArray("imageList")
                for (index in 0 until imageList.length()) {
                    val bannerBean = BannerBean()
                    val imageUrlObj = imageList.getJSONObject(index)
                    val imageType = imageUrlObj.getString("type")
                    val url = imageUrlObj.getString("url")
                    if (imageType == "image") {
                        bannerBean.setImage(url)
                    } else {
                        // A video entry takes its poster from the entry after it, or none when it
                        // is the last.
                        val image = imageList.optJSONObject(index + 1)?.optString("url") ?: ""
                        bannerBean.setImage(image)
                        bannerBean.setVideo(url)
                    }
                    bannerList.add(bannerBean)
                }
                val tvIndicator = findViewById<TextView>(R.id.tvIndicator)
                // The counter starts on the first page, e.g. "1/3".
                tvIndicator.text = String.format("1/%s", bannerList.size)
                // bannerAdapter is first assigned here, so onPhotoSwapped and onPageSelected can
                // only use it after this point.
                bannerAdapter = VideoImageAdapter(bannerList, false)
                val banner = findViewById<Banner<BannerBean, VideoImageAdapter>>(R.id.banner)
                banner.setAdapter(bannerAdapter)
                banner.isAutoLoop(false)
                banner.start()

                val tvGoodsNo = findViewById<TextView>(R.id.tvGoodsNo)
                tvGoodsNo.text = goodsInfo.optString("goodsCode")

                val tvGoodsName = findViewById<TextView>(R.id.tvGoodsName)
                tvGoodsName.text = goodsInfo.optString("goodsName")

                // detailList is an array of groups, and each item has size, stock and url. Group
                // [{S,3,u1},{M,0,u2}] adds thumbnail "u1、0" and the specs "S 数量 3" and "M 数量 0".
                val detailList = goodsInfo.getJSONArray("detailList")
                for (index in 0 until detailList.length()) {
                    val boxList = detailList.optJSONArray(index)
                    val boxSpecList = arrayListOf<String>()
                    for (subIndex in 0 until boxList.length()) {
                        val boxObj = boxList.getJSONObject(subIndex)
                        val size = boxObj.optString("size")
                        val stock = boxObj.optString("stock")
                        val url = boxObj.optString("url")

                        if (subIndex == 0) {
                            val imageInfo = "${url}、0"
                            goodsImageList.add(imageInfo)
                        }

                        val boxSpecText = String.format("%s 数量 %s", size, stock)
                        boxSpecList.add(boxSpecText)
                    }
                    specListMap[index] = boxSpecList
                }
                // Changes the first thumbnail's flag from 0 to 1, matching group 0, whose specs
                // are shown below.
                goodsImageList[0] = goodsImageList[0].replace("、0", "、1")
                imageAdapter.notifyDataSetChanged()

                specAdapter.setSpecList(specListMap[0])

                val infoArray = goodsInfo.getJSONArray("infoList")
                for (infoIndex in 0 until infoArray.length()) {
                    val infoText = infoArray.getString(infoIndex)
                    infoList.add(infoText)
                }
                bigImageAdapter.notifyDataSetChanged()

                // Sets the starting favourite label and icon from collectionFlag; the vCollect
                // click handler updates them afterwards.
                if (goodsInfo.optString("collectionFlag") == "1") {
                    findViewById<TextView>(R.id.vCollect).text = "已收藏"
                    findViewById<TextView>(R.id.vCollect).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_collection_selected, 0, 0)
                } else {
                    findViewById<TextView>(R.id.vCollect).text = "收藏"
                    findViewById<TextView>(R.id.vCollect).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_collection_normal, 0, 0)
                }
            }

            override fun onFail(code: String, msg: String) {
                requestCount -= 1

                // For the DIALOG code, msg holds JSON whose "desc" is shown as a toast over the
                // empty state. Other codes only show msg as a toast.
                if (code == HttpHelper.DIALOG) {
                    val json = JSONObject(msg)
                    val desc = json.optString("desc")

                    showEmpty()
                    ToastUtils.showToast(this@GoodsDetailActivity, desc)
                } else {
                    ToastUtils.showToast(this@GoodsDetailActivity, msg)
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Stops the banner while the page is not visible.
        findViewById<Banner<*, *>>(R.id.banner).stop()
    }

    override fun onResume() {
        super.onResume()
        val banner = findViewById<Banner<*, *>>(R.id.banner)
        // Restarts the banner only once an adapter exists, that is, after the detail response has
        // loaded.
        banner.adapter?.let {
            findViewById<Banner<*, *>>(R.id.banner).start()
        }
    }
}
