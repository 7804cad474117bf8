/*
 * Pairs a numeric id with a registration id string.
 */
package com.evrovan.teaxianzi.bean;

/**
 * 上传token
 */
public class RegistrationId {
	public int id;
	public String registration_id;
}
