/*
 * SSL socket factory whose single TLS context accepts a server certificate if either the
 * platform's default trust store or the supplied KeyStore accepts it. Every cipher-suite and
 * createSocket call delegates to that context's own factory, so this class changes only trust
 * decisions. The context is set up with no key managers, so it offers no client certificate.
 * KeyStoresTrustManagerEX gathers X509TrustManagers from the default store first and then from
 * each given KeyStore. checkServerTrusted passes if any one of them accepts the chain.
 */
package com.solrino.imsdk.core.refactor.post.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLSocketFactoryEx extends SSLSocketFactory {
	/**
	 * getInstance runs during field initialization, before the constructor body, which is why the
	 * constructor declares NoSuchAlgorithmException.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");
	
	public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		TrustManager tm = new KeyStoresTrustManagerEX(truststore);
		// Null key managers mean no client certificate is offered; a null SecureRandom selects the
		// default randomness source.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}
	
	@Override  
	public String[] getDefaultCipherSuites() { 
		return sslContext.getSocketFactory().getDefaultCipherSuites();
	}

	@Override  
	public String[] getSupportedCipherSuites() { 
		return sslContext.getSocketFactory().getSupportedCipherSuites();
	}
	/**
	 * @see javax.net.SocketFactory#createSocket()
	 */
	@Override  
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	/**
	 * @see javax.net.SocketFactory#createSocket(java.lang.String, int)
	 */
	@Override  
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		return sslContext.getSocketFactory().createSocket(host, port);
	}

	/**
	 * @see javax.net.SocketFactory#createSocket(java.lang.String, int,
	 *      java.net.InetAddress, int)
	 */
	@Override  
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
		return sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
	}

	@Override  
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
		// Layers TLS over the already connected socket s; autoClose decides whether closing the
		// TLS socket also closes s.
		return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
	}

	/**
	 * @see javax.net.SocketFactory#createSocket(java.net.InetAddress, int)
	 */
	@Override  
	public Socket createSocket(InetAddress address, int port) throws IOException {
		return sslContext.getSocketFactory().createSocket(address, port);
	}

	/**
	 * @see javax.net.SocketFactory#createSocket(java.net.InetAddress, int,
	 *      java.net.InetAddress, int)
	 */
	@Override  
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress,int localPort) throws IOException {
		return sslContext.getSocketFactory().createSocket(address, port,localAddress, localPort);
	}
	
	public static class KeyStoresTrustManagerEX implements X509TrustManager {
		protected ArrayList<X509TrustManager> x509TrustManagers = new ArrayList<X509TrustManager>();

		/**
		 * Factories are added in a fixed order, the platform default first and then the keystores
		 * in argument order, so index 0 of x509TrustManagers belongs to the default store.
		 */
		protected KeyStoresTrustManagerEX(final KeyStore... keyStores) {
			// 将所有传入的参数和系统默认的密钥和信任库读取到该类内部的 X509TrustManager 类表中
			final ArrayList<TrustManagerFactory> factories = new ArrayList<TrustManagerFactory>();

			try {
				final TrustManagerFactory originalJsse = TrustManagerFactory
						.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// Initializing with a null KeyStore makes the factory load the platform's default
				// trust anchors.
				originalJsse.init((KeyStore) null);
				factories.add(originalJsse);

				for (KeyStore keyStore : keyStores) {
					final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
					// A null element here loads the default trust store again, so the default
					// anchors can appear twice.
					tmf.init(keyStore);
					factories.add(tmf);
				}
			} catch (Exception e) {
				// Every failure is rethrown unchecked, so SSLSocketFactoryEx's constructor can
				// fail with a RuntimeException beyond its declared exceptions.
				throw new RuntimeException(e);
			}

			for (TrustManagerFactory tmf : factories) {
				TrustManager[] trustManagers = tmf.getTrustManagers();
				for (final TrustManager tm : trustManagers) {
					if (tm instanceof X509TrustManager) {
						x509TrustManagers.add((X509TrustManager) tm);
					}
				}
			}

			// This guard guarantees that the get(0) in checkClientTrusted has an entry to read.
			if (x509TrustManagers.size() == 0) {
				throw new RuntimeException("Couldn't find any X509TrustManagers");
			}
		}

		/**
		 * 只使用第一个 X509TrustManager（系统默认）来验证客户端证书
		 */
		@Override  
		public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
			x509TrustManagers.get(0).checkClientTrusted(chain, authType);
		}
		
		/**
		 * 依次使用 x509TrustManagers 内的对象来验证证书，只要有一个可以
		 */
		@Override
		public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
			// Trust managers are tried in list order; the first acceptance returns and each
			// rejection is swallowed.
			for (X509TrustManager tm : x509TrustManagers) {
				try {
					tm.checkServerTrusted(chain, authType);
					return;
				} catch (CertificateException e) {
					// ignore
				}
			}

			// Reached only when every trust manager rejected the chain; the new exception carries
			// no message or cause from those attempts.
			throw new CertificateException();
		}

		@Override  
		public X509Certificate[] getAcceptedIssuers() {
			final ArrayList<X509Certificate> list = new ArrayList<X509Certificate>();
			for (X509TrustManager tm : x509TrustManagers) {
				// The accepted issuers are the union of all stores, and an issuer present in more
				// than one store is listed more than once.
				list.addAll(Arrays.asList(tm.getAcceptedIssuers()));
			}
			return list.toArray(new X509Certificate[list.size()]);
		}
	}
}
