/*
 * Holds one longLati string, which LongLatResponse reads directly.
 */
package com.netease.youhuiquan.responses;

class LongLat {	
	String longLati;

	public String getLongLati() {
		return longLati;
	}

	public void setLongLati(String longLati) {
		this.longLati = longLati;
	}	
}
