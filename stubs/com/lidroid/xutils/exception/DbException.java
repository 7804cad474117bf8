/*
 * Small replacement of xUtils 2 (com.lidroid.xutils), written from how this app calls it:
 * the checked exception DbUtils throws.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause) {
		super(cause);
	}
}
