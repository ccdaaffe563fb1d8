/*
 * Each openStream call builds one HttpURLConnection from the request's flags and sends it.
 * Failures are mapped to three exceptions: timeouts to NetTimeoutException, other I/O to
 * NetworkException, and a non-2xx status to ResponseException carrying the error body. A buffered
 * reply is read whole and its connection closed, while a streamed reply is returned live. The body
 * length is kept per thread for getContentLength.
 */
package com.netease.common.http;

import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * Sends an HttpRequest over HttpURLConnection (through the APN proxy on a WAP connection) and
 * hands back the reply body, gzip decoded. The session cookie goes out as Cookie and comes back
 * from Set-Cookie into the request.
 */
public class HttpConnector {
	/**
	 * Created lazily by getInstance under the class lock, so all callers share one connector and
	 * its timeouts.
	 */
	private static HttpConnector instance;

	/**
	 * Timeouts in milliseconds, used by every request: 20 s to connect and 30 s between reads.
	 */
	int connectTimeout = 20000;
	int readTimeout = 30000;

	/**
	 * Each thread sees the length of the last body that it opened itself.
	 */
	private final ThreadLocal<Long> contentLength = new ThreadLocal<Long>();

	public static synchronized HttpConnector getInstance() {
		if (instance == null) {
			instance = new HttpConnector();
		}
		return instance;
	}

	/**
	 * Length of the body last opened on this thread: the whole body's size when it was read
	 * before returning, the Content-Length header for a stream, -1 when unknown.
	 */
	public long getContentLength() {
		Long length = contentLength.get();
		return length == null ? -1 : length;
	}

	public InputStream openStream(HttpRequest req) throws NetTimeoutException, NetworkException, ResponseException {
		// This is reset first, so a call that throws leaves -1 rather than the previous request's
		// length.
		contentLength.set(-1L);
		HttpURLConnection conn = null;
		try {
			URL url = new URL(req.getRequestUrl());
			DeviceInfo deviceInfo = DeviceInfo.getInstance();
			if (deviceInfo.isWapConnection()) {
				ProxyAddress proxy = deviceInfo.getApnConfig().getProxyAddress();
				conn = (HttpURLConnection) url.openConnection(
						new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHost(), proxy.getPort())));
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setUseCaches(req.isCacheEnabled());
			if (HttpRequest.userAgent != null) {
				conn.setRequestProperty("User-Agent", HttpRequest.userAgent);
			}
			if (req.isGzip()) {
				conn.setRequestProperty("Accept-Encoding", "gzip");
			}
			// The cookie goes out only when auth is on and the session is non-empty.
			if (req.isAuthEnabled() && req.hasSession()) {
				conn.setRequestProperty("Cookie", req.getSession());
			}
			if (req.isGetMethod()) {
				conn.setRequestMethod("GET");
			} else {
				// Any request not marked GET is sent as a form POST, and a null body writes zero
				// bytes.
				byte[] body = req.getPostData();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + req.charset);
				OutputStream out = conn.getOutputStream();
				out.write(body == null ? new byte[0] : body);
				out.close();
			}
			int status = conn.getResponseCode();
			// The session is taken from Set-Cookie before the status check, so even an error reply
			// updates it.
			String cookie = conn.getHeaderField("Set-Cookie");
			if (cookie != null) {
				req.setSession(cookie);
			}
			if (status < 200 || status > 299) {
				// The error body is decoded like a normal one, so a gzip error page reads as text.
				byte[] error = StringUtils.readStream(decode(conn, conn.getErrorStream()));
				throw new ResponseException(status, error == null ? null : new String(error, req.charset));
			}
			InputStream in = decode(conn, conn.getInputStream());
			if (req.isStreamResponse()) {
				// With gzip, the header gives the compressed size rather than what the caller
				// reads, so -1 is stored instead.
				contentLength.set("gzip".equalsIgnoreCase(conn.getContentEncoding()) ? -1L : conn.getContentLength());
				return in;
			}
			byte[] data = readFully(in);
			contentLength.set((long) data.length);
			return new ByteArrayInputStream(data);
		} catch (SocketTimeoutException e) {
			throw new NetTimeoutException(e);
		} catch (IOException e) {
			throw new NetworkException(e);
		} finally {
			// A streamed reply keeps its connection open, since the returned stream still reads
			// from it.
			if (conn != null && !req.isStreamResponse()) {
				conn.disconnect();
			}
		}
	}

	private static InputStream decode(HttpURLConnection conn, InputStream in) throws IOException {
		if (in != null && "gzip".equalsIgnoreCase(conn.getContentEncoding())) {
			return new GZIPInputStream(in);
		}
		return in;
	}

	private static byte[] readFully(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
