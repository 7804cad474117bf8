/*
 * Holds a list of training orders. It has only the data list and no success or error fields to
 * check.
 */
package com.evrovan.teaxianzi.bean;

import java.util.List;

/**
 * 培训订单列表
 * 
 */

public class TrainOrder {

	public List<TrainOrderInfo> data;
	
	public static class TrainOrderInfo {
		public int ID;
		public int TrainingOrganizationID;
		public int TrainingCourseID;
		public String CourseName;
		public int MemberID;
		public String Nickname;
		public String BusinessDate;
		public String ImagePath;
		public String Name;
		public int Hour;
		public double Amount;
		public String MobilePhone;
		public String StatusName;
		public String StatusCode;
		/**
		 * A long is used, so order numbers above the int range fit.
		 */
		public long TrainingOrderNo;
	}
}
