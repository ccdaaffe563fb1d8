/*
 * Plain holder for a big prize code and a string list, read directly by BigPrizeResponse.
 */
package com.netease.youhuiquan.responses;

class BigPrize {
	 String   bigPrizeCode;
	 String[] list;
}
