/*
 * Holds a booking reply's success flag, string payload and error message.
 */
package com.evrovan.teaxianzi.bean;

/**
 * 预约过后order
 */
public class OpponitmentPlaceOrder {

	public boolean success;
	public String data;
	public String error_message;

}
