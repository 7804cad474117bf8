/*
 * Holds editable personal info: nickname, phone, gender, age, member category with its name,
 * photo, signature and ids.
 */
package com.evrovan.teaxianzi.bean;

/**
 * 个人信息编辑
 */
public class PersonalInfo {
	public Info data;

	public static class Info {
		public String NickName;
		public String MobilePhone;
		// true表示男
		public boolean Gender;
		public int age;
		/**
		 * 1:顾客；2：茶艺师；3：茶室；4：供应商；5：业务员；6：管理员；7：开发员
		 */
		public int MemberCategoryID;
		public String PhotoPath;
		// 个人签名
		public String Sign;
		public int ID;
		public int PhotoID;
		public String MemberCategoryName;

	}
}
