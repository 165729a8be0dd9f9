/*
 * Describes one category node that can hold child nodes of its own type, forming a tree of any
 * depth. It implements the picker library's IPickerViewData, so a node can be listed directly as a
 * picker item labelled by its sortName. Every field except childrenSorts is a String; checkFlag
 * starts at "0" and the rest start null.
 */
package com.dorraro.tuxiaoliu.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class SortListBean implements IPickerViewData {


        /**
         * Starts as "0" instead of null, so reading it on a new node gives a value unless
         * setCheckFlag(null) has been called.
         */
        private String checkFlag = "0";
        /**
         * Recursive: each child is itself a SortListBean. A walk over the tree must handle a null
         * list at leaves, because nothing creates this list by default.
         */
        private List<SortListBean> childrenSorts;
        private String createDate;
        private String fullName;
        private String id;
        private String idcode;
        private String level;
        private String logo;
        private String memo;
        private String modifyDate;
        private String parentId;
        private String seq;
        private String sortCode;
        private String sortName;
        private String status;

    public String getCheckFlag() {
        return checkFlag;
    }

    public List<SortListBean> getChildrenSorts() {
            return childrenSorts;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getFullName() {
            return fullName;
        }

        public String getId() {
            return id;
        }

        public String getIdcode() {
            return idcode;
        }

        public String getLevel() {
            return level;
        }

        public String getLogo() {
            return logo;
        }

        public String getMemo() {
            return memo;
        }

        public String getModifyDate() {
            return modifyDate;
        }

        public String getParentId() {
            return parentId;
        }

        /**
         * The picker shows the String returned here, which is sortName, so a node without a
         * sortName gives a null label; fullName plays no part in it.
         */
        @Override
        public String getPickerViewText() {
            return sortName;
        }

        public String getSeq() {
            return seq;
        }

        public String getSortCode() {
            return sortCode;
        }

        public String getSortName() {
            return sortName;
        }

        public String getStatus() {
            return status;
        }

    /**
     * Accepts any String, including null, which removes the "0" default.
     */
    public void setCheckFlag(String checkFlag) {
        this.checkFlag = checkFlag;
    }

    /**
     * Stores the given list itself, so a tree is built by attaching each child list to its parent.
     * A node placed inside its own subtree would make a recursive walk never end.
     */
    public void setChildrenSorts(List<SortListBean> childrenSorts) {
            this.childrenSorts = childrenSorts;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdcode(String idcode) {
            this.idcode = idcode;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setModifyDate(String modifyDate) {
            this.modifyDate = modifyDate;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setSeq(String seq) {
            this.seq = seq;
        }

        public void setSortCode(String sortCode) {
            this.sortCode = sortCode;
        }

        public void setSortName(String sortName) {
            this.sortName = sortName;
        }

        public void setStatus(String status) {
            this.status = status;
        }
}
