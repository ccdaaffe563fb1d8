/*
 * Reads the version-check payload through null-safe getters. The minimum and newest version
 * strings are turned into new Version objects on each call.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.Version;

public class CheckVersionResponse extends BaseResponse {
	public Versions object;

	public String getDesc() {
		return object == null ? null : object.desc;
	}

	/**
	 * Built from minorVer, so the minimum version comes from that field.
	 */
	public Version getMinVersion() {
		return object == null ? null : new Version(object.minorVer);
	}

	public Version getNewVersion() {
		return object == null ? null : new Version(object.version);
	}

	public String getServerTime() {
		return object == null ? null : object.serverSysTime;
	}

	public String getWapUrl() {
		return object == null ? null : object.wapUrl;
	}

	/**
	 * Payload kept in object; when it is absent, every getter returns null.
	 */
	public static class Versions
	{
		public String	desc;
		public String	minorVer;
		public String	version;
		public String	inver;
		public String	wapUrl;
		public String	serverSysTime;
	}
}
