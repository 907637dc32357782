// A small working replacement for afinal's FinalHttp: real HTTP posts (HttpURLConnection) on a background thread.
package net.tsz.afinal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import android.os.Handler;
import android.os.Looper;

/**
 * post sends the params as application/x-www-form-urlencoded (UTF-8), or as multipart/form-data when they
 * hold a file (each file part named by its key, with the file's name). Headers added stay on this client.
 * The callback's onStart, onLoading, onSuccess (body as a String) and onFailure run on the main thread.
 */
public class FinalHttp {
	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "FinalHttp");
		t.setDaemon(true);
		return t;
	});

	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final Handler main = new Handler(Looper.getMainLooper());

	public void addHeader(String name, String value) {
		synchronized (headers) {
			headers.put(name, value);
		}
	}

	@SuppressWarnings("unchecked")
	public void post(final String url, final AjaxParams params, final AjaxCallBack<? extends Object> callBack) {
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		final Map<String, String> sent;
		synchronized (headers) {
			sent = new LinkedHashMap<String, String>(headers);
		}
		main.post(() -> cb.onStart());
		// Each post is tried once, and any failure goes straight to onFailure; afinal's FinalHttp
		// retries failed requests through its retry handler.
		POOL.execute(() -> {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				for (Map.Entry<String, String> h : sent.entrySet())
					conn.setRequestProperty(h.getKey(), h.getValue());
				final long total = writeBody(conn, params == null ? new AjaxParams() : params);
				main.post(() -> cb.onLoading(total, total));
				final int status = conn.getResponseCode();
				InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
				final String body = in == null ? "" : read(in, charset(conn.getContentType()));
				if (status >= 200 && status < 300) {
					main.post(() -> cb.onSuccess(body));
				} else {
					final String msg = body.length() > 0 ? body : conn.getResponseMessage();
					main.post(() -> cb.onFailure(new IOException("HTTP " + status), status, msg));
				}
			} catch (final Exception e) {
				main.post(() -> cb.onFailure(e, 0, e.getMessage() != null ? e.getMessage() : e.toString()));
			} finally {
				if (conn != null) conn.disconnect();
			}
		});
	}

	private static long writeBody(HttpURLConnection conn, AjaxParams params) throws IOException {
		if (params.files.isEmpty()) {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> f : params.fields.entrySet()) {
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(f.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(f.getValue(), "UTF-8"));
			}
			byte[] bytes = form.toString().getBytes("UTF-8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			return bytes.length;
		}
		String boundary = "----FinalHttp" + Long.toHexString(System.nanoTime());
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		for (Map.Entry<String, String> f : params.fields.entrySet()) {
			head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + f.getValue() + "\r\n").getBytes("UTF-8"));
		}
		long total = head.size();
		List<byte[]> partHeads = new ArrayList<byte[]>();
		for (Map.Entry<String, File> f : params.files.entrySet()) {
			byte[] ph = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"; filename=\""
					+ f.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
			partHeads.add(ph);
			total += ph.length + f.getValue().length() + 2;
		}
		byte[] end = ("--" + boundary + "--\r\n").getBytes("UTF-8");
		total += end.length;
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setFixedLengthStreamingMode(total);
		OutputStream out = conn.getOutputStream();
		head.writeTo(out);
		byte[] buf = new byte[8192];
		int i = 0;
		for (File file : params.files.values()) {
			out.write(partHeads.get(i++));
			InputStream in = new FileInputStream(file);
			try {
				for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(end);
		out.close();
		return total;
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) return part.substring(8).replace("\"", "");
			}
		}
		return "UTF-8";
	}

	private static String read(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) bytes.write(buf, 0, n);
			return bytes.toString(charset);
		} finally {
			in.close();
		}
	}
}
