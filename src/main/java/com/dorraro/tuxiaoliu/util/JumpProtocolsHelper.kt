/*
 * Turns a link carrying a TYPE_CODE query parameter into an in-app screen, and falls back to the
 * web view for plain web links. handleProtocol maps each code to an Intent plus the lowest shop
 * identity allowed to see it. It then gates the launch on a login token and on that identity,
 * reading both from the UserInfo singleton. The return value says whether the link was recognised,
 * not whether a screen opened.
 */
package com.dorraro.tuxiaoliu.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dorraro.tuxiaoliu.activity.AddGoodsActivity
import com.dorraro.tuxiaoliu.activity.BusinessInfoActivity
import com.dorraro.tuxiaoliu.activity.CouponActivity
import com.dorraro.tuxiaoliu.activity.CouponDetailActivity
import com.dorraro.tuxiaoliu.activity.GoodsDetailActivity
import com.dorraro.tuxiaoliu.activity.JoinUsActivity
import com.dorraro.tuxiaoliu.activity.LoginActivity
import com.dorraro.tuxiaoliu.activity.ManageGoodsActivity
import com.dorraro.tuxiaoliu.activity.MyInfoActivity
import com.dorraro.tuxiaoliu.activity.MyOrderDetailActivity
import com.dorraro.tuxiaoliu.activity.StoreDetailActivity
import com.dorraro.tuxiaoliu.activity.StoreRenewalActivity
import com.dorraro.tuxiaoliu.activity.StoreSMSActivity
import com.dorraro.tuxiaoliu.activity.StoreSpaceActivity
import com.dorraro.tuxiaoliu.activity.WebActivity
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import org.jetbrains.anko.toast

object JumpProtocolsHelper {
    fun handleProtocol(context: Context, url: String?): Boolean {
        if (url == null || url.isEmpty()) return false
        val protocol = url.substringAfter("?")
        val realProtocol = if (protocol.contains("?")) protocol else
            "?$protocol"
        val uri = Uri.parse(realProtocol)
        // A missing TYPE_CODE gives null, which falls to the else branch.
        val typeCode = uri.getQueryParameter("TYPE_CODE")
        // minimum shop identity required to open the target page
        var level = 1
        // Each branch that needs a parameter returns false at once when that parameter is absent,
        // before any login check.
        var intent: Intent? = when (typeCode) {
            "P_INFORMATION" -> MyInfoActivity.createIntent(context)
            "P_ORDER_DETAILS" -> {
                val orderId = uri.getQueryParameter("orderId") ?: return false
                MyOrderDetailActivity.newIntent(context, orderId)
            }
            "P_COUPON_LIST" -> {
                val couponType = uri.getQueryParameter("couponType") ?: return false
                CouponActivity.createIntent(context, couponType.toInt())
            }
            "P_COUPON_DETAILS" -> {
                val couponId = uri.getQueryParameter("couponId") ?: return false
                CouponDetailActivity.newIntent(context, couponId)
            }
            "R_S_UPLOAD_GOODS" -> {
                // Level 2 marks pages that need a shopIdentity of 2 or more; the other branches
                // keep 1.
                level = 2
                AddGoodsActivity.newIntent(context, "")
            }
            "R_S_INFORMATION" -> {
                level = 2
                BusinessInfoActivity.createIntent(context)
            }
            "R_S_ORDER_MANAGE" -> {
                level = 2
                // The token is read into the page route when the intent is built, so it may be
                // empty here; the login check below keeps such an intent from starting.
                WebActivity.newIntent(context, "订单管理", "https://shop.${HttpHelper.HOST}/#/order/order/token=${UserInfo.getInstance().token}")
            }
            "R_S_GOODS_MANAGE" -> {
                val type = uri.getQueryParameter("goodsType") ?: return false
                level = 2
                ManageGoodsActivity.newIntent(context, type.toInt())
            }
            "R_S_JOIN_US" -> {
                // shopType defaults to "2", while inviterCode is required.
                val shopType = uri.getQueryParameter("shopType") ?: "2"
                val inviter = uri.getQueryParameter("inviterCode") ?: return false
                JoinUsActivity.newIntent(context, shopType, inviter)
            }
            "R_S_GOODS_HOME" -> {
                val id = uri.getQueryParameter("goodsId") ?: return false
                GoodsDetailActivity.newIntent(context, id)
            }
            "R_S_SHOP_HOME", "R_S_SHOP_HOME_XCX" -> {
                val id = uri.getQueryParameter("shopId") ?: return false
                StoreDetailActivity.createIntent(context, id)
            }
            "R_S_PROMOTION_CODE" -> {
                level = 2
                WebActivity.newIntent(context, "推广素材", "https://shop.${HttpHelper.HOST}/#/material/material/token=${UserInfo.getInstance().token}")
            }
            "R_S_SHOP_MANAGE" -> {
                level = 2
                // An unknown manageType opens the business info page instead of a web page.
                when (uri.getQueryParameter("manageType") ?: return false) {
                    "1" -> WebActivity.newIntent(context, "轮播图管理", "https://shop.${HttpHelper.HOST}/#/store/banner/token=${UserInfo.getInstance().token}")
                    "2" -> WebActivity.newIntent(context, "店铺公告管理", "https://shop.${HttpHelper.HOST}/#/store/news/token=${UserInfo.getInstance().token}")
                    "3" -> WebActivity.newIntent(context, "分享优惠券管理", "https://shop.${HttpHelper.HOST}/#/store/storeCoupon/token=${UserInfo.getInstance().token}")
                    else -> BusinessInfoActivity.createIntent(context)
                }
            }
            "R_S_SHOP_RENEWAL" -> {
                level = 2
                StoreRenewalActivity.createIntent(context)
            }
            "R_S_SMS_RENEWAL" -> {
                level = 2
                StoreSMSActivity.newIntent(context, true)
            }
            "R_S_WINDOWS_RENEWAL" -> {
                level = 2
                StoreSpaceActivity.newIntent(context)
            }
            "R_S_MEMBER_MANAGE" -> {
                val manageType = uri.getQueryParameter("manageType") ?: return false
                var title: String
                // A manageType of "1" opens promotion; any other value opens member management.
                val pageUrl = if (manageType == "1") {
                    title = "会员推广"
                    "https://shop.${HttpHelper.HOST}/#/user/promote/token=${UserInfo.getInstance().token}"
                } else {
                    title = "会员管理"
                    "https://shop.${HttpHelper.HOST}/#/user/user/token=${UserInfo.getInstance().token}"
                }
                level = 2
                WebActivity.newIntent(context, title, pageUrl)
            }
            else -> null
        }
        if (intent != null) {
            // Login is checked before identity, so with no token the login screen opens instead of
            // the target.
            if (UserInfo.getInstance().token.isEmpty()) {
                context.toast("请先登录")
                context.startActivity(LoginActivity.createIntent(context))
            } else {
                // A user at identity 1 asking for a level-2 page gets no screen and no message.
                if (UserInfo.getInstance().shopIdentity.toInt() >= level) {
                    context.startActivity(intent)
                }
            }
            // Returns true even when the login screen or the identity check kept the target from
            // opening.
            return true
        } else if (url.contains("http")) {
            context.startActivity(WebActivity.newIntent(context, "", url))
            return true
        } else return false
    }
}
