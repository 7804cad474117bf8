/*
 * Describes seller orders as a list of booking orders. Each order has a number, id, date, address,
 * buyer name and phone, total amount, status, and the products sold with name, specification,
 * image, weight, id, quantity and unit price.
 */
package com.evrovan.teaxianzi.bean;

import java.util.List;

/**
 * 卖家订单
 */
public class SellOrder {

	public List<OrderProduct> data;

	public static class OrderProduct {
		public long MemberBookingOrderNo;
		public int MemberBookingOrderID;
		public String OrderDate;
		public String Address;
		public String Nickname;
		public String MobilePhone;
		public double TotalAmount;
		/** 订单状态 */
		public String BookingOrderStatusName;
		/** 销售订单包含的要出售的商品 */
		public List<LstSalesProductInfo> lstSalesProductInfo;

		public static class LstSalesProductInfo {
			public String ProductName;
			public String Specification;
			public String ProductImage;
			public double Weight;
			public int ProductID;
			public int Quantity;
			/** 单价 */
			public double Price;
		}
	}
}
