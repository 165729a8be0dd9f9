/*
 * Holds an HTTP JSON reply as a tree of plain mutable objects. The xUtils @HttpResponse annotation
 * on the root class names JsonResponseParser as the parser for the response. The root keeps one
 * ContentBean, which holds one GoodsBaseBean, lists of GoodsListBean and InfoUrlListBean entries,
 * several category lists and plain String lists. No method computes anything: each getter hands
 * back the reference its setter last stored, or null if that setter never ran. Category data comes
 * in two shapes: the recursive SortListBean with a child list, and the nested second- and
 * third-level types whose childrenSorts is a single String.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * The xUtils annotation ties this result type to JsonResponseParser, so when a request's declared
 * result type is ShopGoodsDetailBean, xUtils hands the response to that parser to build the
 * object; dropping the annotation changes which parser handles it.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ShopGoodsDetailBean extends BaseBean {

    /**
     * The whole payload hangs off this one reference, and it stays null until setContent is
     * called. Callers chaining getContent().getGoodsList() must check it first.
     */
    private ContentBean content;

    /**
     * Returns the stored ContentBean itself, not a copy, so changes made through it are seen by
     * every other holder of this bean.
     */
    public ContentBean getContent() {
        return content;
    }

    /**
     * Replaces the reference outright. Passing null clears the whole payload, and nothing
     * validates the lists inside a new value.
     */
    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Static nested class, so it needs no enclosing ShopGoodsDetailBean instance and can be
     * created on its own as ShopGoodsDetailBean.ContentBean.
     */
    public static class ContentBean {
        /**
         * firstParamList and secondParamList are lists of plain Strings with no structure imposed
         * by this class; what their entries mean is up to the code that reads them.
         */
        private List<String> firstParamList;
        /**
         * The only single-object member of ContentBean; every other field here is a List, and all
         * of them start null.
         */
        private GoodsBaseBean goodsBase;
        /**
         * The list keeps whatever order the setter was given. Nothing here sorts it, even though
         * each entry carries a seq value.
         */
        private List<GoodsListBean> goodsList;
        /**
         * Holds pairs of idx and url Strings. Because idx is text, sorting by it needs a numeric
         * parse: compared as plain strings, "10" sorts before "9".
         */
        private List<InfoUrlListBean> infoUrlList;
        private List<String> secondParamList;
        /**
         * Uses the nested SecondSortListBean, whose childrenSorts is one String rather than a
         * list, so unlike sortList these entries cannot be walked as a tree through this class.
         */
        private List<SecondSortListBean> secondSortList;
        /**
         * Typed as the top-level SortListBean, not the nested ShopSortListBean. Each entry
         * therefore gets SortListBean's checkFlag default of "0", its childrenSorts list and its
         * picker text.
         */
        private List<SortListBean> shopSortList;
        /**
         * Shares the element type of shopSortList, so code written for one list's entries works on
         * the other's, including the recursive childrenSorts tree.
         */
        private List<SortListBean> sortList;
        /**
         * Plain Strings like the two param lists; this class attaches no mapping or allowed set to
         * their values.
         */
        private List<String> statusList;
        /**
         * ThirdSortListBean has the same fields as SecondSortListBean but is a distinct type. An
         * entry from one list cannot be put in the other without copying it field by field.
         */
        private List<ThirdSortListBean> thirdSortList;

        /**
         * Like every getter in ContentBean, it returns the live list reference. Adding or removing
         * items through it changes this bean's content, and it yields null, not an empty list,
         * when never set.
         */
        public List<String> getFirstParamList() {
            return firstParamList;
        }

        public GoodsBaseBean getGoodsBase() {
            return goodsBase;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public List<InfoUrlListBean> getInfoUrlList() {
            return infoUrlList;
        }

        public List<String> getSecondParamList() {
            return secondParamList;
        }

        public List<SecondSortListBean> getSecondSortList() {
            return secondSortList;
        }

        /**
         * Returns the list the setter stored. SortListBean has a mutable checkFlag, so changing a
         * flag through this list changes the element for everyone holding that list.
         */
        public List<SortListBean> getShopSortList() {
            return shopSortList;
        }

        public List<SortListBean> getSortList() {
            return sortList;
        }

        public List<String> getStatusList() {
            return statusList;
        }

        public List<ThirdSortListBean> getThirdSortList() {
            return thirdSortList;
        }

        /**
         * Stores the caller's list itself, so later changes the caller makes to that list show
         * through here. None of this class's setters takes a copy.
         */
        public void setFirstParamList(List<String> firstParamList) {
            this.firstParamList = firstParamList;
        }

        public void setGoodsBase(GoodsBaseBean goodsBase) {
            this.goodsBase = goodsBase;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        public void setInfoUrlList(List<InfoUrlListBean> infoUrlList) {
            this.infoUrlList = infoUrlList;
        }

        public void setSecondParamList(List<String> secondParamList) {
            this.secondParamList = secondParamList;
        }

        public void setSecondSortList(List<SecondSortListBean> secondSortList) {
            this.secondSortList = secondSortList;
        }

        public void setShopSortList(List<SortListBean> shopSortList) {
            this.shopSortList = shopSortList;
        }

        public void setSortList(List<SortListBean> sortList) {
            this.sortList = sortList;
        }

        public void setStatusList(List<String> statusList) {
            this.statusList = statusList;
        }

        public void setThirdSortList(List<ThirdSortListBean> thirdSortList) {
            this.thirdSortList = thirdSortList;
        }

        /**
         * Carries shopId and goodsIds on top of the usual category fields, and has neither
         * childrenSorts nor fullName. Every field is a String, so ids and flags keep whatever text
         * form they were given.
         */
        public static class ShopSortListBean {
            /**
             * Unlike SortListBean.checkFlag, which starts as "0", this field starts null until
             * setCheckFlag runs, so a call such as checkFlag.equals(x) needs a null check here.
             */
            private String checkFlag;
            private String createDate;
            /**
             * A single String even though the name is plural; the class neither splits nor
             * validates it.
             */
            private String goodsIds;
            private String id;
            private String idcode;
            /**
             * level and seq are Strings, so comparing two entries by them as numbers means parsing
             * first; compared as text, "10" comes before "9".
             */
            private String level;
            private String logo;
            private String memo;
            private String modifyDate;
            /**
             * parentId links an entry to another entry's id only by value; nothing here resolves
             * it or checks that such an entry exists.
             */
            private String parentId;
            private String seq;
            private String shopId;
            private String sortCode;
            private String sortName;
            private String status;




            public String getCheckFlag() {
                return checkFlag;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getGoodsIds() {
                return goodsIds;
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

            public String getSeq() {
                return seq;
            }

            public String getShopId() {
                return shopId;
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

            public void setCheckFlag(String checkFlag) {
                this.checkFlag = checkFlag;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setGoodsIds(String goodsIds) {
                this.goodsIds = goodsIds;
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

            public void setShopId(String shopId) {
                this.shopId = shopId;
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

        /**
         * A flat record of fourteen String fields. In particular childrenSorts is a String, not a
         * nested list as in SortListBean.
         */
        public static class SecondSortListBean {
            /**
             * Held as one String, so whatever is stored stays text here; turning it into child
             * records would need separate parsing.
             */
            private String childrenSorts;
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
            /**
             * status is stored as text, and this class enforces no allowed set of values.
             */
            private String status;

            public String getChildrenSorts() {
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

            public void setChildrenSorts(String childrenSorts) {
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

        /**
         * Smallest nested type: one idx and one url per entry, both Strings, with no check that
         * url is non-empty or well formed.
         */
        public static class InfoUrlListBean {
            private String idx;
            private String url;

            public String getIdx() {
                return idx;
            }

            public String getUrl() {
                return url;
            }

            public void setIdx(String idx) {
                this.idx = idx;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Matches SecondSortListBean field for field, including the String childrenSorts. A change
         * to one class's fields is not mirrored in the other.
         */
        public static class ThirdSortListBean {
            private String childrenSorts;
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

            public String getChildrenSorts() {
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

            public void setChildrenSorts(String childrenSorts) {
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

        /**
         * One goods entry with twenty-eight String fields. Prices, counts and flags all stay as
         * text, so arithmetic or comparisons need a null check and a parse first.
         */
        public static class GoodsListBean {
            /**
             * baseId is a plain String; nothing in this class ties it to the id of the
             * GoodsBaseBean held by ContentBean.
             */
            private String baseId;
            private String code;
            private String createDate;
            private String deleteTime;
            private String description;
            /**
             * formerPrice and price are separate Strings. Computing a difference, for example
             * "99.00" minus "79.00" giving 20.00, needs both parsed, and BigDecimal avoids the
             * rounding a double parse can bring.
             */
            private String formerPrice;
            private String goodsNo;
            private String id;
            private String infoUrl;
            /**
             * The fields whose names start with "is" are Strings, not booleans, so testing them
             * means comparing text. An unset field reads as null, not false.
             */
            private String isDelete;
            private String isShowApplet;
            private String isShowAppletIndex;
            private String listUrl;
            private String modifyDate;
            private String name;
            private String needKnowTip;
            private String price;
            private String reward;
            /**
             * saleNum and virtualSaleNum are separate Strings. Adding "12" and "30" to get 42
             * needs Integer.parseInt on each, because string concatenation would give "1230", and
             * either may be null if never set.
             */
            private String saleNum;
            private String secondTitle;
            private String seq;
            private String size;
            private String status;
            /**
             * stock is text, so checking it as a quantity means parsing, and a non-numeric value
             * makes Integer.parseInt throw NumberFormatException.
             */
            private String stock;
            private String title;
            private String url;
            /**
             * The field name vedio matches its accessors getVedio and setVedio, so renaming the
             * field alone would leave it out of step with them.
             */
            private String vedio;
            private String virtualSaleNum;


            /**
             * Each getter in GoodsListBean returns the stored String directly. None supplies a
             * default, so unset fields come back as null.
             */
            public String getBaseId() {
                return baseId;
            }

            public String getCode() {
                return code;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getDeleteTime() {
                return deleteTime;
            }

            public String getDescription() {
                return description;
            }

            public String getFormerPrice() {
                return formerPrice;
            }

            public String getGoodsNo() {
                return goodsNo;
            }

            public String getId() {
                return id;
            }

            public String getInfoUrl() {
                return infoUrl;
            }

            public String getIsDelete() {
                return isDelete;
            }

            public String getIsShowApplet() {
                return isShowApplet;
            }

            public String getIsShowAppletIndex() {
                return isShowAppletIndex;
            }

            public String getListUrl() {
                return listUrl;
            }

            public String getModifyDate() {
                return modifyDate;
            }

            public String getName() {
                return name;
            }

            public String getNeedKnowTip() {
                return needKnowTip;
            }

            public String getPrice() {
                return price;
            }

            public String getReward() {
                return reward;
            }

            public String getSaleNum() {
                return saleNum;
            }

            public String getSecondTitle() {
                return secondTitle;
            }

            public String getSeq() {
                return seq;
            }

            public String getSize() {
                return size;
            }

            public String getStatus() {
                return status;
            }

            public String getStock() {
                return stock;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getVedio() {
                return vedio;
            }

            public String getVirtualSaleNum() {
                return virtualSaleNum;
            }

            /**
             * The setters store the argument unchanged, including null or empty text, with no
             * trimming or validation.
             */
            public void setBaseId(String baseId) {
                this.baseId = baseId;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setDeleteTime(String deleteTime) {
                this.deleteTime = deleteTime;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setFormerPrice(String formerPrice) {
                this.formerPrice = formerPrice;
            }

            public void setGoodsNo(String goodsNo) {
                this.goodsNo = goodsNo;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setInfoUrl(String infoUrl) {
                this.infoUrl = infoUrl;
            }

            public void setIsDelete(String isDelete) {
                this.isDelete = isDelete;
            }

            public void setIsShowApplet(String isShowApplet) {
                this.isShowApplet = isShowApplet;
            }

            public void setIsShowAppletIndex(String isShowAppletIndex) {
                this.isShowAppletIndex = isShowAppletIndex;
            }

            public void setListUrl(String listUrl) {
                this.listUrl = listUrl;
            }

            public void setModifyDate(String modifyDate) {
                this.modifyDate = modifyDate;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNeedKnowTip(String needKnowTip) {
                this.needKnowTip = needKnowTip;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setReward(String reward) {
                this.reward = reward;
            }

            public void setSaleNum(String saleNum) {
                this.saleNum = saleNum;
            }

            public void setSecondTitle(String secondTitle) {
                this.secondTitle = secondTitle;
            }

            public void setSeq(String seq) {
                this.seq = seq;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setVedio(String vedio) {
                this.vedio = vedio;
            }

            public void setVirtualSaleNum(String virtualSaleNum) {
                this.virtualSaleNum = virtualSaleNum;
            }
        }

        /**
         * The single base record under ContentBean, with twenty-two String fields. Its category
         * ids and shop fields are plain values, and the class keeps no object link to the category
         * lists beside it.
         */
        public static class GoodsBaseBean {
            private String code;
            private String createDate;
            /**
             * firstSortId, secondSortId and sortId are independent Strings; this class keeps no
             * link between them or to any list in ContentBean.
             */
            private String firstSortId;
            private String id;
            private String image0;
            private String infoUrl;
            private String isDelete;
            private String listUrl;
            private String modifyDate;
            private String name;
            private String secondSortId;
            private String seq;
            private String shopId;
            /**
             * One String despite the plural name, kept beside shopSortName. The class neither
             * splits it nor keeps it in step with shopSortName.
             */
            private String shopSortIds;
            private String shopSortName;
            private String sortCode;
            private String sortId;
            /**
             * specFirst and specSecond are stored independently; nothing here checks them against
             * each other or against any other field.
             */
            private String specFirst;
            private String specSecond;
            private String status;
            /**
             * topFlag is text like the other flags and is null when unset. A constant-first call
             * such as VALUE.equals(topFlag) avoids a NullPointerException.
             */
            private String topFlag;
            private String videoUrl;


            /**
             * The getters of GoodsBaseBean return the stored Strings as they are, or null when the
             * matching setter never ran.
             */
            public String getCode() {
                return code;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getFirstSortId() {
                return firstSortId;
            }

            public String getId() {
                return id;
            }

            public String getImage0() {
                return image0;
            }

            public String getInfoUrl() {
                return infoUrl;
            }

            public String getIsDelete() {
                return isDelete;
            }

            public String getListUrl() {
                return listUrl;
            }

            public String getModifyDate() {
                return modifyDate;
            }

            public String getName() {
                return name;
            }

            public String getSecondSortId() {
                return secondSortId;
            }

            public String getSeq() {
                return seq;
            }

            public String getShopId() {
                return shopId;
            }

            public String getShopSortIds() {
                return shopSortIds;
            }

            public String getShopSortName() {
                return shopSortName;
            }

            public String getSortCode() {
                return sortCode;
            }

            public String getSortId() {
                return sortId;
            }

            public String getSpecFirst() {
                return specFirst;
            }

            public String getSpecSecond() {
                return specSecond;
            }

            public String getStatus() {
                return status;
            }

            public String getTopFlag() {
                return topFlag;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            /**
             * The setters accept any String, null included, and overwrite the previous value
             * without checks.
             */
            public void setCode(String code) {
                this.code = code;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setFirstSortId(String firstSortId) {
                this.firstSortId = firstSortId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImage0(String image0) {
                this.image0 = image0;
            }

            public void setInfoUrl(String infoUrl) {
                this.infoUrl = infoUrl;
            }

            public void setIsDelete(String isDelete) {
                this.isDelete = isDelete;
            }

            public void setListUrl(String listUrl) {
                this.listUrl = listUrl;
            }

            public void setModifyDate(String modifyDate) {
                this.modifyDate = modifyDate;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSecondSortId(String secondSortId) {
                this.secondSortId = secondSortId;
            }

            public void setSeq(String seq) {
                this.seq = seq;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public void setShopSortIds(String shopSortIds) {
                this.shopSortIds = shopSortIds;
            }

            public void setShopSortName(String shopSortName) {
                this.shopSortName = shopSortName;
            }

            public void setSortCode(String sortCode) {
                this.sortCode = sortCode;
            }

            public void setSortId(String sortId) {
                this.sortId = sortId;
            }

            public void setSpecFirst(String specFirst) {
                this.specFirst = specFirst;
            }

            public void setSpecSecond(String specSecond) {
                this.specSecond = specSecond;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTopFlag(String topFlag) {
                this.topFlag = topFlag;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }
        }
    }
}
