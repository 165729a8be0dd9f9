/*
 * Models one response that xUtils builds through JsonResponseParser, named by the @HttpResponse
 * annotation. The top object holds a single ContentBean, which gathers one goods record, one base
 * record, several sort lists, a goods list, URL entries and plain string lists. Data only moves
 * from whatever fills the setters to whoever reads the getters; no method computes, checks or
 * copies anything. Every nested class is static, so each can be created and filled alone, and
 * every getter hands back the stored reference itself, so changes to a returned list show up in
 * the bean.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class SearchGoodsForLookBean extends BaseBean {

    /**
     * Stays null until setContent runs, so a reader chaining getContent().getGoodsList() must
     * first check getContent() for null.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * A plain holder of eleven fields with no link among them: goods and goodsBase are single
     * objects while the rest are lists, and nothing here ties a list entry to the goods record.
     */
    public static class ContentBean {

        private GoodsBean goods;
        private GoodsBaseBean goodsBase;
        /**
         * The two param lists and statusList carry bare strings in whatever order they were set;
         * nothing here keeps them the same length or matches one entry to another.
         */
        private List<String> firstParamList;
        /**
         * secondSortList, sortList and thirdSortList use three separate classes with identical
         * fields, so an element of one list can't be added to another; moving data between them
         * means copying each of the fifteen fields by hand.
         */
        private List<SecondSortListBean> secondSortList;
        private List<SortListBean> sortList;
        private List<ThirdSortListBean> thirdSortList;
        /**
         * Entries are GoodsListBean, a wider record than the single GoodsBean held in goods; see
         * GoodsListBean for how the two line up.
         */
        private List<GoodsListBean> goodsList;
        private List<String> statusList;
        private List<String> secondParamList;
        /**
         * Each entry pairs an index with a URL as text; the list order is the order it was set
         * with, not the index order.
         */
        private List<InfoUrlListBean> infoUrlList;
        /**
         * ShopSortListBean's fields differ from the other three sort classes, so these four lists
         * can't be handled by one shared method without per-type code.
         */
        private List<ShopSortListBean> shopSortList;

        /**
         * Like every list getter here, returns the stored list itself, or null if none was set;
         * adding to it or clearing it changes this ContentBean for every other holder of the same
         * reference.
         */
        public List<String> getFirstParamList() {
            return firstParamList;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        /**
         * Returns null until setGoodsBase runs; goods and goodsBase are set independently, so one
         * may be present without the other.
         */
        public GoodsBaseBean getGoodsBase() {
            return goodsBase;
        }

        /**
         * A null result and an empty list are different cases: null means setGoodsList never ran
         * or was given null, while an empty list was set explicitly, so a loop needs the null
         * check first.
         */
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

        public List<ShopSortListBean> getShopSortList() {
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
         * Setters keep the caller's list object rather than a copy, so later edits the caller
         * makes to that list are visible through this bean too.
         */
        public void setFirstParamList(List<String> firstParamList) {
            this.firstParamList = firstParamList;
        }

        /**
         * Replaces the whole goods record; the previous GoodsBean is dropped, not merged field by
         * field.
         */
        public void setGoods(GoodsBean goods) {
            this.goods = goods;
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

        public void setShopSortList(List<ShopSortListBean> shopSortList) {
            this.shopSortList = shopSortList;
        }

        /**
         * Passing null empties the slot, after which getSortList returns null rather than an empty
         * list.
         */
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
         * Stores ten text fields and nothing else; price, stock and size are Strings, so
         * arithmetic needs a parse outside this class, which fails there if the text is null or
         * not numeric.
         */
        public static class GoodsBean {

            private String baseId;
            private String code;
            private String goodsNo;
            private String id;
            private String name;
            /**
             * As text, prices compare by characters, not value: "9.90".compareTo("10.00") is
             * positive because '9' sorts after '1', so sorting by getPrice() puts 9.90 after
             * 10.00.
             */
            private String price;
            private String size;
            /**
             * status is free text; no set of allowed values is enforced, so any check against it
             * must also handle null and unknown strings.
             */
            private String status;
            private String stock;
            private String url;

            public String getBaseId() {
                return baseId;
            }

            public String getCode() {
                return code;
            }

            public String getGoodsNo() {
                return goodsNo;
            }

            /**
             * id and baseId are Strings; comparing them with other ids needs equals, because == on
             * Strings compares references and can be false for equal text.
             */
            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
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

            public String getUrl() {
                return url;
            }

            public void setBaseId(String baseId) {
                this.baseId = baseId;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setGoodsNo(String goodsNo) {
                this.goodsNo = goodsNo;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPrice(String price) {
                this.price = price;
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

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Holds twenty-seven String fields and no behaviour; dates, flags, ids and counts all stay
         * as raw text, so every parse or comparison is up to the reader.
         */
        public static class GoodsBaseBean {

            /**
             * Flag fields such as bargainFlag, isDelete and topFlag are Strings, not booleans;
             * call equals on the expected literal rather than on the field, so a missing flag
             * yields false instead of a NullPointerException.
             */
            private String bargainFlag;
            private String checkMemo;
            private String code;
            /**
             * createDate, modifyDate and saleDate are unparsed text; ordering them as Strings
             * matches time order only if every value has the same fixed-width format, which
             * nothing here checks.
             */
            private String createDate;
            /**
             * firstSortId, secondSortId and sortId are separate Strings; nothing links them to
             * entries in the sort lists, so any lookup means matching ids with equals.
             */
            private String firstSortId;
            private String id;
            /**
             * image0 and image1 are two fixed fields, not a list; a third image would need a new
             * field plus its getter and setter.
             */
            private String image0;
            private String image1;
            private String infoUrl;
            private String isDelete;
            private String listUrl;
            private String modifyDate;
            private String name;
            private String saleDate;
            private String secondSortId;
            /**
             * seq is a String, so ordering by it is lexical: "10".compareTo("9") is negative,
             * putting 10 ahead of 9 unless the text is parsed first.
             */
            private String seq;
            private String shopId;
            private String sortCode;
            private String sortId;
            private String specFirst;
            private String specSecond;
            private String status;
            private String statusDict;
            private String stock;
            private String topFlag;
            /**
             * vedioUrl and videoUrl are two separate fields with their own accessors; setting one
             * leaves the other unchanged, so code reading only one sees null if the value went
             * into the other.
             */
            private String vedioUrl;
            private String videoUrl;

            public String getBargainFlag() {
                return bargainFlag;
            }

            public String getCheckMemo() {
                return checkMemo;
            }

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

            public String getImage1() {
                return image1;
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

            public String getSaleDate() {
                return saleDate;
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

            public String getStatusDict() {
                return statusDict;
            }

            public String getStock() {
                return stock;
            }

            public String getTopFlag() {
                return topFlag;
            }

            public String getVedioUrl() {
                return vedioUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setBargainFlag(String bargainFlag) {
                this.bargainFlag = bargainFlag;
            }

            public void setCheckMemo(String checkMemo) {
                this.checkMemo = checkMemo;
            }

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

            public void setImage1(String image1) {
                this.image1 = image1;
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

            public void setSaleDate(String saleDate) {
                this.saleDate = saleDate;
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

            public void setStatusDict(String statusDict) {
                this.statusDict = statusDict;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public void setTopFlag(String topFlag) {
                this.topFlag = topFlag;
            }

            public void setVedioUrl(String vedioUrl) {
                this.vedioUrl = vedioUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }
        }

        /**
         * This class, SortListBean and ThirdSortListBean declare the same fifteen String fields in
         * the same order but share no supertype other than Object, so a method written for one
         * can't take the others without overloads or copying.
         */
        public static class SecondSortListBean {

            /**
             * childrenSorts is a single String rather than a list of child objects, so no nested
             * sort tree is built here; any structure inside the text has to be parsed by the
             * reader.
             */
            private String childrenSorts;
            private String createDate;
            private String fullName;
            private String id;
            private String idcode;
            /**
             * level is text too; comparing levels numerically needs Integer.parseInt or similar,
             * which throws NumberFormatException on null or non-numeric values.
             */
            private String level;
            private String logo;
            private String memo;
            private String memoLogo;
            private String modifyDate;
            /**
             * parentId is stored as given; nothing checks that it names the id of another entry,
             * so walking up from a child may find no match.
             */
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

            public String getMemoLogo() {
                return memoLogo;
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

            /**
             * Like every setter in this file, stores the argument as is, including null or an
             * empty string, with no trimming or checks.
             */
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

            public void setMemoLogo(String memoLogo) {
                this.memoLogo = memoLogo;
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
         * Repeats the fields of SecondSortListBean; a change to one class's fields does not carry
         * over to the other two, so the three must be edited together to stay alike.
         */
        public static class SortListBean {

            private String childrenSorts;
            private String createDate;
            private String fullName;
            private String id;
            private String idcode;
            private String level;
            private String logo;
            private String memo;
            private String memoLogo;
            private String modifyDate;
            private String parentId;
            private String seq;
            /**
             * sortCode and idcode are separate text fields; nothing here derives one from the
             * other or from id.
             */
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

            public String getMemoLogo() {
                return memoLogo;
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

            public void setMemoLogo(String memoLogo) {
                this.memoLogo = memoLogo;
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
         * A third copy of the same field set; being a distinct class, a List<ThirdSortListBean>
         * can't be assigned to a List<SortListBean>, since generic list types don't convert even
         * when the fields match.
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
            private String memoLogo;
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

            public String getMemoLogo() {
                return memoLogo;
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

            public void setMemoLogo(String memoLogo) {
                this.memoLogo = memoLogo;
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
         * Contains all ten GoodsBean fields under the same names plus eighteen more, yet does not
         * extend GoodsBean, so turning a list entry into the goods record means copying those ten
         * values one by one.
         */
        public static class GoodsListBean {

            private String baseId;
            private String code;
            private String createDate;
            private String deleteTime;
            private String description;
            /**
             * formerPrice and price are both text; any difference between them needs both parsed,
             * e.g. 12.50 and 9.90 give 2.60, and either being null or non-numeric makes that parse
             * fail.
             */
            private String formerPrice;
            private String goodsNo;
            private String id;
            private String infoUrl;
            /**
             * isDelete, isShowApplet and isShowAppletIndex are String flags; filtering the list on
             * them needs explicit equals checks that treat null as its own case.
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
             * saleNum and virtualSaleNum are held separately; adding them means parsing each, e.g.
             * "30" and "120" give 150, while string concatenation with + would give "30120".
             */
            private String saleNum;
            private String secondTitle;
            private String seq;
            private String size;
            private String status;
            private String stock;
            private String title;
            private String url;
            /**
             * This class names its video field vedio, while GoodsBaseBean has vedioUrl and
             * videoUrl; since the names differ, code moving values between the two classes must
             * map them by hand.
             */
            private String vedio;
            private String virtualSaleNum;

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
         * Pairs an idx with a url, both as text; sorting by idx as text puts "10" before "2", so
         * parse idx first if numeric order matters.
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
         * Has fifteen fields like the other sort classes but a different set: it adds checkFlag,
         * goodsIds and shopId and drops childrenSorts, fullName and memoLogo, so it can't stand in
         * for them or be copied field for field.
         */
        public static class ShopSortListBean {

            private String checkFlag;
            private String createDate;
            /**
             * goodsIds is one String; if it holds several ids, splitting them is left to the
             * reader, and nothing here checks them against the ids in goodsList.
             */
            private String goodsIds;
            private String id;
            private String idcode;
            private String level;
            private String logo;
            private String memo;
            private String modifyDate;
            private String parentId;
            private String seq;
            /**
             * shopId is text with no tie to GoodsBaseBean's shopId beyond an equal value; matching
             * the two needs equals.
             */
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

            /**
             * Replaces the whole id text at once; there is no method to add or remove a single id.
             */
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

            /**
             * As with every setter here, a later call overwrites an earlier one and keeps no trace
             * of the old value.
             */
            public void setStatus(String status) {
                this.status = status;
            }
        }
    }


}
