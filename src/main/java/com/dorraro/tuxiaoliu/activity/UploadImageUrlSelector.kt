package com.dorraro.tuxiaoliu.activity

import com.dorraro.tuxiaoliu.bean.UploadImageBean

/**
 * Maps an upload bean to its possibly-null URL, like UploadBeanUrlSelector.
 */
val UploadImageUrlSelector: (UploadImageBean) -> String? = { it.url }
