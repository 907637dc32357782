/*
 * Singleton wrapper over HttpClientHelper that sends requests with the application as Context and
 * returns the response body as a String. get and post accept only status 200 and raise
 * ApiException with a user-facing message otherwise. Connect timeouts and refused connections get
 * the timeout message, and other errors get the cannot-connect message. The request overloads and
 * post(String, JSONObject) only forward to get, post and postJson. getText reads the body whatever
 * the status and keeps its line breaks.
 */
package com.alravia.ezoutdoor.net;

import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.core.ApiException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class HttpRequester {
	
	private static HttpRequester instance;
	
	private BaseApplication app;
	
	/**
	 * Public and static: it is sent as the Accept header of every GET and POST and as the POST
	 * body type, so changing it affects all later requests.
	 */
	public static String contentType="application/json";

	private HttpRequester()
	{
		// The application instance serves as the Context for the network check in
		// HttpClientHelper.
		app=BaseApplication.getInstance();
	}
	
	public static HttpRequester getInstance()
	{
		if(instance==null)
		{
			instance=new HttpRequester();
		}
		return instance;
	}
	
	/**
	 * Joins lines with no separator, so line breaks in the body are dropped. No charset is given,
	 * so the platform default is used.
	 */
	private String readResponse(HttpResponse response) throws IOException
	{
		StringBuilder builder = new StringBuilder();
		BufferedReader reader;
		reader = new BufferedReader(
				new InputStreamReader(response.getEntity()
						.getContent()));
		String line;
		while (null != (line = reader.readLine())) {
			builder.append(line);
		}
		reader.close();
		return builder.toString();
	}
	
	public String get(String url) throws ApiException
	{
		try {
			HttpGet get = new HttpGet(url);
			get.addHeader("ACCEPT",contentType);
			get.addHeader("Accept-Encoding","gzip, deflate");
			HttpResponse response=HttpClientHelper.executeGet(app, get);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				String string=readResponse(response);
				// Releases the entity so its pooled connection can be reused.
				response.getEntity().consumeContent();
				return string;
			}else
			{
				// Any status other than 200 ends here with the code in the message.
				throw new ApiException("状态码：" + response.getStatusLine().getStatusCode());
			}
 		} catch (ConnectTimeoutException e) {
			// A connect timeout and a refused connection give the same message.
			throw new ApiException("请求超时,请检查网络或者稍后再试", e);
		} catch (ConnectException e) {
			throw new ApiException("请求超时,请检查网络或者稍后再试", e);
		} catch (Exception e) {
			throw new ApiException("无法连接到服务器,请检查网络或者稍后再试", e);
		}
	}
	
	public String post(String url,String json) throws ApiException
	{
		try {
			HttpPost post= new HttpPost(url);
			post.addHeader("ACCEPT",contentType);
			post.addHeader("Accept-Encoding","gzip, deflate");
			StringEntity paramentity = new StringEntity(json,"UTF-8");
			paramentity.setContentType(contentType);
			post.setEntity(paramentity);
			HttpResponse response=HttpClientHelper.executePost(app, post);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				String ret=readResponse(response);
				response.getEntity().consumeContent();
				return ret;
			}else
			{
				throw new ApiException("状态码：" + response.getStatusLine().getStatusCode());
			}
		} catch (ConnectTimeoutException e) {
			throw new ApiException("请求超时,请检查网络或者稍后再试", e);
		} catch (ConnectException e) {
			throw new ApiException("请求超时,请检查网络或者稍后再试", e);
		} catch (Exception e) {
			throw new ApiException("无法连接到服务器,请检查网络或者稍后再试", e);
		}
	}
	
	public String postJson(String url,JSONObject json) throws ApiException
	{
		// A null object is sent as an empty body.
		return post(url,json==null?"":json.toString());
 	}

	public String request(String url) throws ApiException { return get(url); }

	public String request(String url,String json) throws ApiException { return post(url,json); }

	public String request(String url,JSONObject json) throws ApiException { return postJson(url,json); }

	public String post(String url,JSONObject json) throws ApiException { return postJson(url,json); }
	
 	/**
 	 * Unlike get, this sends no Accept headers and does not check the status. It decodes as UTF-8
 	 * and ends each line with "\n".
 	 */
 	public String getText(String url) throws ApiException {
		HttpGet getRequest;
		StringBuilder ret=new StringBuilder();
		try {
			String temp;
			getRequest = new HttpGet(url);
			HttpResponse response = HttpClientHelper.executeGet(app,getRequest);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				BufferedReader in = new BufferedReader(
						new InputStreamReader(entity.getContent(), "UTF-8"),
						8192);
				while ((temp = in.readLine()) != null) { 
					ret.append(temp + "\n");
				}
				in.close();
			}
			
			// When the response has no entity, this call throws and the general catch turns it
			// into an ApiException.
			response.getEntity().consumeContent();
			
 		} catch (ConnectTimeoutException e) {
			throw new ApiException("请求超时,请检查网络或者稍后再试", e);
		} catch (ConnectException e) {
			throw new ApiException("请求超时,请检查网络或者稍后再试", e);
		} catch (Exception e) {
			throw new ApiException("无法连接到服务器,请检查网络或者稍后再试", e);
		}
		return ret.toString();
	}
}
