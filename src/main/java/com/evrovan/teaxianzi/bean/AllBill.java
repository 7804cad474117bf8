/*
 * Holds a list of bills, each with id, business date, name, amount, member id and a Type code.
 */
package com.evrovan.teaxianzi.bean;

import java.util.List;

/**
 * 所有账单
 */
public class AllBill {
	
	public List<Bill> data;
	
	public static class Bill {
		public int ID;
		public String BusinessDate;
		public String Name;
		/**
		 * 1：底部流程；2：普通流程
		 */
		public int Type;
		public Double Amount;
		public int MemberID;
	}
	

}
