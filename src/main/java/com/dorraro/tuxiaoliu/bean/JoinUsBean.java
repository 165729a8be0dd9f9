/*
 * Holds a reply as nested plain objects. The top-level bean holds one content object, which holds
 * one info object with person, shop and document fields. The xUtils annotation tells the HTTP
 * layer to use JsonResponseParser for this type. Callers then read getContent, getInfo and the
 * individual getters in that order. Each level is a separate object, so any hop can be null.
 * Nothing here validates or converts values: setters store exactly what they are given.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * The xUtils HttpResponse annotation names the parser class the HTTP layer uses when a request
 * asks for this type as its result, so changing it changes how replies become this bean.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class JoinUsBean extends BaseBean {

    /**
     * Null until setContent runs, so readers should check it before calling getInfo on the result.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Middle layer whose only job is to wrap the info object, matching one level of nesting in the
     * reply.
     */
    public static class ContentBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * Flat record of the application in which every field is a String except sortList, so
         * numbers, dates and coordinates come in and go out unconverted.
         */
        public static class InfoBean {
            private String realName;
            private String idcard;
            private String idcardAddr;
            private String shopId;
            /**
             * Overall status kept as raw text; no values are defined or checked in this class.
             */
            private String status;
            private String sortId;
            private String checkMemo;
            private String shopName;
            private String shopType;
            private String referCode;
            /**
             * Several documents follow one pattern by name: a value (cashierImage,
             * businessLicense, shopImage, and idcardUrl with idcardUrlBack) plus a matching Status
             * and Memo string. The class keeps these independent, so setting one never touches the
             * others.
             */
            private String cashierImage;
            /**
             * startDate and endDate are plain strings, so any comparison or formatting must happen
             * in the caller.
             */
            private String endDate;
            private String businessLicense;
            private String cashierImageMemo;
            private String businessLicenseStatus;
            private String idcardUrlBack;
            private String idcardUrl;
            private String phone;
            private String businessLicenseMemo;
            private String cashierImageStatus;
            private String shopAddr;
            private String idcardMemo;
            /**
             * Longitude and latitude are strings, so a caller must parse them, e.g.
             * Double.parseDouble("121.47"), and handle a null or non-numeric value itself.
             */
            private String shopLon;
            private String startDate;
            private String shopTel;
            private String shopLat;
            private String idcardStatus;
            private String shopImage;
            private String shopImageStatus;
            private String shopImageMemo;
            /**
             * Reuses the list element type from HomeClassificationBean instead of declaring its
             * own, so a change to that nested class changes what this list holds.
             */
            private List<HomeClassificationBean.ContentBean.SortListBean> sortList;

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public String getIdcard() {
                return idcard;
            }

            public void setIdcard(String idcard) {
                this.idcard = idcard;
            }

            public String getIdcardAddr() {
                return idcardAddr;
            }

            public void setIdcardAddr(String idcardAddr) {
                this.idcardAddr = idcardAddr;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getSortId() {
                return sortId;
            }

            public void setSortId(String sortId) {
                this.sortId = sortId;
            }

            public String getCheckMemo() {
                return checkMemo;
            }

            public void setCheckMemo(String checkMemo) {
                this.checkMemo = checkMemo;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getShopType() {
                return shopType;
            }

            public void setShopType(String shopType) {
                this.shopType = shopType;
            }

            public String getReferCode() {
                return referCode;
            }

            public void setReferCode(String referCode) {
                this.referCode = referCode;
            }

            public String getCashierImage() {
                return cashierImage;
            }

            public void setCashierImage(String cashierImage) {
                this.cashierImage = cashierImage;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getBusinessLicense() {
                return businessLicense;
            }

            public void setBusinessLicense(String businessLicense) {
                this.businessLicense = businessLicense;
            }

            public String getCashierImageMemo() {
                return cashierImageMemo;
            }

            public void setCashierImageMemo(String cashierImageMemo) {
                this.cashierImageMemo = cashierImageMemo;
            }

            public String getBusinessLicenseStatus() {
                return businessLicenseStatus;
            }

            public void setBusinessLicenseStatus(String businessLicenseStatus) {
                this.businessLicenseStatus = businessLicenseStatus;
            }

            public String getIdcardUrlBack() {
                return idcardUrlBack;
            }

            public void setIdcardUrlBack(String idcardUrlBack) {
                this.idcardUrlBack = idcardUrlBack;
            }

            public String getIdcardUrl() {
                return idcardUrl;
            }

            public void setIdcardUrl(String idcardUrl) {
                this.idcardUrl = idcardUrl;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getBusinessLicenseMemo() {
                return businessLicenseMemo;
            }

            public void setBusinessLicenseMemo(String businessLicenseMemo) {
                this.businessLicenseMemo = businessLicenseMemo;
            }

            public String getCashierImageStatus() {
                return cashierImageStatus;
            }

            public void setCashierImageStatus(String cashierImageStatus) {
                this.cashierImageStatus = cashierImageStatus;
            }

            public String getShopAddr() {
                return shopAddr;
            }

            public void setShopAddr(String shopAddr) {
                this.shopAddr = shopAddr;
            }

            public String getIdcardMemo() {
                return idcardMemo;
            }

            public void setIdcardMemo(String idcardMemo) {
                this.idcardMemo = idcardMemo;
            }

            public String getShopLon() {
                return shopLon;
            }

            public void setShopLon(String shopLon) {
                this.shopLon = shopLon;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getShopTel() {
                return shopTel;
            }

            public void setShopTel(String shopTel) {
                this.shopTel = shopTel;
            }

            public String getShopLat() {
                return shopLat;
            }

            public void setShopLat(String shopLat) {
                this.shopLat = shopLat;
            }

            public String getIdcardStatus() {
                return idcardStatus;
            }

            public void setIdcardStatus(String idcardStatus) {
                this.idcardStatus = idcardStatus;
            }

            public String getShopImage() {
                return shopImage;
            }

            public void setShopImage(String shopImage) {
                this.shopImage = shopImage;
            }

            public String getShopImageStatus() {
                return shopImageStatus;
            }

            public void setShopImageStatus(String shopImageStatus) {
                this.shopImageStatus = shopImageStatus;
            }

            public String getShopImageMemo() {
                return shopImageMemo;
            }

            public void setShopImageMemo(String shopImageMemo) {
                this.shopImageMemo = shopImageMemo;
            }

            /**
             * Returns the stored list itself, not a copy, so changes through the returned
             * reference are seen by every holder of this bean; null when never set.
             */
            public List<HomeClassificationBean.ContentBean.SortListBean> getSortList() {
                return sortList;
            }

            /**
             * Stores the reference as given; a null or empty list is accepted unchanged.
             */
            public void setSortList(List<HomeClassificationBean.ContentBean.SortListBean> sortList) {
                this.sortList = sortList;
            }
        }
    }
}
