/*
 * Asks how many labels to print for one goods item and passes the chosen count to a Callback. The
 * goods fields come from the arguments bundle. The minus button, the plus button and a text
 * watcher keep the count box at 1 or more. The OK button passes the goods fields and the typed
 * count to the callback, which must be set before the user presses OK. Cancel only closes the
 * dialog.
 */
package com.dorraro.tuxiaoliu.weight

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorraro.tuxiaoliu.R
import kotlinx.android.synthetic.main.dialog_print_tip.*

class PrintTipDialog:BaseDialog() {
     override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?):View? {
          return inflater.inflate(R.layout.dialog_print_tip,group)
     }

     override fun onViewCreated(view: View, bundle: Bundle?){
          super.onViewCreated(view, bundle)
          val args = this@PrintTipDialog.arguments
          if (args != null){
               val name = args.getString("name")
               val goodsNo = args.getString("goodsNo")
               val goodsCode = args.getString("goodsCode")
               val goodsPrice = args.getString("goodsPrice")
               val goodsSpec = args.getString("goodsSpec")

               // The goods name from the arguments fills the placeholder in the tip text.
               tvTip.text = String.format(
                    "您将打印 %s 规格的标签，请选择打印数量",
                    name)
               vDel.setOnClickListener() {
                    // An empty box is left as it is, so toInt never sees an empty string.
                    if (etNum.text.toString().length == 0) {
                         return@setOnClickListener
                    }
                    val num = etNum.text.toString().toInt()
                    // The count only goes down while it is above 1, so "3" becomes "2" but "1"
                    // stays "1".
                    if (num > 1) {
                         etNum.setText((num - 1).toString())
                    }
               }
               vAdd.setOnClickListener() {
                    val num = etNum.text.toString()
                    // Plus on an empty box gives 1. Otherwise it adds one, so "4" becomes "5".
                    val add = if (num.length == 0) {1} else {(num.toInt() + 1)}
                    etNum.setText(add.toString())
               }
               etNum.addTextChangedListener(object :TextWatcher{
                    override fun afterTextChanged(s:Editable){
                         // An empty or "0" value becomes "1". Calling setText runs this watcher
                         // again, but "1" does not match this test, so the loop stops.
                         if (s.length == 0 || s.toString() == "0") {
                              etNum.setText("1")
                         }
                    }

                    override fun beforeTextChanged(charSequence: CharSequence?, i:Int, i1:Int, i2:Int){

                    }

                    override fun onTextChanged(charSequence: CharSequence?, i:Int, i1:Int, i2:Int){

                    }


               })
               vCancel.setOnClickListener() { dismiss() }
               vOk.setOnClickListener() {
                    // The count is passed as the raw text of the box. The dialog stays open after
                    // OK unless the callback closes it.
                    callback?.onConfirm(goodsNo, goodsCode, goodsSpec, goodsPrice, etNum.text.toString())
               }
          }

     }

     interface Callback {
          fun onConfirm(goodsNo:String, goodsCode:String, goodsSpec:String, goodsPrice:String, number:String)

     }

     // The callback is null until a caller assigns it, and the OK button does nothing while it is
     // null.
     var callback: Callback? = null
     override fun onDestroyView(){super.onDestroyView()}

     companion object{
     }
}
