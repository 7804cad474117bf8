/*
 * Holds a reply's success flag, string payload and error message.
 */
package com.evrovan.teaxianzi.bean;

/**
 * 地址选择
 */
public class AddAddress {
	public boolean success;
	public String data;
	public String error_message;
}
