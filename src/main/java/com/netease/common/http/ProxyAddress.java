/*
 * Host and port, fixed at construction, of the proxy that HttpConnector uses on a WAP connection.
 */
package com.netease.common.http;

public class ProxyAddress {
	private final String host;
	private final int port;

	public ProxyAddress(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
