/*
 * Fills a vertical list with six identical voucher entries that are built in place, with no
 * loading or refresh step. initViews creates the data, attaches a VoucherAdapter with a
 * LinearLayoutManager, and then replaces the adapter's items once.
 */
package com.dorraro.tuxiaoliu.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.VoucherAdapter
import com.dorraro.tuxiaoliu.base.BaseFragment
import com.dorraro.tuxiaoliu.bean.VoucherBean

/** 代金券Tab内 */
class VoucherFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_recycle

    override fun initViews() {
        val list = ArrayList<VoucherBean>()
        // Each VoucherBean gets the same title, an amount string of "10" and a date string.
        list.add(VoucherBean("代金券代金券代金券","10","2019-05-10"))
        list.add(VoucherBean("代金券代金券代金券","10","2019-05-10"))
        list.add(VoucherBean("代金券代金券代金券","10","2019-05-10"))
        list.add(VoucherBean("代金券代金券代金券","10","2019-05-10"))
        list.add(VoucherBean("代金券代金券代金券","10","2019-05-10"))
        list.add(VoucherBean("代金券代金券代金券","10","2019-05-10"))

        val adapter = VoucherAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Items are set only after the adapter is attached, so the single replaceItems call is
        // what fills the list.
        adapter.replaceItems(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
