/*
 * Sends signed HTTP requests for several numbered platforms and returns each response wrapped in a
 * WeiboErrorHandler. Requests take one of three paths: HttpURLConnection with an OAuth 1.0
 * HMAC-SHA1 Authorization header built from TokenStore tokens (executeRequest), a fully signed
 * query URL opened through HttpConnector (platform 3 and fetchAccessToken), or commons-httpclient
 * methods carrying an OAuth2 token or a multipart upload. The signing helpers share one pipeline:
 * gather the oauth_* parameters, the request parameters and the URL's query, sort and
 * percent-encode them, prefix the method and normalized URL, then HMAC the result. Failures are
 * logged and reported as a handler with status -2 rather than thrown, except in fetchAccessToken.
 */
package com.netease.common.oauth;

import com.netease.common.Log.Logger;
import com.netease.common.http.HttpConnector;
import com.netease.common.http.HttpRequest;
import com.netease.common.http.ProxyAddress;
import com.netease.common.util.DeviceInfo;
import com.netease.common.weibo.oauth.exception.ApiRequestException;
import com.netease.common.weibo.response.WeiboErrorHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.protocol.Protocol;

public class OAuthHttpClient {
    public final static  String LOG_TAG  = OAuthHttpClient.class.getName();
    /**
     * One shared instance is added to every OAuth 1.0 parameter list, so the signature method is
     * identical in the base string, the header and the signed URL.
     */
    private static final PostParameter SIGNATURE_METHOD = new PostParameter(
            "oauth_signature_method", "HMAC-SHA1");
    /**
     * Supplies the random part of nonces for both generateAuthHeader and signedUrl; one instance
     * serves all clients.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();
    /**
     * OAuth2 token that executeMethodWithAuth sends as "OAuth2 <token>"; while it is null, any
     * authenticated call there fails with status -2.
     */
    private String accessToken;

    /**
     * Pooled connection manager behind the shared httpClient field, used by executeMethodWithAuth;
     * uploadFile builds its own client instead.
     */
    private MultiThreadedHttpConnectionManager connectionManager;
    /**
     * Headers from addHeader, copied onto every HttpURLConnection request by setRequestHeaders;
     * they are not applied to the commons-httpclient paths.
     */
    private Map<String,String> extraHeaders;
    private int maxBodySize;
    /**
     * Stays -1 unless the platform constructor is given 0 or 1.
     */
    int platform = -1;

    public OAuthHttpClient(){
        // Defaults: 150 connections per host, a 2000 ms connect timeout, a 2000 ms socket timeout
        // and a 1 MiB body limit.
        this(150,2000,2000,1024*1024);
    }

    public OAuthHttpClient(int platform){
        this();
        this.platform=platform;
        // Only cases 0 and 1 leave this.platform set; case 3 adds its two headers and then falls
        // into default, so it ends at -1 like any unknown value.
        switch (platform){
            case 0:
                addHeader("User-Agent", "tblog4j http://open.t.163.com");
                addHeader("Accept-Encoding", "gzip");
                addHeader("TBlog-Client-URL", "http://open.t.163.com");
                addHeader("TBlog-Client-Version", "1.0");
                break;
            case 1:
                addHeader("X-Weibo-Client-URL", "http://open.t.sina.com.cn/-1.2.0.xml");
                addHeader("User-Agent", "weibo4j http://open.t.sina.com.cn/ /1.2.0");
                addHeader("Accept-Encoding", "gzip");
                addHeader("X-Weibo-Client-Version", "1.2.0");
                break;
            case 3:
                addHeader("Connection", "Keep-Alive");
                addHeader("Charset", "UTF-8");
                // falls through to default
            default:this.platform=-1;
        }
    }

    public OAuthHttpClient(int max, int socketTimeout, int socketBufferSize, int maxBodySize){
        extraHeaders=new HashMap<String,String>();
        connectionManager = new MultiThreadedHttpConnectionManager();
        HttpConnectionManagerParams params = connectionManager.getParams();
        params.setDefaultMaxConnectionsPerHost(max);
        params.setConnectionTimeout(socketTimeout);
        // The third argument is applied as the socket read timeout (SO_TIMEOUT), not as a buffer
        // size.
        params.setSoTimeout(socketBufferSize);


        HttpClientParams httpParams = new HttpClientParams();
        // Cookies are ignored so that responses cannot change later requests through stored
        // cookies.
        httpParams.setCookiePolicy( CookiePolicy.IGNORE_COOKIES);
        httpClient = new HttpClient( httpParams,connectionManager );
        // Protocol.registerProtocol is static, so constructing any instance replaces the "https"
        // handler for every commons-httpclient client in the process.
        Protocol https = new Protocol( "https", new SslSocketFactory(), 443 );
        Protocol.registerProtocol( "https", https );

        this.maxBodySize=maxBodySize;
    }

    /**
     * 将Url标准化
     * <ul>
     * <li>去掉参数列表</li>
     * <li>去掉默认端口，如http默认端口号是80,https默认端口号是443</li>
     * </ul>
     */
    public static String normalizeUrl(String url) {
        // 去掉参数列表

        int index = url.indexOf("?");
        if (-1 != index) {
            url = url.substring(0, index);
        }

        // 第一个"/",用于区分路径与主机
        int pathIndex = url.indexOf("/",8);
        // Only scheme, host and port are lower-cased; the path keeps its case because the
        // signature base string must match the server's copy.
        String normalizeUrl = url.substring(0, pathIndex).toLowerCase();

        // 去掉默认端口
        index = normalizeUrl.indexOf(":",8);
        if (-1 != index) {
            if(normalizeUrl.startsWith("http://") && normalizeUrl.endsWith(":80")){
                normalizeUrl = normalizeUrl.substring(0, index);
            } else if(normalizeUrl.startsWith("https://") && normalizeUrl.endsWith(":443")){
                normalizeUrl = normalizeUrl.substring(0, index);
            }
        }

        return normalizeUrl+url.substring(pathIndex);
    }

    /**
     *  按照HMAC-SHA1算法进行签名
     *
     * @param base 待签名的字符串
     * @param oauthConsumerSecret  私钥
     * @param oauthTokenSecret oauth_token_secret
     * @return Base64编码的签名
     */
    private String computeSignature(String base, String oauthConsumerSecret, String oauthTokenSecret) {
        byte[] bytes = null;
        try {
            Mac mac = Mac.getInstance( "HmacSHA1" );
            // The HMAC key is encode(consumerSecret) + "&" + encode(tokenSecret); with no token
            // secret it still ends in "&", as OAuth 1.0 requires.
            String oauthSignature = oauthEncode(oauthConsumerSecret)+'&'+ (oauthTokenSecret == null?"":oauthEncode(oauthTokenSecret));
            SecretKeySpec spec = new SecretKeySpec(oauthSignature.getBytes(), "HmacSHA1");
            mac.init(spec);
            bytes = mac.doFinal( base.getBytes() );
            return new Base64Encoder().encode(bytes);
        } catch (Exception ignore) {
        }
        // Reached when any step above throws, so callers get null instead of a signature.
        return null;
    }

    public static String sortAndJoin(List<PostParameter> params) {
        // Sorts the caller's list in place using PostParameter's own ordering before joining, so
        // the list stays reordered afterwards.
        Collections.sort(params);
        return joinParams(params);
    }
    public static String formatParams(List<PostParameter> params, String separator,
                                      boolean quote) {
        StringBuffer buf = new StringBuffer();

        // With quote set, each value is wrapped in quotes, but names are not: parameters a=1 and
        // b=2 with separator "," give a="1",b="2"; an empty list gives "".
        for (PostParameter pp : params ) {
            if ( buf.length() != 0 ) {
                if (quote) {
                    buf.append("\"");
                }
                buf.append(separator);
            }
            buf.append(percentEncode(pp.name)).append("=");
            if (quote) {
                buf.append("\"");
            }
            buf.append(percentEncode(pp.value));
        }
        if (buf.length() != 0) {

            if (quote) {
                buf.append("\"");
            }
        }

        return buf.toString();
    }

    /**
     * Form编码,space用"+"表示,而不是"%20"，也就是使用URLEncoder 的默认行为
     * @param params 要编码的参数
     * @return Form编码后的字符串
     */
    public static String encodeForm(PostParameter[] params) {
        StringBuffer buff = new StringBuffer();

        // Example: name "q" with value "a b" yields "q=a+b"; an encoding failure silently drops
        // that pair but still leaves its "&".
        for (int i = 0; i <params.length ; i++) {
            if (i!=0) {
                buff.append("&");
            }
            try {
                buff.append(URLEncoder.encode(params[i].getName(), "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(params[i].getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ignore) {
            }

        }
        return buff.toString();
    }
    private void setRequestHeaders(int platform,String url,PostParameter[] params, HttpURLConnection con, boolean auth,String method) {
        if (auth) {
            // The header is signed against the full URL, query included, using the token
            // TokenStore holds for this platform.
            con.addRequestProperty( "Authorization", generateAuthHeader
                    (platform,method,url, params, TokenStore.getInstance().loadToken(platform)));
        }
        // Added after Authorization with addRequestProperty, so a header that is already present
        // gets another value rather than being replaced.
        Set<String> keys=extraHeaders.keySet();
        for(String key:keys){
            con.addRequestProperty( key, extraHeaders.get(key) );
        }
    }


    /**
     * 将url中的querystring的参数转为PostParameter数组，结果添加到list中
     * @param url 包含查询字符串的url
     * @param list 参数结果要添加到list中
     */
    private void parseQuery(String url, List<PostParameter> list) {
        // 获得查询字符串部分
        int index = url.indexOf("?");
        if (-1 != index) {
            url = url.substring(index+1);
        } else {
            return;
        }

        // Example: "u?a=1&b" yields (a,"1") and (b,""); any piece that does not split into exactly
        // two parts keeps only its decoded name with an empty value.
        String[] params = url.split("&");
        try {
            for (String param : params) {
                String[] p = param.split("=");
                if (p.length == 2) {
                    list.add(new PostParameter(URLDecoder.decode(p[0],"UTF-8"), URLDecoder.decode(p[1],"UTF-8")));
                } else {
                    list.add(new PostParameter(URLDecoder.decode(p[0],"UTF-8"), ""));
                }
            }
        } catch (UnsupportedEncodingException ignore) {
        }
    }

    /**
     * 进行安全的百分号编码
     *
     * @param s 要编码的字符串
     * @return 百分号编码后的字符串,编码失败时返回空字符串
     */
    public static String percentEncode(String s){
        String out="";
        try{
            // The cast does not guard against null; URLEncoder.encode throws on a null argument.
            String encode=URLEncoder.encode((String)s,"UTF-8");
            StringBuffer bf  = new StringBuffer(encode.length());
            for (int i =0; i<encode.length(); i++) {
                char c = encode.charAt(i);

                // Converts URLEncoder's form encoding to RFC 3986 style: "a b*~" encodes to
                // "a+b*%7E" and is rewritten to "a%20b%2A~".
                if( c == '*') {
                    bf.append("%2A");
                }  else if (c == '+') {
                    bf.append("%20");
                } else if (c=='#') {
                    bf.append("%23");
                }  else if (c == '%' && i + 1<encode.length() && encode.charAt(i+1) == '7' && encode.charAt(i+2) == 'E') {
                    bf.append('~');
                    i += 2;
                } else {
                    bf.append(c);
                }
            }
            out=bf.toString();
        }catch(UnsupportedEncodingException e){
            out="";
        }
        return out;
    }

    /**
     * 将参数列表按照指定字符串进行拼接(join),对参数列表不做进行排序
     *
     * @param params  参数列表
     *
     * @return 进行按指定字符串join的结果
     */
    public static String joinParams(List<PostParameter> params) {

        // No sorting happens here; sortAndJoin is the sorted variant.
        return formatParams(params, "&", false);
    }

    public static List<PostParameter> toParamList(PostParameter[] params) {
        // Copies into a fresh ArrayList so that later addAll and sort calls never touch the
        // caller's array.
        List<PostParameter> paramList = new ArrayList<PostParameter>(params.length);
        paramList.addAll(Arrays.asList(params));
        return paramList;
    }

    /**
     * 对字符串进行OAuth要求的percent编码,字母、数字以及
     * 符号'-', '.', '_', '~'(unreserved characters)不做编码.
     *
     * @param s 字符串,为null时返回空字符串
     * @return 编码后的字符串
     */
    public static String oauthEncode(String s){
        String out;
        try {
            // Same result as percentEncode, produced by string replacement; null input returns ""
            // and an unsupported charset becomes a RuntimeException.
            out = s == null? "": URLEncoder.encode(s, "UTF-8")
                    // OAuth encodes some characters differently:
                    .replace("+", "%20").replace("*", "%2A")
                    .replace("%7E", "~").replace("#","%23");
            return out;
        } catch (UnsupportedEncodingException wow) {
            throw new RuntimeException(wow.getMessage(), wow);
        }
    }
    private HttpURLConnection openConnection2(String url) throws IOException {
        HttpURLConnection con=null;
        DeviceInfo deviceInfo=DeviceInfo.getInstance();
        // On a WAP connection the request is routed through the HTTP proxy from the device's APN
        // configuration.
        if(deviceInfo.isWapConnection()){
            ProxyAddress proxy= deviceInfo.getApnConfig().getProxyAddress();
            java.net.Proxy proxy2=new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHost(), proxy.getPort()));
            URL url2=new URL(url);
            con =(HttpURLConnection)url2.openConnection(proxy2);
        }else{
            con =(HttpURLConnection)new URL(url).openConnection();
        }
        // Timeouts of zero or less leave the connection defaults in place.
        if (connectTimeout > 0) {
            con.setConnectTimeout(connectTimeout);
        }
        if (readTimeout > 0) {
            con.setReadTimeout(readTimeout);
        }
        return con;
    }

    HttpClient httpClient = null;
    /**
     * Both are in milliseconds and apply only to connections made by openConnection2.
     */
    int connectTimeout=5000;
    int readTimeout =5000;

    public WeiboErrorHandler uploadFile(int platform,String url, String boundary, PostParameter[] ps, File image,boolean auth) {


        // Each upload uses its own HttpClient, so it does not use the pooled manager or the
        // default headers set on the shared client.
        PostMethod postMethod = new PostMethod(url);
        HttpClient httpClient = new HttpClient();

        try {

            Part[] parts = null;

            // One slot more than the parameters, because the file part always goes last.
            if (ps==null)parts = new Part[1];
            else parts = new Part[ps.length+1];

            int i = 0;
            if(ps!=null) {
                for (PostParameter p : ps) {
                    parts[i++] = new StringPart(p.getName(), p.getValue());
                }
            }
            // The file is always sent as part "pic" with type image/jpeg, whatever its real
            // content.
            FilePart filePart = new FilePart("pic", image.getName(),image,"image/jpeg", "UTF-8");

            filePart.setTransferEncoding("binary");

            parts[parts.length-1] = filePart;

            EntityEnclosingMethod enEnclosingMethod = postMethod ;

            MultipartRequestEntity reqEntity = new MultipartRequestEntity(parts,enEnclosingMethod.getParams());

            enEnclosingMethod.setRequestEntity(reqEntity);
            List<Header> l = new ArrayList<Header>();
            if(auth){
                // Only the string parameters are signed; the file part is not included in the
                // OAuth base string.
                String header = generateAuthHeader(platform, "POST", url, ps, TokenStore.getInstance().loadToken(platform));
                l.add(new Header("Authorization", header));
            }
            // Headers set through "http.default-headers" on the host configuration are sent with
            // every request this client executes.
            httpClient.getHostConfiguration().getParams().setParameter("http.default-headers", l);
            //for wap connection
            DeviceInfo deviceInfo=DeviceInfo.getInstance();
            if(deviceInfo.isWapConnection()){
                ProxyAddress proxy= deviceInfo.getApnConfig().getProxyAddress();
                httpClient.getHostConfiguration().setProxy( proxy.getHost() , proxy.getPort());
                // Preemptive authentication sends credentials on the first request instead of
                // waiting for a 401 challenge.
                httpClient.getParams().setAuthenticationPreemptive(true);
            }
            httpClient.executeMethod( postMethod );

            WeiboErrorHandler errorHandler = new WeiboErrorHandler();
            errorHandler.setBody( postMethod.getResponseBodyAsString() );
            errorHandler.setHttpStatus( postMethod.getStatusCode() );

            return errorHandler;

        } catch (Exception e) {
            Logger.error(LOG_TAG, e.getMessage(), e);
        } finally{
            postMethod.releaseConnection();
        }
        // -2 marks a local failure (exception or I/O error) and is kept apart from real HTTP
        // status codes.
        return new WeiboErrorHandler(null, -2);
    }

    //sina: append the consumer key as the source parameter
    public WeiboErrorHandler getWithSource(int platform,String url, boolean auth) throws ApiRequestException {
        if(1==platform){
            // The source parameter is appended only when the URL has no query, or when the text
            // "source" occurs nowhere in the URL; "u?a=1" becomes "u?a=1&source=<key>".
            if (url.indexOf("?")==-1)url+="?source="+OAuthConfig.getInstance().getConsumerKey(platform);
            else if (url.indexOf("source")==-1)url+="&source="+OAuthConfig.getInstance().getConsumerKey(platform);
        }
        return executeRequest(platform, url, null, auth, "GET");
    }

    public WeiboErrorHandler postWithSource(int platform,String url, PostParameter[] params, boolean auth) throws ApiRequestException {
        //sina: append the consumer key as the source parameter
        PostParameter[] postParams=params;
        if(1==platform){
            // For platform 1, params must not be null; the copy adds one slot for the source
            // parameter at the end.
            postParams=new PostParameter[params.length+1];
            for(int i=0;i<params.length;i++){
                postParams[i]=params[i];
            }
            postParams[params.length]=new PostParameter("source",OAuthConfig.getInstance().getConsumerKey(platform));
        }

        return executeRequest(platform, url, postParams, auth, "POST");
    }

    public WeiboErrorHandler executeRequest(int platform,String url, PostParameter[] params, boolean auth, String method) {
        HttpURLConnection con=null;
        OutputStream os=null;
        InputStream errorInputstream=null;

        int responseCode=-1;
        try {
            // Platform 3 ignores the HTTP method and extra headers; the URL is always signed as
            // GET and fetched through HttpConnector.
            if(3==platform){
                //generate request access url
                String target=signedUrl(url,"GET",params);
                HttpConnector connector=HttpConnector.getInstance();
                HttpRequest request= new HttpRequest();
                request.setUrl(target);
                request.setCacheEnabled(false);
                request.setGzipEnabled(true);
                errorInputstream=connector.openStream( request);
                // Status stays -1 on this path because HttpConnector exposes no response code
                // here.
                return new WeiboErrorHandler(errorInputstream,responseCode);
            }

            con= openConnection2(url);
            con.setDoInput( true );
            setRequestHeaders(platform,url,params, con, auth, method);
            con.setRequestMethod( method );

            if(method.equals("POST")){
                // The body is form-encoded by encodeForm, and a null params array sends an empty
                // body with Content-Length 0.
                con.setRequestProperty( "Content-Type","application/x-www-form-urlencoded");
                con.setDoOutput( true);
                byte[]  bytes=null;
                if (null != params) {
                    String oauthHeader = encodeForm(params);
                    bytes = oauthHeader.getBytes( "UTF-8" );
                }
                else {
                    bytes = "".getBytes("UTF-8");
                }
                con.setRequestProperty( "Content-Length",Integer.toString(bytes.length));
                os= con.getOutputStream();
                os.write(bytes);
                os.flush();
            }
            // getResponseCode sends the request and waits for the status line, so the body must
            // already be written and flushed.
            responseCode=con.getResponseCode();
            Logger.info(LOG_TAG,"Response Code : " + responseCode);
            InputStream inputStream;
            WeiboErrorHandler errorHandler;
            // Only 200 reads the normal stream; every other status, including 2xx such as 201,
            // reads the error stream.
            if (responseCode == HttpURLConnection.HTTP_OK ) {
                inputStream = con.getInputStream();
                // The stream is unzipped only when the server reports a gzip Content-Encoding.
                if (inputStream != null && "gzip".equals(con.getContentEncoding()) ) {
                    inputStream=new GZIPInputStream(inputStream);
                }
                errorHandler= new WeiboErrorHandler(inputStream,responseCode);
                return errorHandler;
            } else {
                inputStream=con.getErrorStream();
                if (inputStream != null && "gzip".equals(con.getContentEncoding()) ) {
                    inputStream=new GZIPInputStream(inputStream);
                }
                errorHandler= new WeiboErrorHandler(inputStream,responseCode);
                if (errorHandler.getFirstLine() != null) {
                    Logger.error(LOG_TAG, "error result : "+errorHandler.getFirstLine());
                }
                return errorHandler;
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, e.getMessage(), e);
        } finally {
            // Runs on every path, including after the handler has been built from the connection's
            // stream.
            if( con!=null ) {
                con.disconnect();
            }
            if (os!=null) {
                try {
                    os.close();
                } catch (IOException ignore) {
                }
            }
        }
        return new WeiboErrorHandler(null, -2);
    }

    /**
     * 用POST方式处理Form表单提交
     * @param url 请求地址
     * @param params 参数,不允许为null
     * @param auth 是否添加上Oauth2认证头
     * @return 返回结果
     *
     * */
    public WeiboErrorHandler postForm(String url,PostParameter[] params, Boolean auth) {

        PostMethod post = new PostMethod(url);
        // params must not be null; each pair is added as a form field of the POST body.
        for (int i = 0; i < params.length; i++) {
            post.addParameter(params[i].getName(),params[i].getValue());
        }
        HttpMethodParams param = post.getParams();
        param.setContentCharset("UTF-8");

        // Both branches end in executeMethodWithAuth: auth true passes true through executeMethod,
        // and false passes false.
        if(auth) {
            return executeMethod(post);
        } else {
            return executeMethodWithAuth(post, auth);
        }

    }
    /**
     * 统一执行所有Http请求
     * @param hm 要执行的请求
     * @return 返回结果
     *
     * */
    public WeiboErrorHandler executeMethod(HttpMethod hm) {
        return executeMethodWithAuth(hm, true);
    }

    /**
     * 统一执行所有Http请求
     * @param hm 要执行的请求
     * @param auth 是否添加Oauth2认证头
     * @return 返回结果
     *
     * */
    public WeiboErrorHandler executeMethodWithAuth(HttpMethod hm, Boolean auth) {
        try {
            // 获取IP地址
            InetAddress addr = InetAddress.getLocalHost();

            List<Header> l = new ArrayList<Header>();
            if(auth){
                if (accessToken != null) {
                    l.add(new Header("Authorization", "OAuth2 " + accessToken));
                    l.add(new Header("API-RemoteIP", addr.getHostAddress()));
                    // These headers are stored on the shared client's host configuration and stay
                    // in place for later calls on this instance.
                    httpClient.getHostConfiguration().getParams().setParameter("http.default-headers", l);
                } else {
                    throw new IllegalStateException("Oauth2 token is not set!");
                }
            }

            // Retries up to 3 times on recoverable I/O errors, but never resends a request that
            // was already fully sent.
            hm.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(3, false));
            httpClient.executeMethod(hm);
            hm.getStatusCode();

            WeiboErrorHandler errorHandler = new WeiboErrorHandler();
            errorHandler.setBody(hm.getResponseBodyAsString());
            errorHandler.setHttpStatus(hm.getStatusCode());
            System.out.println(errorHandler.getFirstLine());
            return errorHandler;

        } catch (Exception e) {
            Logger.error(LOG_TAG, e.getMessage(), e);
        } finally {
            // Returns the connection to the pooled manager whether the call succeeded or failed.
            hm.releaseConnection();
        }

        return new WeiboErrorHandler(null, -2);
    }


    /**
     * Sign the String
     *
     * @param platform  the platform whose consumer secret is used
     * @param data      the String to sign
     * @param token     the token whose secret is part of the key, or null
     *
     * @return the String signed
     */
    String signBaseString(int platform,String data,OAuthToken token){
        byte[] bytes = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            String keyParam;
            Key key;
            // With no token the key is encode(consumerSecret) + "&"; with a token the key is built
            // once, stored on the token and reused on later calls.
            if(token==null){ // 没有token时只用consumer secret签名
                keyParam =percentEncode(OAuthConfig.getInstance().getConsumerSecret(platform)) + '&';
                key = new SecretKeySpec(keyParam.getBytes(), "HmacSHA1");
            }else {
                if(token.getKeySpec()==null){
                    keyParam=percentEncode(OAuthConfig.getInstance().getConsumerSecret(platform))+'&'
                            +  percentEncode(token.getTokenSecret());
                    token.setKeySpec(new SecretKeySpec(keyParam.getBytes(),"HmacSHA1"));
                }
                key=token.getKeySpec();
            }

            mac.init(key);
            bytes = mac.doFinal(data.getBytes());
            return new Base64Encoder().encode(bytes);
        } catch (InvalidKeyException ignore) {
        } catch (NoSuchAlgorithmException ignore) {
        }
        // Reached only after an exception, when bytes is still null.
        return new Base64Encoder().encode(bytes);
    }
    String generateAuthHeader(int platform,String method, String url,PostParameter[] params, OAuthToken token) {
        long timestamp = System.currentTimeMillis() / 1000;
        // The nonce is the timestamp plus a random int in decimal, so it may be negative; example:
        // timestamp 1000 plus -5 gives "995".
        String nonce = String.valueOf(timestamp + NONCE_RANDOM.nextInt());
        return buildAuthHeader(platform, method,url, params, nonce, String.valueOf(timestamp), token);

    }

    String buildAuthHeader(int platform, String method,String url, PostParameter[] params,String nonce,String timestamp, OAuthToken token) {
        // A null params array is treated as empty so that the list sizing and copying below work.
        if( params == null ) params = new PostParameter[0];

        List<PostParameter> oauthParams = new ArrayList<PostParameter>(5);

        oauthParams.add( new PostParameter("oauth_consumer_key", OAuthConfig.getInstance().getConsumerKey(platform)) );
        oauthParams.add( SIGNATURE_METHOD );
        oauthParams.add( new PostParameter("oauth_timestamp", timestamp) );
        oauthParams.add( new PostParameter("oauth_nonce",nonce) );
        oauthParams.add( new PostParameter("oauth_version", "1.0") );

        // oauth_token is present only when a token exists, as in request-token calls without one.
        if(token!=null) {
            oauthParams.add(new PostParameter("oauth_token", token.getToken()));
        }

        List<PostParameter> signatureBaseParams = new ArrayList<PostParameter>(oauthParams.size() + params.length);
        signatureBaseParams.addAll(oauthParams);
        signatureBaseParams.addAll(toParamList(params));
        // Query parameters from the URL enter the signature base here, but not the header.
        parseQuery( url, signatureBaseParams );

        // Example layout: POST&http%3A%2F%2Fhost%2Fp&a%3D1%26oauth_nonce%3D..., that is, the
        // method, the encoded normalized URL and the encoded sorted parameter string.
        StringBuffer base = new StringBuffer( method ).append( "&" ).append( percentEncode( normalizeUrl(url)) ).append( "&" );
        base.append( percentEncode( sortAndJoin( signatureBaseParams ) ) );

        String oauthSignature=base.toString();
        Logger.info(LOG_TAG,"base string :  "+base.toString());
        oauthSignature=signBaseString(platform,oauthSignature,token);

        // Only platform 0 repeats the request parameters inside the Authorization header; the
        // others carry just the oauth_* fields.
        if(platform==0) {
            oauthParams.addAll(toParamList(params));
        }
        oauthParams.add( new PostParameter( "oauth_signature", oauthSignature) );
        // Produces OAuth oauth_consumer_key="k",oauth_signature_method="HMAC-SHA1",... with the
        // signature last.
        return "OAuth " +  formatParams( oauthParams, "," , true );
    }
    public String signedUrl(String urlStr, String method, PostParameter[] params){
        PostParameter[] ps = (params==null)?new PostParameter[0]:params;
        long timestamp = System.currentTimeMillis()/1000;

        // The nonce lies between 123400 and 9999998 inclusive.
        int nonce=123400+(NONCE_RANDOM.nextInt(9876599));


        List<PostParameter> oauthParams =
                new ArrayList<PostParameter>(5);
        oauthParams.add( new PostParameter("oauth_consumer_key", OAuthConfig.getInstance().getConsumerKey(3)) );
        oauthParams.add( SIGNATURE_METHOD );
        oauthParams.add( new PostParameter("oauth_timestamp", String.valueOf(timestamp)) );
        oauthParams.add( new PostParameter("oauth_nonce", String.valueOf(nonce)) );
        oauthParams.add( new PostParameter("oauth_version", "1.0") );

        // Holds the oauth_* fields followed by the caller's parameters; parseQuery later adds the
        // URL's own query to it.
        List<PostParameter> signatureBaseParams = new ArrayList<PostParameter>(oauthParams.size() + ps.length);
        signatureBaseParams.addAll(oauthParams);
        signatureBaseParams.addAll(toParamList(ps));

        //sort
        Collections.sort(oauthParams);

        String signedUrl=null;
        StringBuffer base;
        String oauthSignature;

        // The query string is built from percent-encoded names and values. It is taken before
        // parseQuery appends the URL's own query parameters, so those are signed but not added a
        // second time.
        signedUrl=urlStr+(urlStr.indexOf("?")==-1?"?":"&")+joinParams(signatureBaseParams);
        parseQuery( urlStr, signatureBaseParams );

        // the base string is always built for GET
        base = new StringBuffer( "GET" ).append( "&" ).append( oauthEncode( normalizeUrl(urlStr)) ).append( "&" );
        base.append( oauthEncode( sortAndJoin( signatureBaseParams ) ) );

        System.out.println("base = "+base.toString());
        Logger.info(LOG_TAG,"base string :  "+base.toString());
        String consumerSecret = OAuthConfig.getInstance().getConsumerSecret(3);

        // The key uses the platform 3 consumer secret plus the code secret of TokenStore's current
        // token, or an empty token part when no token is stored.
        oauthSignature= computeSignature( base.toString(), consumerSecret, TokenStore.getInstance().getToken()==null?null:TokenStore.getInstance().getToken().getCodeSecret());
        System.out.println(oauthSignature);
        // The signature is percent-encoded because Base64 output may contain "+", "/" and "=".
        signedUrl=signedUrl+"&oauth_signature="+percentEncode(oauthSignature);
        return signedUrl;
    }

    public String fetchAccessToken(String urlStr, PostParameter[] params) {
        InputStream inputStream=null;
        // The signed URL carries every OAuth field in its query, so the request needs no
        // Authorization header.
        String signedUrl=signedUrl(urlStr, "GET", params);
        HttpConnector connector = HttpConnector.getInstance();
        HttpRequest request = new HttpRequest();
        request.setCacheEnabled(false);
        request.setGzipEnabled(true);
        request.setUrl(signedUrl);
        String accessToken=null;
        ByteArrayOutputStream baos = null;
        try {
            inputStream = connector.openStream(request);
            baos = new ByteArrayOutputStream();
            int b;
            // Reads one byte at a time until the stream ends; the whole body is kept in memory.
            while( (b=inputStream.read()) != -1 ) {
                baos.write(b);
            }
            byte[] bytes = baos.toByteArray();
            // Decoded with the platform default charset and returned as raw text, without parsing.
            accessToken=new String(bytes);
            Logger.debug("tencent accessToken","received " + bytes.length + " bytes");
        } catch (Exception e) {
            // sneakyThrow never returns; the throw statement only lets the compiler know this path
            // ends, so callers receive the wrapped checked exception undeclared.
            throw sneakyThrow(new Exception(e));
        } finally{
            try {
                if(inputStream!=null)inputStream.close();
                if(baos!=null)baos.close();
            } catch (Exception ignore) {
            }
        }
        return accessToken;
    }

    public void addHeader(String key,String value){
        // A repeated key replaces the earlier value.
        extraHeaders.put(key,value);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of type erasure the cast to T is not checked at run time, so a checked exception
        // escapes a method that does not declare it.
        throw (T) thrown;
    }
}
