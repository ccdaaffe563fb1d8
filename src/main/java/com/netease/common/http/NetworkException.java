package com.netease.common.http;

/**
 * The request could not be sent or its reply could not be read.
 */
public class NetworkException extends Exception {
	public NetworkException(Throwable cause) {
		super(cause);
	}
}
