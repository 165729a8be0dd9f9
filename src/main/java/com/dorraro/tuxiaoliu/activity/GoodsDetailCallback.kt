/*
 * Fills AddGoodsActivity's form from a fetched goods detail: category label, name, code, product
 * images, video thumbnail, tag chips, specifications, shop categories and detail images. Each
 * section writes into the activity's lists and then refreshes the matching adapter or view
 * visibility. Both outcomes lower the activity's requestCount by one.
 */
package com.dorraro.tuxiaoliu.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.bean.ShopGoodsDetailBean
import com.dorraro.tuxiaoliu.bean.SpecificationBean
import com.dorraro.tuxiaoliu.bean.UploadImageBean
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.weight.RoundImageView

class GoodsDetailCallback(val activity: AddGoodsActivity) : MyCallback<ShopGoodsDetailBean>() {
    override fun onResponse(bean: ShopGoodsDetailBean) {
        activity.requestCount--
        val goodsBase = bean.content.goodsBase
        // Finds the category whose id matches the goods' sortId; if none matches, the label text
        // is set to null.
        val sortName =
            bean.content.thirdSortList.find { it.id == goodsBase.sortId }
        activity.sortId = goodsBase.sortId
        activity.findViewById<TextView>(R.id.tvClassification).text =
            sortName?.sortName
        activity.findViewById<EditText>(R.id.etGoodsName).setText(goodsBase.name)
        activity.findViewById<EditText>(R.id.etGoodsNum).setText(goodsBase.code)

        //商品图片
        val split = goodsBase.listUrl.split(",")
        // Each comma-separated URL fills the slot with the same index, so "a,b" sets slots 0 and
        // 1. goodsImageList must already hold at least as many slots as there are pieces, or the
        // indexing throws.
        for (i in split.indices) {
            activity.goodsImageList[i].url = split[i]
        }
        activity.goodsImageAdapter.notifyDataSetChanged()
        //商品视屏
        if (!goodsBase.videoUrl.isNullOrEmpty()) {
            // The thumbnail is loaded from the URL with a processing query appended, while the tag
            // keeps the bare video URL.
            val videoUrl = goodsBase.videoUrl + "?x-oss-process=video/snapshot,t_0,f_jpg,m_fast"
            activity.findViewById<RoundImageView>(R.id.ivGoodsVideo).load(videoUrl)
            activity.findViewById<RoundImageView>(R.id.ivGoodsVideo).tag = goodsBase.videoUrl
            activity.findViewById<ImageView>(R.id.ivVideoDel).visibility = View.VISIBLE
        }

        //商品标签
        activity.parentTags.addAll(bean.content.firstParamList)
        activity.childTags.addAll(bean.content.secondParamList)
        // Chips are built from the full lists, and each flexbox is made visible only when its list
        // has entries.
        activity.addTag(activity.findViewById(R.id.flexboxParent), activity.parentTags)
        activity.addTag(activity.findViewById(R.id.flexboxChild), activity.childTags)
        if (activity.parentTags.isNotEmpty()) {
            activity.findViewById<FlexboxLayout>(R.id.flexboxParent).visibility =
                View.VISIBLE
        }
        if (activity.childTags.isNotEmpty()) {
            activity.findViewById<FlexboxLayout>(R.id.flexboxChild).visibility =
                View.VISIBLE
        }

        //规格
        bean.content.goodsList.forEach {
            // Each goods variant becomes one specification row: its size is the label and its
            // stock is the count, plus its price and image URL.
            val specificationBean = SpecificationBean()
            specificationBean.label = it.size
            specificationBean.count = it.stock
            specificationBean.price = it.price
            specificationBean.gurl = it.url
            activity.specificationList.add(specificationBean)
        }
        if (activity.specificationList.isNotEmpty()) {
            activity.findViewById<LinearLayout>(R.id.layoutSpecifications).visibility =
                View.VISIBLE
            activity.specificationsAdapter.notifyDataSetChanged()
        }

        //商品分类
        activity.shopSortList[0].checkFlag = goodsBase.topFlag
        activity.shopSortList.addAll(bean.content.shopSortList)
        activity.shopSortAdapter.notifyDataSetChanged()

        //商品详情
        bean.content.infoUrlList.forEach {
            val uploadImageBean = UploadImageBean()
            uploadImageBean.url = it.url
            activity.bigImageList.add(uploadImageBean)
        }
        activity.bigImageAdapter.notifyDataSetChanged()
    }

    override fun onFail(code: String, msg: String) {
        activity.requestCount--
        ToastUtils.showToast(activity, msg)
    }
}
