/*
 * Posts a phone number and check code to activity/verify/verifycheckcode.html and parses the reply
 * with GenericResponseParser.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.http.HttpRequest;

class VerifyCodeRequester extends AbstractRequester{

    String phone;
    String checkCode;
	
    VerifyCodeRequester(String phone,String checkCode){
        this.phone = phone;
        this.checkCode = checkCode;
    }
    
	@Override
	protected AbstractParser createParser() {
		return new GenericResponseParser();
	}

	@Override
	protected HttpRequest createSendData() {
		RequestParams param = new RequestParams(RequestParams.baseUrl + "activity/verify/verifycheckcode.html");
		// A null phone or code is dropped by addParam rather than sent as an empty field.
		param.addParam("phoneNum", this.phone);
		param.addParam("checkCode", this.checkCode);
		return param;
	}

}
