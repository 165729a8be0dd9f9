/*
 * Shows a bottom-anchored picker for one goods item and checks the buyer's choice before buying.
 * The arguments hold the goods as JSON, the spec list as JSON, the spec detail rows as JSON and a
 * "type" flag. onViewCreated parses them with Gson, fills the header and feeds the detail rows to
 * a SpecAdapter. Its selection callback joins the chosen ids with "_" and finds the matching
 * SpecBean. That match updates the header, the buy button and two pieces of shared state,
 * selectedSpecId and vBuy.tag, which the buy click then reads. The quantity buttons only edit the
 * text of etCount.
 */
package com.dorraro.tuxiaoliu.weight

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.activity.LoginActivity
import com.dorraro.tuxiaoliu.adapter.SpecAdapter
import com.dorraro.tuxiaoliu.bean.GoodsBean
import com.dorraro.tuxiaoliu.bean.SpecBean
import com.dorraro.tuxiaoliu.bean.SpecDetailsBean
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.util.ToastUtils
import kotlinx.android.synthetic.main.dialog_choose_goods_spec.*
import org.json.JSONArray
import org.json.JSONObject
import kotlin.properties.Delegates
import com.dorraro.tuxiaoliu.util.load

class ChooseGoodsSpecDialog : DialogFragment() {

    /**
     * Set from the "goods" argument in onViewCreated. Reading it before then throws
     * IllegalStateException, as Delegates.notNull does.
     */
    private var goodsBean: GoodsBean by Delegates.notNull()
    /**
     * Spec combinations from the "spec" argument, looked up by the joined id of the selected
     * detail rows.
     */
    private val specs = arrayListOf<SpecBean>()
    /**
     * Rows shown by SpecAdapter. When this is non-empty, the buy click requires a spec to be
     * picked.
     */
    private val specDetails = arrayListOf<SpecDetailsBean>()
    /**
     * Joined id of the current full selection. It is empty while nothing, or only part of a set,
     * is chosen.
     */
    private var selectedSpecId = ""


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_choose_goods_spec, container)
    }

    // The dialog gets its content as soon as the view exists, so the no-title feature is requested
    // when the dialog is made.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    /**
     * The window is styled here, after the dialog exists. It gets a transparent background so the
     * layout's own background shows, it spans the full width with wrap-content height, and it sits
     * at the bottom of the screen.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // A type of "2" hides the quantity row. Any other value or a missing key leaves it
            // shown.
            if (bundle.getString("type") == "2") {
                layoutBuyNum.visibility = View.GONE
            }
            val goodsJson = bundle.getString("goods")
            goodsBean = Gson().fromJson(goodsJson, GoodsBean::class.java)
            ivGoods.load(goodsBean.image)
            tvGoodsName.text = goodsBean.title
            tvGoodsPrice.text = goodsBean.priceText
            tvGoodsStock.text = "库存%s件".format(goodsBean.stock)
            val spec = bundle.getString("spec")
            if (!spec.isNullOrEmpty()) {
                val type = object : TypeToken<List<SpecBean>>() {}.type
                specs += Gson().fromJson<List<SpecBean>>(spec, type)
            }
            val specDetail = bundle.getString("specDetail")
            if (!specDetail.isNullOrEmpty()) {
                val type = object : TypeToken<List<SpecDetailsBean>>() {}.type
                specDetails += Gson().fromJson<List<SpecDetailsBean>>(specDetail, type)
            } else {
                val specBean = SpecBean().apply {
                    id = "-1"
                    spec_name = "默认规格"
                }
                vBuy.tag = specBean
            }
            recyclerView.layoutManager = LinearLayoutManager(context)
            // Turns off nested scrolling, so the list does not scroll separately from its parent.
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.setHasFixedSize(true)
            val adapter = SpecAdapter()
            // The items are given before the adapter is attached, and the listener is set right
            // after.
            adapter.replaceItems(specDetails)
            recyclerView.adapter = adapter
            adapter.listener = object : SpecAdapter.SpecSelectListener {
                // A "-1" in the list counts as an incomplete selection and resets the header to
                // the goods values. Otherwise ids such as ["12","34"] become "12_34", which is
                // matched against spec_id.
                override fun onSpecSelected(selectedSpecs: List<String>) {
                    if (!selectedSpecs.contains("-1")) {
                        selectedSpecId = selectedSpecs.joinToString("_")
                        // If no spec or several specs carry the joined id, the header and vBuy
                        // stay as they were and nothing counts as chosen.
                        val specBean =
                            specs.singleOrNull { it.spec_id == selectedSpecId }
                                ?: return run { selectedSpecId = "" }
                        ivGoods.load(specBean.spec_image)
                        tvGoodsPrice.text = "￥%s".format(specBean.price)
                        tvGoodsStock.text = "库存%s件".format(specBean.stock)
                        // Stock above 0 enables buy with the red background. Stock of 0 or less
                        // disables it and turns it gray.
                        val specBeanStock = specBean.stock.toInt()
                       vBuy.apply {
                            if (specBeanStock > 0) {
                                isEnabled = true
                                setBackgroundResource(R.drawable.bg_red_rectangle_22dp)
                            } else {
                                isEnabled = false
                                setBackgroundResource(R.drawable.bg_gray_rectangle_22dp)
                            }
                           // The matched spec travels on the tag to the buy click.
                           tag = specBean
                        }
                    } else {
                        // Only the header is reset here. vBuy keeps the enabled state and tag from
                        // the last match.
                        selectedSpecId = ""
                        ivGoods.load(goodsBean.image)
                        tvGoodsPrice.text = goodsBean.priceText
                        tvGoodsStock.text = "库存%s件".format(goodsBean.stock)
                    }
                }
            }
            vReduce.setOnClickListener {
                // An empty or non-numeric field counts as 0. The count never goes below 1
                // through this button.
                val count = etCount.text.toString().toIntOrNull() ?: 0
                if (count > 1) {
                    etCount.setText((count - 1).toString())
                }
            }
            // An empty or non-numeric field counts as 0, so the first tap gives 1. No upper limit
            // is checked.
            vAdd.setOnClickListener {
                val count = etCount.text.toString().toIntOrNull() ?: 0
                etCount.setText("${(count + 1)}")
            }
            // The checks run in order: a login is required, then a spec when detail rows exist,
            // then a count whose text is not exactly "0".
            vBuy.setOnClickListener {
                if (UserInfo.getInstance().token.isEmpty()) {
                    startActivity(LoginActivity.createIntent(it.context))
                } else if (specDetails.isNotEmpty() && selectedSpecId.isEmpty()) {
                    ToastUtils.showToast(requireContext(), "请选择规格")
                } else if (etCount.text.toString() == "0") {
                    ToastUtils.showToast(requireContext(), "数量不能为0")
                } else {
                    // The tag holds either the matched spec or the "-1" default. Its name, the
                    // selected id and the typed count are copied into goodsBean, which is
                    // serialized into a one-element JSON array.
                    val tag = it.tag as SpecBean
                    goodsBean.specId = selectedSpecId
                    goodsBean.specText = tag.spec_name
                    goodsBean.count = etCount.text.toString()
                    val goods = JSONArray()
                    val data = JSONObject(Gson().toJson(goodsBean))
                    goods.put(data)
                }
            }
        }
    }
    companion object{

    }

}
