/*
 * Holds a keyword search reply: a success flag and a list of Serializable tea rooms with id, name,
 * address, photo, introduction, stars, unit price and distance. Fields are public and also exposed
 * through read-only getters, so values can be set only by direct assignment.
 */
package com.evrovan.teaxianzi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索，指定关键字
 */
public class TeaRoomList {
	public boolean success;
	public List<TeaRoomInfo> data;

	/**
	 * Returns the same list object as the public field, or null if it was never set.
	 */
	public List<TeaRoomInfo> getData() {
		return data;
	}

	public static class TeaRoomInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public int MemberID;
		/**
		 * 名称
		 */
		public String Name;
		/**
		 * 地址
		 */
		public String Address;
		/** 照片 */
		public String PhotoPath;
		/** 简介 */
		public String Instroduction;
		/**
		 * 星级数目
		 */
		public int StarCount;
		/** 单价 */
		public double Price;
		/** 距离自己的长度 */
		public double Distance;

		public int getMemberID() {
			return MemberID;
		}

		public String getName() {
			return Name;
		}

		public String getAddress() {
			return Address;
		}

		public String getPhotoPath() {
			return PhotoPath;
		}

		public String getInstroduction() {
			return Instroduction;
		}

		public int getStarCount() {
			return StarCount;
		}

		public double getPrice() {
			return Price;
		}

		public double getDistance() {
			return Distance;
		}
	}
}
