package com.netease.common.http;

/**
 * Connecting or reading took longer than the connector's timeout.
 */
public class NetTimeoutException extends NetworkException {
	public NetTimeoutException(Throwable cause) {
		super(cause);
	}
}
