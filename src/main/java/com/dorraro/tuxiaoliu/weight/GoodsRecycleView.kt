/*
 * Shows goods in a two-column grid and opens a detail screen for the tapped item. The constructor
 * that takes an AttributeSet, which XML inflation uses, sets up the grid, creates the
 * ShopGoodsAdapter and attaches the click handler. The adapter is kept in a private field so the
 * handler can look up the tapped item.
 */
package com.dorraro.tuxiaoliu.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.tuxiaoliu.activity.GoodsDetailActivity
import com.dorraro.tuxiaoliu.adapter.ShopGoodsAdapter
import com.dorraro.tuxiaoliu.listener.OnItemClickListener

class GoodsRecycleView :RecyclerView{
     constructor(context:Context):super(context) {  }
     constructor(context:Context,attrs: AttributeSet):super(context,attrs) {
          layoutManager = GridLayoutManager(context,2)
          // Turns off nested scrolling, so the grid does not take part in nested scrolling with a
          // scrolling parent.
          isNestedScrollingEnabled =false
          setHasFixedSize(true)
          shopGoodsAdapter = ShopGoodsAdapter()
          adapter = shopGoodsAdapter
          shopGoodsAdapter.setOnItemClickListener(object :OnItemClickListener{
               override fun onItemClick(view:View,position:Int){
                    // The click position indexes the adapter's items list, and that item's id is
                    // what the detail intent receives.
                    val shopGoods = shopGoodsAdapter.items[position]
                    context.startActivity(GoodsDetailActivity.newIntent(context,shopGoods.id))

               }

          })

     }
     constructor(context:Context,attrs: AttributeSet,defStyleAttr:Int):super(context,attrs,defStyleAttr) { }


     private lateinit var shopGoodsAdapter: ShopGoodsAdapter


}
