/*
 * Holds a reply for a list of tea fairies. Each entry has its own list of member image ID and path
 * pairs. Unlike the other replies, it has no error message field.
 */
package com.evrovan.teaxianzi.bean;

import java.io.Serializable;
import java.util.List;

public class TeaRoomLookFairy {

	public boolean success;
	public List<TeaRoomLookFairyInfo> data;

	public static class TeaRoomLookFairyInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public int ID;
		public int TeaFairyID;
		public String Name;
		public String Address;
		public String PhotoPath;
		public int StarCount;
		public String Instroduction;
		public String Specialty;
		public String Level;
		public double Price;
		public String Status;
		public List<LstMemberImageInfo> lstMemberImageInfo;
	
		/**
		 * Each element pairs one image ID with its path.
		 */
		public static class LstMemberImageInfo  implements Serializable{
			private static final long serialVersionUID = 1L;
			public int MemberImageID;
			public String MemberImagePath;
		}
	}
}
