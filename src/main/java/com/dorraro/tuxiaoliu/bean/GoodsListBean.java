/*
 * Response type for a product list. The xUtils @HttpResponse annotation hands parsing to
 * JsonResponseParser, and content carries a total and the item list. Every item field is a String,
 * and accessors pass values through unchanged. The one exception is getStock, which substitutes
 * "0" for a missing stock so it never returns null.
 */
package com.dorraro.tuxiaoliu.bean;

import com.dorraro.tuxiaoliu.net.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 商品列表
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GoodsListBean extends BaseBean {

	/**
	 * Null until setContent runs, so getContent().getList() throws NullPointerException when no
	 * content has been stored.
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
		 * total is a String, not a number, and is not tied to the list's size.
		 */
		private String total;

		public String getTotal() {
			return total;
		}

		public void setTotal(String total) {
			this.total = total;
		}

		public List<ListBean> getList() {
			return list;
		}

		public void setList(List<ListBean> list) {
			this.list = list;
		}

		/**
		 * Declared after its accessors, but its position in the class has no effect on how it is
		 * read or set.
		 */
		private List<ListBean> list;

		/**
		 * One product row. Flags such as isDelete, topFlag and bargainFlag are kept as strings, so
		 * tests on them must compare text.
		 */
		public static class ListBean {

			private String bargainFlag;
			private String checkMemo;
			private String code;
			private String createDate;
			private String id;
			private String isDelete;
			private String listUrl;
			private String modifyDate;
			private String name;
			private String saleDate;
			/**
			 * saleNum and stock are strings, so summing or comparing them needs parsing. getStock
			 * can return "0" where getSaleNum still returns null.
			 */
			private String saleNum;
			private String seq;
			private String sortId;
			private String sortName;
			private String status;
			private String statusDict;
			private String stock;
			private String topFlag;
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

			/**
			 * This is the only accessor here with a fallback. If stock was never set or was set to
			 * null, this returns "0" while the field stays null. An empty string is not null, so
			 * after setStock("") it returns "" unchanged.
			 */
			public String getStock() {
				return stock == null ? "0" : stock;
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
		}
	}
}
