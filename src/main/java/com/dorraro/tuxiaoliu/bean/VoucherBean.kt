package com.dorraro.tuxiaoliu.bean

/**
 * 代金券
 */
class VoucherBean(val title: String, val voucher: String, val date: String)
