package com.netease.common.http;

/**
 * One request for HttpConnector: the url, the POST body and how the reply is handed back.
 * Subclasses build the url and the body from their parameters.
 */
public class HttpRequest {
	/**
	 * Sent as User-Agent with every request when set.
	 */
	public static String userAgent;

	protected String url;
	protected String charset = "UTF-8";

	private boolean getMethod = false;
	private boolean gzip = false;
	private boolean cacheEnabled = false;
	private boolean streamResponse = false;
	private boolean authEnabled = true;
	private boolean withCommonParams = true;
	private String session;

	public String getRequestUrl() {
		return url;
	}

	/**
	 * The POST body; null sends an empty one.
	 */
	public byte[] getPostData() {
		return null;
	}

	public String getQueryString(boolean onlyQuery) {
		return "";
	}

	public String getParams(boolean formOrNot) {
		return getQueryString(formOrNot);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * False sends GET; POST is the default.
	 */
	public void setPost(boolean post) {
		this.getMethod = !post;
	}

	public void setGetMethod(boolean getMethod) {
		this.getMethod = getMethod;
	}

	public boolean isGetMethod() {
		return getMethod;
	}

	/**
	 * Asks the server for a gzip body (Accept-Encoding); HttpConnector decodes what comes back.
	 */
	public void setGzipEnabled(boolean gzip) {
		this.gzip = gzip;
	}

	public boolean isGzip() {
		return gzip;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	boolean isCacheEnabled() {
		return cacheEnabled;
	}

	/**
	 * True hands back the open connection's stream, read as it arrives; false hands back the
	 * whole body, read before openStream returns.
	 */
	public void setStreamResponse(boolean streamResponse) {
		this.streamResponse = streamResponse;
	}

	public void setRawStream(boolean rawStream) {
		this.streamResponse = rawStream;
	}

	boolean isStreamResponse() {
		return streamResponse;
	}

	/**
	 * False leaves the session cookie off this request.
	 */
	public void setAuthEnabled(boolean authEnabled) {
		this.authEnabled = authEnabled;
	}

	boolean isAuthEnabled() {
		return authEnabled;
	}

	/**
	 * False leaves the common parameters that RequestParams adds off the url.
	 */
	public void setWithCommonParams(boolean withCommonParams) {
		this.withCommonParams = withCommonParams;
	}

	public boolean isWithCommonParams() {
		return withCommonParams;
	}

	/**
	 * Each requester adds its own sign, so this changes nothing here.
	 */
	public void setSignRequired(boolean signRequired) {
	}

	/**
	 * The session cookie: sent as Cookie, and replaced by the Set-Cookie of the reply.
	 */
	public void setSession(String session) {
		this.session = session;
	}

	public String getSession() {
		return session;
	}

	public boolean hasSession() {
		return session != null && session.length() > 0;
	}
}
