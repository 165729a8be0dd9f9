/*
 * Shows a loading dialog with a message and an animated loading image. The message comes from the
 * arguments bundle that newInstance fills. The dialog is marked not dismissable so the user cannot
 * cancel it.
 */
package com.dorraro.tuxiaoliu.weight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import kotlinx.android.synthetic.main.dialog_loading.*

class LoadingDialog:BaseSmallDialog() {
     interface Callback {
     }

     override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?):View? {
          return inflater.inflate(R.layout.dialog_loading,group)
     }

     override fun onViewCreated(view: View, bundle: Bundle?){
          super.onViewCreated(view, bundle)
          val args = this@LoadingDialog.arguments
          // Arguments exist only when the dialog was built through newInstance or given a bundle
          // some other way.
          if (args != null){
               tvContent.text = args.getString("content")
               image.load(R.drawable.loading)
               // This must come before the isDismissable check below, because that check reads the
               // flag set here to decide whether to block cancelling.
               this@LoadingDialog.setDismissable(false)

          }

          if (!this.isDismissable()) {
               disableCancel()
          }
     }

     override fun onDestroyView() { super.onDestroyView() }

    companion object {
          /**
           * Putting the values in the fragment arguments lets them survive when the system
           * recreates the fragment. The button text defaults to an empty string.
           */
          fun newInstance(content:String, btn:String = ""): LoadingDialog {
               val dialog = LoadingDialog()
               val bundle = Bundle()
               bundle.putString("content", content)
               bundle.putString("btn", btn)
               dialog.setArguments(bundle)
               return dialog
          }
    }

}
