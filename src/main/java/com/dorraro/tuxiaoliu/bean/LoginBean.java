/*
 * Models a login reply parsed through JsonResponseParser. The outer bean carries one content
 * object holding the token, user and shop identifiers, and profile fields. Callers read getContent
 * first, then the individual getters, and most values stay raw strings. The one derived value is
 * getShopIdentity, which supplies a default when the shop type is missing.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class LoginBean extends BaseBean {

    /**
     * Null until set, so getContent() can return null when no content was filled in.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        /**
         * Expiry time is kept as an unparsed string; nothing here compares it with the clock.
         */
        private String expiresTime;
        private String headUrl;
        private String loginIp;
        private String loginPlatform;
        private String nickName;
        private String phone;
        private String shopId;
        private String shopManager;
        private String userId;
        /**
         * Primitive int defaults to 0 when never set, and getStatus boxes it, so the Integer it
         * returns is never null.
         */
        private int status;
        private String isBindWx;
        private String token;
        private String shopType;

        public String getShopManager() {
            return shopManager;
        }

        public void setShopManager(String shopManager) {
            this.shopManager = shopManager;
        }

        public String getExpiresTime() {
            return expiresTime;
        }

        public void setExpiresTime(String expiresTime) {
            this.expiresTime = expiresTime;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getLoginIp() {
            return loginIp;
        }

        public String getLoginPlatform() {
            return loginPlatform;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhone() {
            return phone;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        /**
         * Despite the boolean-style name, this returns the raw string, so callers must compare the
         * text themselves; the matching setter is setIsBindWx.
         */
        public String isBindWx() {
            return isBindWx;
        }

        public void setIsBindWx(String isBindWx) {
            this.isBindWx = isBindWx;
        }

        public void setLoginIp(String loginIp) {
            this.loginIp = loginIp;
        }

        public void setLoginPlatform(String loginPlatform) {
            this.loginPlatform = loginPlatform;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }


        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Integer getStatus() {
            return status;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Exposes the shopType field under the ShopIdentity name and falls back to "1" when it is
         * null. A null field yields "1", "2" yields "2", and an empty string is returned as is.
         */
        public String getShopIdentity() {
            return shopType == null ? "1" : shopType;
        }

        /**
         * Writes the shopType field; passing null makes getShopIdentity report "1" again.
         */
        public void setShopIdentity(String shopType) {
            this.shopType = shopType;
        }

    }
}
