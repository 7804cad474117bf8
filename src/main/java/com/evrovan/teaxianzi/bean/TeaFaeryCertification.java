/*
 * Holds a certification reply: a success flag, an int value in date and an error message, each
 * read and written through plain getters and setters.
 */
package com.evrovan.teaxianzi.bean;

public class TeaFaeryCertification {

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
