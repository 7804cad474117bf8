/*
 * Describes one booking order's detail: a success flag and a TeaFairyRoomOrder. That order holds
 * the house, customer, dates, head count, duration, amounts, status and a list of booked items
 * with name, quantity, price and image.
 */
package com.evrovan.teaxianzi.bean;

import java.util.List;

/**
 * 预约单的详情
 */
public class OpponitmentOrderDetail {
	public boolean success;
	public TeaFairyRoomOrder data;

	public static class TeaFairyRoomOrder {
		public long MemberBookingOrderNo;
		public String MobilePhone;
		public int MemberTeaFairyHouseID;
		public String MemberTeaFairyHouseName;
		public String MemberTeaFairyHouseImage;
		public String Nickname;
		public String OrderDate;
		public String ServiceDate;
		/**
		 * Kept apart from TotalAmount; both are filled independently, and nothing here relates one
		 * to the other.
		 */
		public double Amount;
		public String MemberAddress;
		public int PersonCount;
		/** 总时长 */
		public int BookingTime;
		/** 开始时间 */
		public String BeginTime;
		/** 订单状态 */
		public String BookingOrderStatusName;
		/** 总价格 */
		public double TotalAmount;
		public List<LstMemberBookingOrderItemInfo> lstMemberBookingOrderItemInfo;
	}

	public static class LstMemberBookingOrderItemInfo {
		public String Name;
		public int Quantity;
		public double Price;
		public String ImagePath;
	}
}
