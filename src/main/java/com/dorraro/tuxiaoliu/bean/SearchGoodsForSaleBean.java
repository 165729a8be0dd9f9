/*
 * Holds the parsed result of a goods-for-sale search. xUtils hands the HTTP response to
 * JsonResponseParser, which fills this bean; its content carries a total and a list of ListBean
 * entries, and each entry has its own list of DetailsBean rows and a shop sort list. Every scalar
 * value, counts, stock and dates included, is kept as a String, so callers must parse numbers
 * themselves and handle null or non-numeric text. The getters return the stored references
 * directly, so a list obtained from getList or getDetails is the same object the bean keeps, and
 * changes to it show through the bean.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * The xUtils annotation names JsonResponseParser as the converter for any request whose result
 * type is this class, so changing the parser here changes how every such response is decoded.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class SearchGoodsForSaleBean extends BaseBean {

    /**
     * Null until setContent is called, so callers should check it before reaching total or list.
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
         * Total is text, not a number: comparing it with the list size needs a parse first, e.g.
         * Integer.parseInt("20") gives 20, while null or non-digit text throws
         * NumberFormatException.
         */
        private String total;
        /**
         * May be null, and nothing here ties its size to total; the getter hands back this same
         * list rather than a copy.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public String getTotal() {
            return total;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * One goods entry in the result; its two lists nest the per-item detail rows and the sort
         * entries.
         */
        public static class ListBean {

            private String videoUrl;
            private String saleDate;
            private String isDelete;
            private String bargainFlag;
            private String listUrl;
            private String id;
            private String sortId;
            private String checkMemo;
            /**
             * Quantities such as stock and saleNum are stored as text like every other field here,
             * so arithmetic on them needs an explicit parse.
             */
            private String stock;
            private String status;
            private String createDate;
            private String saleNum;
            private String sortName;
            private String statusDict;
            private String topFlag;
            private String name;
            private String code;
            private String modifyDate;
            private String seq;
            /**
             * Detail rows for this entry; the value may be null or an empty list, and each
             * DetailsBean carries its own price, size and stock.
             */
            private List<DetailsBean> details;
            private List<SortListBean> shopSortList;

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

            public List<DetailsBean> getDetails() {
                return details;
            }

            public String getId() {
                return id;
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

            public String getSaleNum() {
                return saleNum;
            }

            public String getSeq() {
                return seq;
            }

            public List<SortListBean> getShopSortList() {
                return shopSortList;
            }

            public String getSortId() {
                return sortId;
            }

            public String getSortName() {
                return sortName;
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

            public void setDetails(List<DetailsBean> details) {
                this.details = details;
            }

            public void setId(String id) {
                this.id = id;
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

            public void setSaleNum(String saleNum) {
                this.saleNum = saleNum;
            }

            public void setSeq(String seq) {
                this.seq = seq;
            }

            public void setShopSortList(List<SortListBean> shopSortList) {
                this.shopSortList = shopSortList;
            }

            public void setSortId(String sortId) {
                this.sortId = sortId;
            }

            public void setSortName(String sortName) {
                this.sortName = sortName;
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

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            /**
             * One detail row of a goods entry, with its own price and stock kept as text.
             */
            public static class DetailsBean {

                private String price;
                /**
                 * Starts as "0" rather than null, so reading count on a row that nothing has
                 * assigned yields "0", and Integer.parseInt(count) then returns 0 instead of
                 * throwing.
                 */
                private String count = "0";
                private String id;
                private String goodsNo;
                private String url;
                private String size;
                /**
                 * Separate from the parent ListBean's stock; this class does not keep the two in
                 * step.
                 */
                private String stock;
                private String name;

                public String getCount() {
                    return count;
                }

                public String getGoodsNo() {
                    return goodsNo;
                }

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

                public String getStock() {
                    return stock;
                }

                public String getUrl() {
                    return url;
                }

                /**
                 * Accepts any string, including null; nothing here checks that it stays numeric or
                 * within stock.
                 */
                public void setCount(String count) {
                    this.count = count;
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

                public void setStock(String stock) {
                    this.stock = stock;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

        }
    }
}
