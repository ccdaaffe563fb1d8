package com.netease.common.http;

/**
 * The server answered with a status outside 2xx; the body of that answer is kept.
 */
public class ResponseException extends Exception {
	private final String body;

	public ResponseException(int status, String body) {
		super("HTTP " + status);
		this.body = body;
	}

	public String getErrorBody() {
		return body;
	}

	public String getResponseBody() {
		return body;
	}
}
