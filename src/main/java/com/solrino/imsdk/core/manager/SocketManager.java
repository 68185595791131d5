/*
 * Opens the socket for the long connection. When no trust managers are given it uses plain TCP;
 * otherwise it opens a TLS socket over TCP. soTimeOut serves as the connect timeout in both cases.
 * The socket is returned with a read timeout of 0, so reads block without limit. A single instance
 * is served through a lazy holder.
 */
package com.solrino.imsdk.core.manager;

import android.content.Context;

import com.solrino.imsdk.im.UXSDKLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SocketManager {

    private SocketManager(){

    }

    private static class LazyHolder {
        static SocketManager instance = new SocketManager();
    }

    public static SocketManager instance() {
        return LazyHolder.instance;
    }

    final String proxyHost = "10.221.20.122";
    final int proxyPort = 1080;
    private static final String TAG = "SocketManager";
    String username = null;
  /**
   * 重定向 TCP
   * @param context
   * @param host
   * @param port
   * @param tms
   * @param soTimeOut
   * @return
   * @throws Exception
   */
  public Socket getSinaLiveSdkSocket(Context context, String host, int port, TrustManager[] tms,int soTimeOut) throws Exception{
      Socket socket = null;
    long start = System.currentTimeMillis();
      // Only null selects plain TCP. Any non-null array, even an empty one, takes the TLS path.
      if(tms == null){
          //非ssl建立tcp socket
          socket = initTcpSocket(host, port, soTimeOut);
      }else{
          //建立ssl socket
          socket = initSslSocket(host, port, tms,soTimeOut);
      }
      return socket;
  }
    /**
     * 初始化ssl socke
     * @param host
     * @param port
     * @throws Exception
     */
    private Socket initSslSocket(String host, int port, TrustManager[] tms,int soTimeOut) throws Exception{
        Socket socket = null;
            try {
                // Passing null key managers means no client certificate is offered. Server checks
                // use the supplied trust managers.
                SSLContext sslContext = SSLContext.getInstance("TLS");
                SecureRandom secureRandom = new SecureRandom();
                //初始化SSLContext
                sslContext.init(null, tms, secureRandom);
                //创建SSLSocket
                SSLSocketFactory ssf = sslContext.getSocketFactory();
                UXSDKLog.d("wesyncmanager ssl 非代理初始化");
                // soTimeOut limits the connect and handshake, as on the plain TCP path; the
                // certificate must match the host name.
                Socket plain = new Socket();
                plain.connect(new InetSocketAddress(host, port), soTimeOut);
                // Layering over the already connected plain socket with autoClose true means
                // closing sslSocket also closes plain.
                SSLSocket sslSocket = (SSLSocket) ssf.createSocket(plain, host, port, true);
                socket = sslSocket;
                sslSocket.setSoTimeout(soTimeOut);
                // Starting the handshake explicitly makes certificate and protocol errors surface
                // here instead of on the first read.
                sslSocket.startHandshake();
                // The platform's default HostnameVerifier is checked against the session's peer
                // certificate. On a mismatch the socket is closed and SSLPeerUnverifiedException
                // is thrown.
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
                    sslSocket.close();
                    throw new SSLPeerUnverifiedException("host name mismatch: " + host);
                }
                //超时设置
                socket.setSoTimeout(0);
                UXSDKLog.d("wesyncmanager ssl 初始化成功");
            } catch (Exception e) {
                UXSDKLog.d("init ssl socket exception:"+e.getMessage());
                throw e;
            }
            return socket;
    }

    /**
     * 初始化tcp socke
     * @param host
     * @param port
     * @throws IOException
     */
    private Socket initTcpSocket(String host, int port,int soTimeOut) throws IOException {
      Socket socket = null;
      try {
          socket = new Socket();
          InetSocketAddress isa = new InetSocketAddress(host, port);
          //超时设置
          socket.setSoTimeout(0);
          UXSDKLog.d("wesyncmanager tcp 非代理初始化"+" timeout:"+soTimeOut);
          // A soTimeOut of 10000 makes connect give up after 10 s with SocketTimeoutException.
          // That exception is an IOException but not a SocketException, so the second handler logs
          // and rethrows it. A value of 0 waits with no limit.
          socket.connect(isa,soTimeOut);
          UXSDKLog.d("wesyncmanager tcp 初始化成功");
      } catch (SocketException e) {
        UXSDKLog.d("init tcp socket exception:"+e.getMessage());
        throw e;
      }catch (IOException e){
        UXSDKLog.d("init tcp socket exception:"+e.getMessage());
        throw e;
      }
      return socket;
    }
}
