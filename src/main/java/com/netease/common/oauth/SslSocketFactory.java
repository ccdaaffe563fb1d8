/*
 * Supplies TLS sockets to Apache Commons HttpClient. One TLS SSLContext is created on first use
 * and reused, and every createSocket overload opens its socket from that context's factory. The
 * overload taking HttpConnectionParams applies the connection timeout by binding and connecting an
 * unconnected socket itself.
 */
package com.netease.common.oauth;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;

public class SslSocketFactory implements ProtocolSocketFactory {

    private SSLContext sslContext = null;

    /**
     * If TLS is unavailable or initialisation fails, the stack trace is printed and null is
     * returned; a fresh SecureRandom seeds the context.
     */
    private SSLContext createSslContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Default trust managers validate the server certificate chain
            sslContext.init(null, // No KeyManager required
                    null, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return sslContext;
    }

    private SSLContext getSslContext() {
        // Created on the first socket request and kept in the field, so later sockets share one
        // context.
        if (this.sslContext == null) {
            this.sslContext = createSslContext();
        }

        return this.sslContext;
    }

    public Socket createSocket(String host, int port) throws IOException {
        return this.getSslContext().getSocketFactory().createSocket(host, port);
    }

    public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort) throws IOException {
        return getSslContext().getSocketFactory().createSocket(host, port, clientHost, clientPort);
    }

    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
            HttpConnectionParams params) throws IOException {
        if (params == null) {
            throw new IllegalArgumentException("Parameters may not be null");
        }
        int timeout = params.getConnectionTimeout();
        SocketFactory socketfactory = getSslContext().getSocketFactory();
        // Commons HttpClient treats a timeout of 0 as no timeout, so the connect-on-create
        // overload is enough.
        if (timeout == 0) {
            return socketfactory.createSocket(host, port, localAddress, localPort);
        } else {
            Socket socket = socketfactory.createSocket();
            SocketAddress localaddr = new InetSocketAddress(localAddress, localPort);
            SocketAddress remoteaddr = new InetSocketAddress(host, port);
            // If bind or connect fails, the socket is closed before the exception is rethrown, so
            // it does not stay open.
            try {
                socket.bind(localaddr);
                socket.connect(remoteaddr, timeout);
            } catch (IOException e) {
                socket.close();
                throw e;
            }
            return socket;
        }
    }

}
