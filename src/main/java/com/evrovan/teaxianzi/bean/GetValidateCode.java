/*
 * Wraps a verification code returned as one string payload.
 */
package com.evrovan.teaxianzi.bean;

public class GetValidateCode {

	/**
	 * 验证码
	 */
	public String data;
}
