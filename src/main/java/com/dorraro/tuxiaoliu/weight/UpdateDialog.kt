/*
 * An update prompt built from version, release notes and a forceUpdate flag passed through the
 * arguments Bundle. When the view is created it fills the texts and sends confirm taps to the
 * Callback without dismissing. If forceUpdate is true it calls disableCancel and gives vClose no
 * listener, leaving confirm as the only action. Otherwise vClose dismisses the dialog.
 */
package com.dorraro.tuxiaoliu.weight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorraro.tuxiaoliu.util.visible
import androidx.fragment.app.FragmentManager
import com.dorraro.tuxiaoliu.R
import kotlinx.android.synthetic.main.dialog_update.*

class UpdateDialog : BaseSmallDialog() {

    companion object {
        @JvmStatic
        fun newInstance(version: String, content: String, forceUpdate: Boolean): UpdateDialog {
            val dialog = UpdateDialog()
            val args = Bundle()
            args.putString("version", version)
            args.putString("content", content)
            args.putBoolean("forceUpdate", forceUpdate)
            dialog.setArguments(args)
            return dialog
        }
    }

    private var callback:Callback? = null
    // Sets the callback before showing so the confirm button can reach it.
    fun show(fm: FragmentManager, tag: String, callback: Callback){
        this.callback = callback
        show(fm, tag)
    }

    fun getCallback(): Callback? {
        return callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_update, container)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All wiring sits inside this block, so with no arguments neither button gets a click
        // listener.
        getArguments()?.let {
            // getBoolean defaults to false, so a missing key behaves like an optional update.
            val forceUpdate = it.getBoolean("forceUpdate")
            tvVersion.setText(it.getString("version"))
            tvContent.setText(it.getString("content"))
            // Confirm does not dismiss; the dialog stays open until the callback or the close
            // button closes it.
            vOk.setOnClickListener { getCallback()?.onConfirm() }
            // For example, forceUpdate = true calls disableCancel and vClose.visible(false),
            // whereas false leaves vClose wired to dismiss.
            if (forceUpdate) {
                disableCancel()
                vClose.visible(false)
            } else {
                vClose.setOnClickListener { dismiss() }
            }
        }
    }

    interface Callback {
        fun onConfirm()
    }
}
