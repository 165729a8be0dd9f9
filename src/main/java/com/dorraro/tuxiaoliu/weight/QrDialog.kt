/*
 * Shows a QR code image in a dialog fragment. The image is loaded from the "url" argument into the
 * view that the dialog_qr layout provides.
 */
package com.dorraro.tuxiaoliu.weight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorraro.tuxiaoliu.util.load
import androidx.fragment.app.DialogFragment
import com.dorraro.tuxiaoliu.R
import kotlinx.android.synthetic.main.dialog_qr.*

class QrDialog:DialogFragment() {
     interface Listener {
     }

     // This runs after onCreateView has inflated the layout, so ivQr can be found. Without
     // arguments, nothing is loaded.
     override fun onViewCreated(view: View, bundle: Bundle?){
          super.onViewCreated(view, bundle)
          val args = this@QrDialog.arguments
          if (args != null){
               val url = args.getString("url")
               ivQr.load(url)


          }
     }

     override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?):View? {
          return inflater.inflate(R.layout.dialog_qr,group)
     }

     override fun onDestroyView() { super.onDestroyView() }

     companion object {
     }
}
