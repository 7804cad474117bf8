package com.evrovan.teaxianzi.bean;

/**
 * 注册需要提交的bean
 * 
 */
public class UserBean {
	/**
	 * 手机号码
	 */
	public String Mobilphone;
	/**
	 * 验证码
	 */
	public String validateCode;
}
