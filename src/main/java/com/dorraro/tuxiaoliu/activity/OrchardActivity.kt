/*
 * Shows an orchard screen: it hides the base title bar, wires three clickable views, fills two
 * lists with the fixed entries "1" to "3", and places apples once the tree image has been laid
 * out. addApple builds each AppleView, sets its target from level and coordinates, and registers
 * the position with the AppleContainer before adding the view to it. Clicks either close the
 * screen or open a WebActivity.
 */
package com.dorraro.tuxiaoliu.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.OrchardInviteAdapter
import com.dorraro.tuxiaoliu.adapter.OrchardRecordAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.util.DeviceUtils
import com.dorraro.tuxiaoliu.weight.AppleContainer
import com.dorraro.tuxiaoliu.weight.AppleView
import qiu.niorgai.StatusBarCompat

class OrchardActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Looks up the container by id on each call, so the activity's content view must already
         * be set; addPosition is called before addView.
         */
        fun addApple(mActivity: OrchardActivity, mContext: Context, level: Int, x: Int, y: Int) {
            // Every apple gets the same 60dp square box whatever its level, converted through
            // DeviceUtils.dp2px and truncated to Int.
            val width = DeviceUtils.dp2px(mContext, 60f).toInt()
            val height = DeviceUtils.dp2px(mContext, 60f).toInt()

            var layoutParams = ViewGroup.LayoutParams(width, height)

            AppleView(mContext).apply {
                adjustTarget(level, x, y)
                this.layoutParams = layoutParams
                mActivity.findViewById<AppleContainer>(R.id.appleContainer).addPosition(x, y)
                mActivity.findViewById<AppleContainer>(R.id.appleContainer).addView(this)
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_orchard
    }

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarCompat.translucentStatusBar(this, true)
        titleBar?.visibility = View.GONE

        findViewById<TextView>(R.id.tvTitleBar).setOnClickListener(this)
        findViewById<ImageView>(R.id.vStrategy).setOnClickListener(this)
        findViewById<ImageView>(R.id.vSteal).setOnClickListener(this)

        findViewById<RecyclerView>(R.id.recyclerViewInvite).layoutManager = LinearLayoutManager(this)
        val inviteAdapter = OrchardInviteAdapter()
        findViewById<RecyclerView>(R.id.recyclerViewInvite).adapter = inviteAdapter
        val inviteList = arrayListOf<String>()
        inviteList.add("1")
        inviteList.add("2")
        inviteList.add("3")
        inviteAdapter.replaceItems(inviteList)

        findViewById<RecyclerView>(R.id.recyclerViewRecord).layoutManager = LinearLayoutManager(this)
        val recordAdapter = OrchardRecordAdapter()
        findViewById<RecyclerView>(R.id.recyclerViewRecord).adapter = recordAdapter
        val recordList = arrayListOf<String>()
        recordList.add("1")
        recordList.add("2")
        recordList.add("3")
        recordAdapter.replaceItems(recordList)

        // Posting to the tree view delays placement until after layout; offsets are multiples of a
        // 70dp step, e.g. apple 2 at (140dp, 140dp) and apple 4 at (280dp, 70dp), in pixels.
        findViewById<ImageView>(R.id.vTree).post {
            val width = DeviceUtils.dp2px(this, 70f).toInt()
            val height = DeviceUtils.dp2px(this, 70f).toInt()

            addApple(this, this, 1, width, height)
            addApple(this, this, 2, width * 2, height * 2)
            addApple(this, this, 3, width * 3, height)
            addApple(this, this, 4, width * 4, height)
        }
    }

    override fun onClick(v: View) {
        // Views are matched by identity against fresh lookups, so clicks on any other view do
        // nothing.
        if (v == findViewById<TextView>(R.id.tvTitleBar)) {
            finish()
        } else if (v == findViewById<ImageView>(R.id.vStrategy) || v == findViewById<ImageView>(R.id.vSteal)) {
            startActivity(WebActivity.newIntent(this, "果园偷券攻略", "https://www.baidu.com"))
        }
    }
}
