/*
 * A vertical list of stores that wraps a StoreAdapter and forwards each tapped row's position to
 * an optional StoreListener. The adapter and layout manager are set up only in the (Context,
 * AttributeSet) constructor, the one used for XML inflation.
 */
package com.dorraro.tuxiaoliu.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.tuxiaoliu.adapter.StoreAdapter
import com.dorraro.tuxiaoliu.listener.OnItemClickListener

class StoreRecycleView : RecyclerView {

    /**
     * Assigned only in the two-argument constructor, so after the other constructors any read
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var storeAdapter: StoreAdapter
    /**
     * While null, item clicks are silently dropped by the safe call in the adapter callback.
     */
    private var listener: StoreListener? = null
    interface StoreListener {
        fun onItemSelected(position: Int)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val layoutManager = LinearLayoutManager(context)
        setLayoutManager(layoutManager)
        // Leaves scrolling to an enclosing scroll container instead of this list.
        setNestedScrollingEnabled(false)
        // Declares that adapter changes never change this view's own size, so RecyclerView can
        // skip a full relayout on item updates.
        setHasFixedSize(true)
        storeAdapter = StoreAdapter()
        setAdapter(storeAdapter)
        storeAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                listener?.onItemSelected(position)
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet, defStyleRes: Int) : super(
        context, attrs,
        defStyleRes
    )
}
