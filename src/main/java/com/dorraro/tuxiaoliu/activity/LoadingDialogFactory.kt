/*
 * Lambda that creates a new LoadingDialog with a fixed message each time it is called.
 */
package com.dorraro.tuxiaoliu.activity

import com.dorraro.tuxiaoliu.weight.LoadingDialog

val LoadingDialogFactory = { LoadingDialog.newInstance("上传中，请稍等") }
