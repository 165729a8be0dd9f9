/*
 * Holds one page of coupon records as a total plus a list of ListBean items, each a mutable holder
 * with one getter and one setter per field. No method validates, converts or copies anything.
 * Every setter stores its argument as given and every getter hands it straight back, so dates,
 * times and several counts stay whatever strings they were set to. Alongside the record data,
 * ListBean keeps a selection flag that callers flip through setSelect and read through isSelect.
 */
package com.dorraro.tuxiaoliu.bean;

import java.util.List;

public class CouponEntity {

    /**
     * Set independently of list, and nothing keeps it equal to list.size(). A page of 10 items may
     * report a total of 57, or anything else the setter received.
     */
    private int total;
    /**
     * Null until setList runs. getList returns this same list object, so edits a caller makes to
     * it are visible to every other reader of this entity.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One coupon record. An unset int field reads 0 and an unset String field reads null, so a 0
     * here cannot be told apart from a value explicitly set to 0.
     */
    public static class ListBean {

        /**
         * claimQuantity is an int while claimedQuantity below is a String. Comparing the two needs
         * claimedQuantity parsed first, and a null or non-numeric value makes Integer.parseInt
         * throw.
         */
        private int claimQuantity;
        private String claimedQuantity;
        private String content;
        private String couponCode;
        private int couponId;
        /**
         * createDate and the other date and time fields are plain strings with no format enforced
         * here, so ordering them needs parsing in the caller.
         */
        private String createDate;
        private String deleteTime;
        private String endTime;
        private String explanation;
        private int id;
        private String introduce;
        /**
         * isDelete, isTodayExpire and isUse are ints rather than booleans, so code testing them
         * must compare against a number.
         */
        private int isDelete;
        private int isTodayExpire;
        private int isUse;
        private String modifyDate;
        /**
         * pageNo and pageSize are carried on every item as Strings, separate from the outer int
         * total.
         */
        private String pageNo;
        private String pageSize;
        private String startTime;
        private int status;
        private String title;
        private int type;
        private String url;
        private String validity;

        /**
         * Defaults to false. Because its accessors are isSelect and setSelect, JavaBean naming
         * sees the property as select, so a name-based mapper reads or writes it under that name.
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        /**
         * useTime and userId share one declaration, and both read null until set.
         */
        private String useTime, userId;

        public String getUseTime() {
            return useTime;
        }

        public void setUseTime(String useTime) {
            this.useTime = useTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getClaimQuantity() {
            return claimQuantity;
        }

        public String getClaimedQuantity() {
            return claimedQuantity;
        }

        public String getContent() {
            return content;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public int getCouponId() {
            return couponId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getDeleteTime() {
            return deleteTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getExplanation() {
            return explanation;
        }

        public int getId() {
            return id;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public int getIsTodayExpire() {
            return isTodayExpire;
        }

        public int getIsUse() {
            return isUse;
        }

        public String getModifyDate() {
            return modifyDate;
        }

        public String getPageNo() {
            return pageNo;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getValidity() {
            return validity;
        }

        public void setClaimQuantity(int claimQuantity) {
            this.claimQuantity = claimQuantity;
        }

        public void setClaimedQuantity(String claimedQuantity) {
            this.claimedQuantity = claimedQuantity;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public void setCouponId(int couponId) {
            this.couponId = couponId;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setDeleteTime(String deleteTime) {
            this.deleteTime = deleteTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setExplanation(String explanation) {
            this.explanation = explanation;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public void setIsTodayExpire(int isTodayExpire) {
            this.isTodayExpire = isTodayExpire;
        }

        public void setIsUse(int isUse) {
            this.isUse = isUse;
        }

        public void setModifyDate(String modifyDate) {
            this.modifyDate = modifyDate;
        }

        public void setPageNo(String pageNo) {
            this.pageNo = pageNo;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }
    }
}
