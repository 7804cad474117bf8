package com.evrovan.teaxianzi.bean;

/**
 * 商品数量和类型 购物车
 */
public class InterfaceBean {
	/**
	 * An identifier whose meaning depends on type below.
	 */
	public long serviceID;
	// 1 表示茶室，2表示商品 3 套餐
	public int type;
	// 如果是套餐，传入1
	public int quantity;
	/**
	 * A double, so summing many prices can drift by tiny fractions.
	 */
	public double price;
}
