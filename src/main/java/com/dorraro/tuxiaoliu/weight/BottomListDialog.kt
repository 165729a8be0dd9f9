package com.dorraro.tuxiaoliu.weight

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.BottomListAdapter
import com.dorraro.tuxiaoliu.bean.BottomListBean
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.dialog_bottom_list.*

/**
 * Bottom sheet listing the names of the BottomListBean JSON list in the "list" argument. A tap
 * reports its position; the caller dismisses.
 */
class BottomListDialog : BaseBottomDialog(R.layout.dialog_bottom_list) {

    companion object {
        @JvmStatic
        fun newInstance(json: String): BottomListDialog {
            val dialog = BottomListDialog()
            dialog.arguments = Bundle().apply { putString("list", json) }
            return dialog
        }
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val type = object : TypeToken<List<BottomListBean>>() {}.type
        val list = Gson().fromJson<List<BottomListBean>>(arguments?.getString("list") ?: "[]", type)
        val adapter = BottomListAdapter()
        adapter.replaceItems(list)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                callback?.onItemClick(position)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        vCancel.setOnClickListener {
            callback?.onCancel()
            dismiss()
        }
    }

    interface Callback {
        fun onItemClick(position: Int)
        fun onCancel()
    }
}
