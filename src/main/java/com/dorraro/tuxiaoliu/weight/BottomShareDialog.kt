/*
 * Shows a horizontal row of share targets read from a JSON string and reports taps through a
 * Callback. newInstance puts the JSON in the arguments. show(fm, tag, callback) keeps the callback
 * on the instance, then shows the dialog. onViewCreated parses the list, fills a
 * BottomShareAdapter and connects the item taps and the cancel view to that callback.
 */
package com.dorraro.tuxiaoliu.weight

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.BottomShareAdapter
import com.dorraro.tuxiaoliu.bean.ShareBean
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.dialog_bottom_share.*

/**
 * Bottom sheet offering the share targets of the ShareBean JSON list in the "list" argument, in
 * list order. A tap reports its index; the caller dismisses.
 */
class BottomShareDialog : BaseBottomDialog(R.layout.dialog_bottom_share) {

    companion object {
        @JvmStatic
        fun newInstance(listJson: String): BottomShareDialog {
            val dialog = BottomShareDialog()
            dialog.arguments = Bundle().apply { putString("list", listJson) }
            return dialog
        }
    }

    // The callback is held only on this instance and is not put in the arguments. A dialog that
    // the FragmentManager recreates has no callback, so its taps report nothing.
    private var callback: Callback? = null

    fun show(fm: FragmentManager, tag: String, callback: Callback) {
        this.callback = callback
        show(fm, tag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val type = object : TypeToken<List<ShareBean>>() {}.type
        // A missing argument parses as "[]", an empty list. The anonymous TypeToken subclass keeps
        // the List<ShareBean> element type that Gson needs.
        val list = Gson().fromJson<List<ShareBean>>(arguments?.getString("list") ?: "[]", type)
        val adapter = BottomShareAdapter()
        adapter.replaceItems(list)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                callback?.onItemClick(position)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        vCancel.setOnClickListener {
            callback?.onCancel()
            dismiss()
        }
    }

    interface Callback {
        fun onItemClick(which: Int)
        fun onCancel()
    }
}
