/*
 * Function value that maps an UploadImageBean to its url, which may be null.
 */
package com.dorraro.tuxiaoliu.activity

import com.dorraro.tuxiaoliu.bean.UploadImageBean

val UploadImageUrlSelector: (UploadImageBean) -> String? = { it.url }
