/*
 * Builds request URLs from base addresses and exchanges data with the server. saveLocation and
 * updateMobileStatus post JSON through the shared HttpRequester, and uploadUserImage sends a
 * multipart post through the static FinalHttp client. The envelope parsers read isSuccess from a
 * LocationTrackResponse or PagerResponse object and return the payload on success. On failure most
 * of them throw ApiException carrying messageDescript, so ApiException's login check also runs.
 * One instance is shared through getInstance.
 */
package com.alravia.ezoutdoor.core;

import com.google.gson.Gson;
import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.net.HttpRequester;
import com.alravia.ezoutdoor.model.ILocation;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {
	static final String TAG = ServerApi.class.getName();

	/**
	 * Each base address comes from the JVM system property of that dotted name, read once at class
	 * load, falling back to the default.
	 */
	public static String baseUrl = System.getProperty("ezoutdoor.baseUrl", "http://www.app-server.example");
	public static String webUrl = System.getProperty("ezoutdoor.webUrl", "http://www.app-server.example");
	public static String ossUrl = System.getProperty("ezoutdoor.ossUrl", "http://oss.app-server.example");
	public static String serverIp = System.getProperty("ezoutdoor.serverIp", "203.0.113.10");
	
	/**
	 * These URLs are concatenated once during static initialization, so assigning ossUrl or webUrl
	 * later leaves them unchanged; for example, eventImageUrl is ossUrl followed by /event/image/.
	 */
	public static String eventImageUrl = ossUrl+"/event/image/";
	public static String userImageUrl = ossUrl+"/user/image/";
	public static String prizeImageUrl = ossUrl+"/sponsor/image/prize/";
	public static String ossRootUrl = ossUrl+"/";
	public static String compressImageUrl = webUrl + "/ezoutdoor/upload/compressImage.html";
	public static String chatUploadUrl = webUrl + "/ezoutdoor/upload/chat.html";
	public static String compressSameLevelUrl = webUrl + "/ezoutdoor/upload/compressImageAtSameLevel.html";
	public static String uploadIndexUrl = webUrl + "/ezoutdoor/upload/index.html";
	
	public static String ossPathUrl = ossUrl+"/";
	/** Prefixes of the share pages that the wxshare uploads return as relative paths. */
	public static String webpageBaseUrl = ossRootUrl;
	public static String imageRootUrl = ossRootUrl;

	public static String downloadPath = "/openLBS/download/";

	public static String listFileUrl = webUrl + "/ezoutdoor/upload/listFile.html";

	public static String deleteFileUrl = webUrl + "/ezoutdoor/upload/deleteFile.html";

	public static String singleShareUrl = ServerApi.webUrl + "/ezoutdoor/wxshare/imageShareForSingle.html";
	public static String multiShareUrl = ServerApi.webUrl + "/ezoutdoor/wxshare/imageShareForMul.html";
	public static String wxShareIndexUrl = ServerApi.webUrl + "/ezoutdoor/wxshare/index.html";
	
	public static String locationPath = "/openLBS/location/";

	public static String dataFileName = "ezoutdoor.json";
	public static String advertFileName = "advert/advert.json";
	public static String apkFileName = "ezoutdoor.apk";
	
	public static String imagePath = "/samplevendor/ezoutdoor/image/image/";

	private static ServerApi instance;

	/**
	 * A single client is shared by every ServerApi, and uploadUserImage adds its ACCEPT header to
	 * this shared object rather than to one request.
	 */
	public static FinalHttp http = new FinalHttp();

	protected Gson gson = new Gson();
	public BaseApplication app = BaseApplication.getInstance();
	public HttpRequester requester = HttpRequester.getInstance();

	/**
	 * Creates the instance lazily on the first call and returns that same object afterward.
	 */
	public static ServerApi getInstance() {
		if (instance == null) {
			instance = new ServerApi();
		}
		return instance;
	}
	
	public void saveLocation(Integer userId,String token, ILocation location) throws ApiException {
		// The token is sent as the last path segment of the URL, not in the body.
		String url = baseUrl + locationPath+ "locationWebService/saveLocation/"+token;
		try {
			JSONObject loc = new JSONObject();
			loc.put("date", CommonUtils.formatDateMinuteFromMillis(location.time));
			loc.put("latitude", location.latitude);
			loc.put("longitude", location.longitude);
			loc.put("direction", location.direction);
			loc.put("speed", location.speed);
			loc.put("radius", location.radius);
			loc.put("city", location.city);
			loc.put("userId", userId);

			// The server expects the point wrapped under a LocationTrack key, as in
			// {"LocationTrack":{"latitude":...,"userId":...}}.
			JSONObject params =new JSONObject();
			params.put("LocationTrack", loc);

			String result = requester.postJson(url, params);
			// Called only so that an unsuccessful reply becomes an ApiException; any results it
			// returns are discarded.
			parseLocationResults(result);

		} catch (JSONException e) {
			throw new ApiException("Json数据解析错误", e);
		} catch (ParseException e) {
			throw new ApiException("数据解析错误", e);
		}
	}
	
	/**上传用户logo信息*/
	public void uploadUserImage(String filePath, Integer userSn){
		// Uploads to the compress-image endpoint with a fixed 75 by 75 size. The call is
		// asynchronous, so this method returns before the server answers, and the outcome reaches
		// only the callback's log.
		String url = compressImageUrl;
		AjaxParams params = new AjaxParams();
		File file = new File(filePath);
		
		try {
			params.put("file", file);
			params.put("fileName", "logo");
			params.put("module", "user");
			params.put("contents", userSn+"");
			params.put("size", "75x75");
			params.put("w", "75");
			params.put("h", "75");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		http.addHeader("ACCEPT", HttpRequester.contentType);
		
		http.post(url, params, new UserImageUploadCallback(this));
	}
	
	/**
	 * 解析提交的结果
	 * @return
	 * @throws JSONException
	 */
	public boolean parseSuccess(String ret) throws JSONException{
		JSONObject json = new JSONObject(ret);
		if(json.has("LocationTrackResponse")){
			json = json.getJSONObject("LocationTrackResponse");
		}else if(json.has("PagerResponse")){
			json = json.getJSONObject("PagerResponse");
		}
		
		return Boolean.valueOf(json.getString("isSuccess"));
	}
	/**
	 * 返回错误信息
	 * @param ret
	 * @return
	 * @throws JSONException
	 */
	public String getErrorMessage(String ret) throws JSONException{
		JSONObject json = new JSONObject(ret);
		json = json.getJSONObject("LocationTrackResponse");
		return json.getString("messageDescript");
	}

	/**
	 * Returns results as stored, which may be an object, an array or a plain value, or null when a
	 * successful reply has none. On failure it throws ApiException with messageDescript and
	 * messageCode, either possibly null. The two-argument constructor lets the code trigger the
	 * login check.
	 */
	public Object parseLocationResults(String ret) throws ApiException {

		try {
			JSONObject json = new JSONObject(ret);
			json = json.getJSONObject("LocationTrackResponse");

			if (Boolean.valueOf(json.getString("isSuccess"))) {
				if (json.has("results")) {
					return json.get("results");
				}
			} else {
				String message = null;

				if (json.has("messageDescript")) {
					message = json.getString("messageDescript");
				}

				String errorCode = null;

				if (json.has("messageCode")) {
					errorCode = json.getString("messageCode");
				}

				throw new ApiException(message, errorCode);
			}
		} catch (JSONException e) {
			throw new ApiException("Json数据解析错误", e);
		} 
		return null;
	}

	/**
	 * 更改用户状态
	 * @param mobileStatus
	 * @return
	 * @throws ApiException
	 */
	public boolean updateMobileStatus(int mobileStatus) throws ApiException {
		String url = baseUrl + locationPath + "userService/updateMobileStatus/";
		try {
			JSONObject user = new JSONObject();
			user.put("id", app.currentUser.id);
			user.put("token", app.currentUser.token);
			user.put("mobileStatus", mobileStatus);

			JSONObject params = new JSONObject();
			params.put("User", user);
			String result = requester.postJson(url, params);
			boolean isSuccess = parseSuccess(result);
			if (!isSuccess) {
				String errorMsg = getErrorMessage(result);
				throw new ApiException(errorMsg);
			}
			app.rest = mobileStatus;
			return isSuccess;
		} catch (JSONException e) {
			throw new ApiException("Json数据解析错误", e);
		}
	}

	/**
	 * Expects results to be an object holding result; any other type makes the cast throw
	 * ClassCastException, which is not wrapped. A failed reply without messageDescript returns
	 * null rather than throwing.
	 */
	public Object parseResult(String ret) throws ApiException {

		try {
			JSONObject json = new JSONObject(ret);
			json = json.getJSONObject("LocationTrackResponse");
			if (Boolean.valueOf(json.getString("isSuccess"))) {
				if (json.has("results")) {
					JSONObject results = (JSONObject) json.get("results");
					if (results.has("result")) {
						return results.get("result");
					}
				}
			} else {
				if (json.has("messageDescript")) {
					String message = json.getString("messageDescript");
					throw new ApiException(message);
				}
			}
		}catch (JSONException e) {
			throw new ApiException("Json数据解析错误", e);
		} 
		return null;
	}
	
	
	
	/**
	 * Like parseLocationResults, but a failure with code ERR_CODE_03064 yields null instead of an
	 * exception. A failed reply must carry messageCode, or getString throws JSONException, which
	 * gets wrapped. Exceptions here get no error code, so only message text can trigger the login
	 * check.
	 */
	public Object parseOptionalResults(String ret) throws ApiException{
		Object result = null;
		try {
			JSONObject json = new JSONObject(ret);
			json = json.getJSONObject("LocationTrackResponse");
			if (Boolean.valueOf(json.getString("isSuccess"))) {
				if (json.has("results")) {
					result = json.get("results");
				}
			} else {
				String code = json.getString("messageCode");
				if (code != null && code.equals("ERR_CODE_03064")) {
					result = null;
				} else {
					if (json.has("messageDescript")) {
						String message = json.getString("messageDescript");
						throw new ApiException(message);
					}
				}
			}
		} catch (JSONException e) {
			throw new ApiException("Json数据解析错误", e);
		} 
		return result;
	}

	/**获取微信信息*/
	public Map<String, String> parseWxUserInfo(String ret) throws JSONException {
		Map<String, String> userAttributes = new HashMap<String, String>();
		JSONObject json = new JSONObject(ret);

		if (json.has("access_token")) {
			userAttributes.put("access_token", json.getString("access_token"));
		}
		if (json.has("openid")) {
			userAttributes.put("openid", json.getString("openid"));
		}
		if (json.has("unionid")) {
			userAttributes.put("unionid", json.getString("unionid"));
		}
		if (json.has("nickname")) {
			userAttributes.put("nickname", json.getString("nickname"));
		}
		if (json.has("headimgurl")) {
			userAttributes.put("headimgurl", json.getString("headimgurl"));
		}
		if (json.has("country")) {
			userAttributes.put("country", json.getString("country"));
		}
		if (json.has("province")) {
			userAttributes.put("province", json.getString("province"));
		}
		if (json.has("sex")) {
			userAttributes.put("sex", json.getString("sex"));
		}
		if (json.has("city")) {
			userAttributes.put("city", json.getString("city"));
		}

		return userAttributes;
	}
	
	/**
	 * Returns PagerResponse.pagerModel.list as stored, or null when pagerModel or list is missing
	 * or when a failed reply has no messageDescript.
	 */
	public Object parsePagerList(String ret) throws ApiException{
		try {
			JSONObject json = new JSONObject(ret);
			json = json.getJSONObject("PagerResponse");
			
			if (Boolean.valueOf(json.getString("isSuccess"))) {
				if (json.has("pagerModel")) {
					json = json.getJSONObject("pagerModel");
					if (json.has("list")) {
						return json.get("list");
					}
				}else if (json.has("pagerModel")) {
					json = json.getJSONObject("pagerModel");
					if (json.has("list")) {
						return json.get("list");
					}
				}
			} else {
				if (json.has("messageDescript")) {
					String message = json.getString("messageDescript");
					throw new ApiException(message);
				}
			}
		}catch (JSONException e) {
			throw new ApiException("Json数据解析错误", e);
		} 
		return null;
	}
}
