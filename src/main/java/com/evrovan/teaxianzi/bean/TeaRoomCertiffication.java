/*
 * Holds a tea room certification reply, with a success flag, an int in date and an error message
 * behind plain getters and setters. It is Serializable with a fixed serialVersionUID.
 */
package com.evrovan.teaxianzi.bean;

import java.io.Serializable;

/**
 * 茶室认证
 */
public class TeaRoomCertiffication implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean Success;
	private int date;
	private String error_message;

	public boolean isSuccess() {
		return Success;
	}

	public void setSuccess(boolean success) {
		Success = success;
	}

	public String getError_message() {
		return error_message;
	}

	public void setError_message(String error_message) {
		this.error_message = error_message;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

}
