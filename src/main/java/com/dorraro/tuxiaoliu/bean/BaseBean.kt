/*
 * Shared base with code and desc, both starting as empty strings.
 */
package com.dorraro.tuxiaoliu.bean

/**
 * 接口响应的Bean，均继承于此
 */
open class BaseBean {
    var code = ""
    var desc = ""
}
