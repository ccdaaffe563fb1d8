/*
 * Holds form parameters and renders them as URL-encoded text. params become the POST body and the
 * onlyQuery string, while bodyParams are appended to the URL when the request uses GET.
 */
package com.netease.common.weibo.request;

import com.netease.common.http.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public  class FormRequest extends HttpRequest{
	private Hashtable params;
	private Hashtable bodyParams;
	
	public FormRequest(){
		params = new Hashtable();
		bodyParams = new Hashtable();
	}
	
	public FormRequest(String url){
		this();
		setUrl(url);
	}
	
	/**
	 * Builds key=value pairs joined by '&' and encodes each value with the inherited charset.
	 * Hashtable enumeration order is unspecified, so the pair order is not fixed. A null or empty
	 * table yields an empty string.
	 */
	public String buildQuery(Hashtable params){
		if(params != null){
			StringBuffer sb = new StringBuffer();
			Enumeration enu = params.keys();
			while(enu.hasMoreElements()){
				String key = (String) enu.nextElement();
				if(key != null){
					String value = (String)params.get(key);
					sb.append(key);
					sb.append('=');
					try{
						sb.append(URLEncoder.encode(value, charset));
					}catch(UnsupportedEncodingException eu){
						// An unsupported charset leaves the value empty, which gives "key=".
						sb.append("");
					}
					sb.append('&');
				}
			}
			if(sb.length() > 1){
				sb.deleteCharAt(sb.length() - 1);
			}
			return sb.toString();
		}
		return "";
	}
	
	public void addParam(String name, String value){
		// Hashtable rejects null keys and values, so a pair with either is skipped.
		if(name != null && value != null){
			params.put(name, value);
		}
	}
	
	@Override
	public String getRequestUrl() {
		if (bodyParams.size()> 0 && isGetMethod()) {
	         int split =  url.indexOf('?');
	         // For example, url "a?x=1" with k=v gives "a?x=1&k=v", while url "a" gives "a?k=v".
	         if (split > 0) {
	        	 return url +"&"+ buildQuery(bodyParams);
			}else{
				return url+"?"+buildQuery(bodyParams);
			}
		}
		return url;
	}

	@Override
	public String getQueryString(boolean onlyQuery) {
		return onlyQuery ? buildQuery(params):buildQuery(bodyParams);
	}

	@Override
	public byte[] getPostData() {
		try {
			return buildQuery(params).getBytes(charset);
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		
		return null;
	}
}
