package com.solrino.base.network.dns;

import android.net.SSLCertificateSocketFactory;
import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * https Connection: creates the secure socket for the host given in the connection's Host header instead of the
 * address it connects to, sets that host for SNI and verifies the certificate hostname against it
 */
class HostnameVerifyingSocketFactory extends SSLSocketFactory {

    HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    private HttpsURLConnection connection;

    /**
     * Create a new socket factory for the given connection
     */
    public HostnameVerifyingSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // The Host header overrides the given host
        String hostname = connection.getRequestProperty("Host");
        if (null != hostname) {
            host = hostname;
        }
        // The peer address is read before the plain socket may be closed; the secure socket
        // reconnects to that same address on a fresh connection.
        InetAddress address = socket.getInetAddress();
        if (autoClose) {
            // We don't need the plain socket any more.
            socket.close();
        }
        // Create a new secure socket.
        SSLCertificateSocketFactory sslSocketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory
                .getDefault(0);
        SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket(address, port);

        // Every protocol the socket supports is enabled, not just the default set.
        ssl.setEnabledProtocols(ssl.getSupportedProtocols());
        if (Build.VERSION.SDK_INT >= 17) {
            // SNI and verification both use the Host header value, so a connection made to a bare
            // IP still presents and checks the real domain.
            sslSocketFactory.setHostname(ssl, host);
        } else {
            // Below API 17 the hostname is set via reflection
            try {
                // The reflective call is best effort; if it fails the handshake proceeds without
                // SNI and the check below decides.
                Method setHostnameMethod = ssl.getClass().getMethod("setHostname", String.class);
                setHostnameMethod.invoke(ssl, host);
            } catch (Exception e) {
            }
        }

        // Verify that the certificate hostname matches the host
        SSLSession session = ssl.getSession();
        // A mismatch throws before the socket is returned, so callers never receive an unverified
        // socket.
        if (!hostnameVerifier.verify(host, session)) {
            throw new SSLPeerUnverifiedException("Cannot verify hostname: " + host);
        }

        return ssl;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // The cipher suite lists are empty and the other createSocket overloads return null; only
        // the layered overload above produces a socket.
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public Socket createSocket(
            String host, int port)
            throws IOException, UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(
            InetAddress address,
            int port)
            throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(
            String host,
            int port,
            InetAddress clientAddress,
            int clientPort)
            throws IOException, UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(
            InetAddress address,
            int port,
            InetAddress clientAddress,
            int clientPort)
            throws IOException {
        return null;
    }

    @Override
    public Socket createSocket() throws IOException {
        return null;
    }
}
