/*
 * Holds the reply to adding a service: a success flag, a string payload and an error message.
 */
package com.evrovan.teaxianzi.bean;

/**
 * 根据用户添加service操作，获取该service的id
 */
public class TeaFairyAddService {

	public boolean success;
	public String data;
	public String error_message;
}
