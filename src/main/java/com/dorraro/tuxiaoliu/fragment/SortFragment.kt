/*
 * Shows a three-column grid of sub-categories and opens StreetActivity for the tapped one. The
 * data arrives as a JSON string in the "list" argument. initViews builds and attaches the adapter
 * and then calls getData, which parses that string with Gson into ThirdSortBean items and replaces
 * the adapter contents.
 */
package com.dorraro.tuxiaoliu.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.activity.StreetActivity
import com.dorraro.tuxiaoliu.adapter.ClassificationChildAdapter
import com.dorraro.tuxiaoliu.base.BaseFragment
import com.dorraro.tuxiaoliu.bean.ThirdSortBean
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.dorraro.tuxiaoliu.util.Utils
import com.dorraro.tuxiaoliu.util.gson

/** 分类Tab内 */
class SortFragment : BaseFragment(), OnItemClickListener {

    private lateinit var mAdapter: ClassificationChildAdapter
    /**
     * Read lazily from the arguments on first use. The !! throws if the fragment was created
     * without arguments.
     */
    private val list by lazy { arguments!!.getString("list") }

    override fun getLayoutId(): Int = R.layout.fragment_sort

    override fun initViews() {

        mAdapter = ClassificationChildAdapter()
        mAdapter.setOnItemClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        getData()
    }

    fun getData() {
        // The TypeToken keeps the generic element type, so Gson builds ThirdSortBean objects and
        // not plain maps.
        val list = Utils.gson.fromJson<List<ThirdSortBean>>(this.list, object : TypeToken<List<ThirdSortBean>>() {}.type)
        mAdapter.replaceItems(list)
    }

    override fun onItemClick(view: View?, position: Int) {
        // position indexes the adapter's current items, which are the list last passed to
        // replaceItems.
        val bean = mAdapter.items[position]
        startActivity(StreetActivity.createIntent(context, bean.id))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
