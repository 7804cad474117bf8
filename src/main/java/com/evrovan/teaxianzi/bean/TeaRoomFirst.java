/*
 * Holds the parsed reply for one tea house's details. The outer object carries a success flag, an
 * error message and the house body. The body holds scalar house fields plus four lists: two kinds
 * of package entries, member services and tea fairy applications. Every nested class is a
 * public-field holder that implements Serializable.
 */
package com.evrovan.teaxianzi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取茶楼信息
 * 
 */
public class TeaRoomFirst {

	public boolean success;
	public String error_message;
	public TeaRoomFirstService data;

	static public class TeaRoomFirstService implements Serializable {
		/**
		 * A fixed serialVersionUID lets serialized copies keep reading back while the fields stay
		 * compatible.
		 */
		private static final long serialVersionUID = 1L;
		public int ID;
		public int StarCount;
		public String Name;
		public String Address;
		public String PhotoPath;
		public String Instroduction;
		/**
		 * The entries in this list add an image ID and a stock count to the fields of
		 * LstMemberPackageService.
		 */
		public List<LstMemberPackageServiceInfo> lstMemberPackageServiceInfo;
		public List<LstMemberPackageService> lstMemberPackageService;
		public List<LstViewMemberService> lstViewMemberService;
		public List<LstViewMemberTeaFairyApplication> lstViewMemberTeaFairyApplication;
	}

	public static class LstViewMemberService implements Serializable {
		private static final long serialVersionUID = 1L;
		public int ID;
		public int ImageID;
		public String ImagePath;
		public String Name;
		public String Unit;
		public String Instroduction;
		public double Price;
		public int MemberID;
		/**
		 * The business date is kept as raw text and is never parsed into a date type here.
		 */
		public String BusinessDate;
	}

	public static class LstViewMemberTeaFairyApplication implements Serializable {
		private static final long serialVersionUID = 1L;
		public int ID;
		public int TeaFairyID;
		public String Nickname;
		public String Specialty;
		public String Level;
		public String Instroduction;
		public double Price;
		public int StarCount;
		public String Status;
		public String PhotoID;
		public String PhotoPath;
		public int TeaHouseID;
		public String BusinessDate;
	}

	public static class LstMemberPackageService implements Serializable {
		private static final long serialVersionUID = 1L;
		public int ID;
		public String Name;
		public String Specification;
		public String ImagePath;
		public double Price;
	}

	public static class LstMemberPackageServiceInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public int ID;
		public String ImagePath;
		public String Name;
		public String Specification;
		public double Price;
		public int ImageID;
		public int InventoryQuantity;
	}

}
