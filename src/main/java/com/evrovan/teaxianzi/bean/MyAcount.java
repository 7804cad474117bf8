/*
 * Holds an account balance as a double, with a success flag.
 */
package com.evrovan.teaxianzi.bean;

/**
 * 个人账户
 */
public class MyAcount {
	public boolean success;
	/**
	 * 钱
	 */
	public double data;

}
