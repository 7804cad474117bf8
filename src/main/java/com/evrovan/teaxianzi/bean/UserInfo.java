/*
 * Wraps a success flag, error text and one DbUser record.
 */
package com.evrovan.teaxianzi.bean;

/**
 * 获取个人信息
 * 
 */

public class UserInfo {

	public boolean success;
	public String error_message;
	public DbUser data;

}
