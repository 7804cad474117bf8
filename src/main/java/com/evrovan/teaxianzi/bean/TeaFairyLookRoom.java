/*
 * Holds a success flag and a list of tea rooms found by keyword. Each room has an id, name,
 * address, photo, introduction, stars, status, price and distance.
 */
package com.evrovan.teaxianzi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 茶艺师查看指定关键字的茶室
 */
public class TeaFairyLookRoom {
	public boolean success;
	public List<TeaFairyLookRoomInfo> data;

	public static class TeaFairyLookRoomInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public int MemberID;
		/**
		 * 名称
		 */
		public String Name;
		public String Address;
		public String PhotoPath;
		public String Instroduction;
		public int StarCount;
		/** 0表示正常，1表示审核中 */
		public String Status;
		public double Price;
		public double Distance;
	}
}
