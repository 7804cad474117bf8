/*
 * Describes service orders: a success flag and a list of Serializable orders. Each order has an
 * id, number, date, duration, total amount, status and booked service items.
 */
package com.evrovan.teaxianzi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 服务订单
 */
public class ServiceOrder {
	public boolean success;
	public List<ServiceOrderList> data;

	public static class ServiceOrderList implements Serializable {
		private static final long serialVersionUID = 1L;

		/** 订单id */
		public int ID;
		/**
		 * 订单编号
		 */
		public long MemberBookingOrderNo;
		/**
		 * 订单时间
		 */
		public String OrderDate;
		/**
		 * 服务时长
		 */
		public int BookingTime;
		/**
		 * 服务总金额
		 */
		public double TotalAmount;
		/**
		 * 订单状态
		 */
		public String BookingOrderStatusName;
		/**
		 * 预约的服务项
		 */
		public List<LstMemberBookingOrderItemInfo> lstMemberBookingOrderItemInfo;
	}

	/**
	 * Declares the same fields as OpponitmentOrderDetail.LstMemberBookingOrderItemInfo but is a
	 * separate class. This one is Serializable, so an order and its items serialize together.
	 */
	public static class LstMemberBookingOrderItemInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * 服务项名称
		 */
		public String Name;
		/**
		 * 数量
		 */
		public int Quantity;
		/**
		 * 服务项单价
		 */
		public double Price;
		/**
		 * 对应服务项的图片
		 */
		public String ImagePath;

	}
}
