/*
 * Builds one shared Apache DefaultHttpClient in a static block and runs GET and POST requests
 * through it. Before each request it turns the system proxy on or off. The pool allows 10
 * connections per route and 30 in total, and waits 500 ms for a free one. Connect and read
 * timeouts are 20 s, redirects are not followed, and http uses port 80 while https uses 443. The
 * proxy is stored as a parameter of the client itself, so setting or removing it for one request
 * affects every later request on any thread.
 */
package com.alravia.ezoutdoor.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpClientHelper {

	private static DefaultHttpClient client;

	static {
		HttpParams params = new BasicHttpParams();
		// 设置连接池超时和最大连接数
		ConnManagerParams.setTimeout(params, 500);
		ConnManagerParams.setMaxConnectionsPerRoute(params,
				new ConnPerRouteBean(10));
		ConnManagerParams.setMaxTotalConnections(params, 30);

		// 设置http协议版本
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		// 开启过期连接检测
		HttpConnectionParams.setStaleCheckingEnabled(params, true);
		// 设置是否使用重定向策略
		HttpClientParams.setRedirecting(params, false);

		HttpProtocolParams.setUserAgent(params, "Android client");
		// 设置连接时间
		HttpConnectionParams.setSoTimeout(params, 20000);
		HttpConnectionParams.setConnectionTimeout(params, 20000);

		// setTcpNoDelay(true) disables the Nagle algorithm by setting the
		// TCP_NODELAY option on the underlying socket
		HttpConnectionParams.setTcpNoDelay(params, true);

		// 设置网络数据缓冲区大小
		HttpConnectionParams.setSocketBufferSize(params, 8192);

		// 支持HTTP HTTPS两种模式
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

		// 使用系统证书校验服务器证书和主机名
		schReg.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		// 使用线程安全的连接管理来创建HttpClient
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				params, schReg);
		// The thread-safe manager lets this single client serve requests from several threads at
		// once.
		client = new DefaultHttpClient(conMgr, params);

	}

	/**
	 * Uses the proxy only when the network is available and a system proxy host is set. Otherwise
	 * it removes any stored proxy so that one set by an earlier request is not reused.
	 */
	public static HttpResponse executeGet(Context context, HttpGet httpget) throws IOException {
		HttpResponse response = null;
		// The system proxy is used only when isNetworkAvailable reports true and a proxy host is
		// set.
		if (StreamUtils.isNetworkAvailable(context)
				&& HttpClientHelper.hasProxy()) {
			HttpClientHelper.configureProxy();
			response = client.execute(httpget);

		} else {
			if ((HttpHost) client.getParams().getParameter(
					ConnRoutePNames.DEFAULT_PROXY) != null) {
				// 必须加这句，否则上面去掉代理重设后，还是会走代理
				client.getParams().removeParameter(
						ConnRoutePNames.DEFAULT_PROXY);
			}

			response = client.execute(httpget);
		}
		return response;
	}

	/**
	 * Same proxy handling as executeGet, for POST requests.
	 */
	public static HttpResponse executePost( Context context, HttpPost httppost) throws IOException {
		HttpResponse response = null;
		if (StreamUtils.isNetworkAvailable(context)
				&& HttpClientHelper.hasProxy()) {
			HttpClientHelper.configureProxy();
			response = client.execute(httppost);
		} else {
			if ((HttpHost) client.getParams().getParameter(
					ConnRoutePNames.DEFAULT_PROXY) != null) {
				// 必须加这句，否则上面去掉代理重设后，还是会走代理
				client.getParams().removeParameter(
						ConnRoutePNames.DEFAULT_PROXY);
			}

			response = client.execute(httppost);
		}
		return response;
	}

	// 判断是否存在代理
	private static boolean hasProxy() 
	{
 		// A null or empty host means no system proxy is set.
 		String proxyHost = android.net.Proxy.getDefaultHost();

		if (!TextUtils.isEmpty(proxyHost)) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	private static void configureProxy() {
		// The proxy is stored only when none is set yet, so a changed system proxy is picked up
		// only after a request without a proxy clears the old one.
		if ((HttpHost) client.getParams()
				.getParameter(ConnRoutePNames.DEFAULT_PROXY) == null
 		) {

			String proxyHost = android.net.Proxy.getDefaultHost();
			int proxyPort = android.net.Proxy.getDefaultPort();

			HttpHost proxy = new HttpHost(proxyHost, proxyPort);
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					proxy);
  		}
	}

}
