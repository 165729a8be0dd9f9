/*
 * Dialog callback: confirming opens StoreSpaceActivity, and cancelling does nothing.
 */
package com.dorraro.tuxiaoliu.activity

import com.dorraro.tuxiaoliu.weight.TipDialog

class NoSpaceDialogCallback(private val activity: AddGoodsActivity) : TipDialog.Callback {
    override fun onConfirm() {
        activity.startActivity(StoreSpaceActivity.newIntent(activity));
    }

    override fun onCancel() {

    }

}
