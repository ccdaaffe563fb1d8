/*
 * curVersion parses YouhuiConfig.VERSION, initializing YouhuiConfig first; ignorVersion starts at
 * 0.0; the newer-release fields start null.
 */
package com.netease.youhuiquan.document;

public class YouhuiVersion {

	public static final Version ignorVersion = new Version();
	public static final Version curVersion = new Version(YouhuiConfig.VERSION);
	
	public static String        neweVerionDecs = null; 
	public static String        downloadUrl = null;
	public static Version       newVersion = null;
	
	
}
