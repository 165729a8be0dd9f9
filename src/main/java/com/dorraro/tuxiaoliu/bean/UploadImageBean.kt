package com.dorraro.tuxiaoliu.bean

/**
 * 上传界面图片
 */
data class UploadImageBean(var url: String = "", var path: String = "")
