/*
 * Describes ordinary buy orders: a success flag and a list of orders. Each order carries its
 * status name, date, amount, id, number and its own list of item lines with product, price,
 * quantity, amount, specification and stock.
 */
package com.evrovan.teaxianzi.bean;

import java.util.List;

/**
 * 普通订单
 */
public class BuyOrder {
	public List<BuyOrderList> data;
	public boolean success;
	
	public static class BuyOrderList {
		/**
		 * 订单的状态
		 */
		public String SalesOrderStatusName;
		
		public String OrderDate;
		
		public double Amount;
		
		public int SalesOrderID;
		
		public long SalesOrderNo;
		
		public List<LstViewSalesOrderItemInfo> lstViewSalesOrderItem;
	}
	
	public static class LstViewSalesOrderItemInfo {
		
		public int ID;
		/**
		 * Typed long here, while BuyOrderList.SalesOrderID is an int, so comparing the two widens
		 * the int.
		 */
		public long SalesOrderID;
		/**
		 * 商品的id
		 */
		public int ProductID;
		public double Price;
		public long ProductNo;
		
		public String BusinessDate;
		/**
		 * 商品的名称
		 */
		public String ProductName;
		
		public String ProductImage;
		public int Quantity;
		public double Amount;
		/**
		 * 规格
		 */
		public String Specification;
		
		public int InventoryQuantity;
		
	}

}
