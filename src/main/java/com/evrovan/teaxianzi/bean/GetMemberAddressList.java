/*
 * Holds a member's saved address list with a success flag and an error message. Each address
 * carries contact details and a Selected mark.
 */
package com.evrovan.teaxianzi.bean;

import java.util.List;

public class GetMemberAddressList {

	public boolean success;
	public String error_message;
	public List<MemberAddress> data;

	public static class MemberAddress {
		// 地址选中(1) 未选中(0)
		public boolean Selected;
		public int MemberID;
		public int ID;
		public String Contact;
		public String MobilePhone;
		public String Address;
		public String CreateTime;

	}
}
