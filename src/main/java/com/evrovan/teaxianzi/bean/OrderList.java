/*
 * Holds a success flag and a list of booking orders. Each order is Serializable and carries
 * customer, address, dates, duration, start time, status code and name, and head count.
 */
package com.evrovan.teaxianzi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 所有的订单列表
 */
public class OrderList {
	public boolean success;
	public List<OrderBook> data;

	public static class OrderBook implements Serializable {
		private static final long serialVersionUID = 1L;
		public int ID;
		public long MemberBookingOrderNo;
		public String Nickname;
		public String MobilePhone;
		public String Address;
		public String OrderDate;
		public int BookingTime;
		public String ServiceDate;
		public String BeginTime;
		public String BookingOrderStatusCode;
		public String BookingOrderStatusName;
		public int PersonCount;
	}
}
