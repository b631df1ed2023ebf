/*
 * Models an order listing: a success code, a list of orders and a list of refund entries, where
 * each order holds its own package list and course list. Data only moves through setters and
 * getters, and nothing is computed or checked. The nested types are inner classes, not static
 * ones, so outside code must create them from an existing outer instance, for example
 * orderData.new OrderList(), and a package needs anOrderList.new PackageList().
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class OrderData {

	/**
	 * No value is tested in this class, and an unset field reads as 0.
	 */
	private int success;
	/**
	 * Both lists stay null until they are set, so callers must check for null before iterating.
	 * The setters keep the given list object itself, so later changes to that list show through
	 * the getters.
	 */
	private List<OrderList> orderList;
	private List<Refunds> refunds;
	
	public void setSuccess(int success) {
		this.success = success;
	}
	public int getSuccess() {
		return success;
	}
	public void setOrderList(List<OrderList> orderList) {
		this.orderList = orderList;
	}
	public List<OrderList> getOrderList() {
		return orderList;
	}
	public void setRefunds(List<Refunds> refunds) {
		this.refunds = refunds;
	}
	public List<Refunds> getRefunds() {
		return refunds;
	}
	/**
	 * One order entry. create_time and pay_time are raw strings, so any ordering or date
	 * arithmetic on them needs parsing by the caller. The package list and the course list are
	 * independent, so each may be empty or null on its own.
	 */
	public class OrderList{
		private String create_time;
		private int orderid;
		private String orderTitle;
		private String pay_time;
		private List<PackageList> packageList;
		private List<CourseList> courseList;
		public void setOrderid(int orderid) {
			this.orderid = orderid;
		}
		public int getOrderid() {
			return orderid;
		}
		public void setOrderTitle(String orderTitle) {
			this.orderTitle = orderTitle;
		}
		public String getOrderTitle() {
			return orderTitle;
		}
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		public String getCreate_time() {
			return create_time;
		}
		public void setPay_time(String pay_time) {
			this.pay_time = pay_time;
		}
		public String getPay_time() {
			return pay_time;
		}
		public void setPackageList(List<PackageList> packageList) {
			this.packageList = packageList;
		}
		public List<PackageList> getPackageList() {
			return packageList;
		}
		public void setCourseList(List<CourseList> courseList) {
			this.courseList = courseList;
		}
		public List<CourseList> getCourseList() {
			return courseList;
		}
		/**
		 * A bundle entry within an order. price is a String while oldPrice is an int, so comparing
		 * the two needs a parse first.
		 */
		public class PackageList{
			private int id;
			private String oid;
			private String title;
			private String price;
			private String cids;
			private String p_product;
			private String buyers;
			private int oldPrice;
			private int videoNum;
			private int courseNum;
			private int exerNum;
			private String is_package;
			private String[] titleList;
			private int p_id;
			private String img_src;
			public void setId(int id) {
				this.id = id;
			}
			public int getId() {
				return id;
			}
			public void setOid(String oid) {
				this.oid = oid;
			}
			public String getOid() {
				return oid;
			}
			public void setP_id(int p_id) {
				this.p_id = p_id;
			}
			public int getP_id() {
				return p_id;
			}
			public void setIs_package(String is_package) {
				this.is_package = is_package;
			}
			public String getIs_package() {
				return is_package;
			}
			public void setP_product(String p_product) {
				this.p_product = p_product;
			}
			public String getP_product() {
				return p_product;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			public String getTitle() {
				return title;
			}
			public void setCids(String cids) {
				this.cids = cids;
			}
			public String getCids() {
				return cids;
			}
			public void setImg_src(String img_src) {
				this.img_src = img_src;
			}
			public String getImg_src() {
				return img_src;
			}
			public void setPrice(String price) {
				this.price = price;
			}
			public String getPrice() {
				return price;
			}
			public void setBuyers(String buyers) {
				this.buyers = buyers;
			}
			public String getBuyers() {
				return buyers;
			}
			public void setCourseNum(int courseNum) {
				this.courseNum = courseNum;
			}
			public int getCourseNum() {
				return courseNum;
			}
			public void setVideoNum(int videoNum) {
				this.videoNum = videoNum;
			}
			public int getVideoNum() {
				return videoNum;
			}
			public void setExerNum(int exerNum) {
				this.exerNum = exerNum;
			}
			public int getExerNum() {
				return exerNum;
			}
			public void setOldPrice(int oldPrice) {
				this.oldPrice = oldPrice;
			}
			public int getOldPrice() {
				return oldPrice;
			}
			/**
			 * The setter keeps the caller's array itself, so writing into that array later changes
			 * what getTitleList returns.
			 */
			public void setTitleList(String[] titleList) {
				this.titleList = titleList;
			}
			public String[] getTitleList() {
				return titleList;
			}
		}
		/**
		 * A course entry that repeats several PackageList fields but is a separate class, so a
		 * change to one class does not reach the other. It adds payNum, totalNum and nowNum, and
		 * it lacks courseNum, cids, buyers and titleList.
		 */
		public class CourseList{
			private int id;
			private String oid;
			private String title;
			private String price;
			private int oldPrice;
			private int videoNum;
			private int exerNum;
			private String is_package;
			private int p_id;
			private String img_src;
			/**
			 * payNum and nowNum are strings while totalNum is an int. Arithmetic between them
			 * needs a parse first, and an unset string reads as null, not 0.
			 */
			private String payNum;
			private int totalNum;
			private String nowNum;
			public void setId(int id) {
				this.id = id;
			}
			public int getId() {
				return id;
			}
			public void setOid(String oid) {
				this.oid = oid;
			}
			public String getOid() {
				return oid;
			}
			public void setP_id(int p_id) {
				this.p_id = p_id;
			}
			public int getP_id() {
				return p_id;
			}
			public void setIs_package(String is_package) {
				this.is_package = is_package;
			}
			public String getIs_package() {
				return is_package;
			}
			public void setImg_src(String img_src) {
				this.img_src = img_src;
			}
			public String getImg_src() {
				return img_src;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			public String getTitle() {
				return title;
			}
			public void setVideoNum(int videoNum) {
				this.videoNum = videoNum;
			}
			public int getVideoNum() {
				return videoNum;
			}
			public void setTotalNum(int totalNum) {
				this.totalNum = totalNum;
			}
			public int getTotalNum() {
				return totalNum;
			}
			public void setExerNum(int exerNum) {
				this.exerNum = exerNum;
			}
			public int getExerNum() {
				return exerNum;
			}
			public void setPrice(String price) {
				this.price = price;
			}
			public String getPrice() {
				return price;
			}
			public void setOldPrice(int oldPrice) {
				this.oldPrice = oldPrice;
			}
			public int getOldPrice() {
				return oldPrice;
			}
			public void setPayNum(String payNum) {
				this.payNum = payNum;
			}
			public String getPayNum() {
				return payNum;
			}
			public void setNowNum(String nowNum) {
				this.nowNum = nowNum;
			}
			public String getNowNum() {
				return nowNum;
			}
		}
	}
	/**
	 * A refund record. Its oid is an int, while PackageList and CourseList hold oid as a String,
	 * so matching a refund to an order item needs a conversion on one side.
	 */
	public class Refunds {
		private int oid;
		/**
		 * This class gives no meaning to status values, and an unset status reads as 0.
		 */
		private int status;
		public void setOid(int oid) {
			this.oid = oid;
		}
		public int getOid() {
			return oid;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		
	}
}
