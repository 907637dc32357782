/*
 * Turns the app's HTTP JSON service into typed Java calls. Each public method builds a URL from
 * the inherited baseUrl and locationPath plus a service path. Many methods wrap a JSONObject
 * payload under one root key such as User, Message or MyEquip, send it through requester, and turn
 * the reply into model objects or an ApiException. Several readers here unwrap a
 * LocationTrackResponse envelope (isSuccess, messageDescript, results), while comment paging reads
 * a PagerResponse envelope. The login paths share handleLoginResponse, which fills app.currentUser
 * and caches it as authUser; calls that build their URL from app.currentUser.id and token depend
 * on that state. Most methods rethrow JSONException as ApiException with a fixed message and keep
 * the cause.
 */
package com.alravia.ezoutdoor.core;

import com.google.gson.reflect.TypeToken;
import com.alravia.ezoutdoor.model.ChatMessage;
import com.alravia.ezoutdoor.model.CityModel;
import com.alravia.ezoutdoor.model.Comment;
import com.alravia.ezoutdoor.model.EquipRecord;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.ILocation;
import com.alravia.ezoutdoor.model.ListItem;
import com.alravia.ezoutdoor.model.Message;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.net.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a process-wide singleton: getInstance and getInstance3 both hand back the same lazily
 * created object.
 */
public class ApiClient extends ServerApi{
	/**
	 * Null until the first getInstance3 call creates the instance; every later call returns it.
	 */
	public static ApiClient instance3;
	public static ApiClient getInstance3(){
		if (instance3 == null) {
			instance3 = new ApiClient();
		}
		return instance3;
		
	}

	/**
	 * Delegates to getInstance3, so both entry points share one instance.
	 */
	public static ApiClient getInstance() {
		return getInstance3();
	}
	
	

	private void addLocations(List<ILocation>locations, Object object) throws JSONException {
		if (object instanceof JSONObject) {
			JSONObject objects = (JSONObject)object;
			if (objects.has("@xsi.type")) {
				locations.add(parseLocation(objects));
			}
		}else if (object instanceof JSONArray) {
			JSONArray ar = (JSONArray)object;
			for (int i = 0; i < ar.length(); i++) {
				JSONObject obj = ar.getJSONObject(i);
				if (obj.has("@xsi.type")) {
					locations.add(parseLocation(obj));
				}
			}
		}
	}
	
	/**
	 * Fetches one page of event comments, ten per page. The reply is read from the PagerResponse
	 * envelope instead of LocationTrackResponse.
	 */
	public Comment findComments(String sort, String sortType, Event event, int currentPage) throws ApiException {
		Comment comment = new Comment();
		// The event id, sort field and direction all go in the path. For example, event 42 with
		// sort "time" and sortType "desc" gives
		// .../findCommentByReferenceId/event_comment/42/time/desc.
		String method="ezCommentManageWebService/findCommentByReferenceId/event_comment/"+event.getEventId()+"/"+sort+"/"+sortType;
		String url=baseUrl+locationPath+method;
		try{
			JSONObject qpr=new JSONObject();
			qpr.put("currentPageNo", currentPage);
			qpr.put("pageSize", 10);
			JSONObject data=new JSONObject();
			data.put("QueryPagerRequest", qpr);
	        
			
			JSONObject json = new JSONObject(
					requester.request(url,data));
			// isPagerSuccess parses the serialized reply again and treats only a
			// PagerResponse.isSuccess of "true" (any case) as success.
			boolean isSuccess=this.isPagerSuccess(json.toString());
			// This is read before the success check, so a reply without PagerResponse surfaces as
			// a parse error even on the failure path.
			JSONObject result = json.getJSONObject("PagerResponse");
			if (isSuccess) {
				JSONObject pager = result.getJSONObject("pager");
				if (pager.has("list")) {
					JSONObject list = pager.getJSONObject("list");
					// A lone comment arrives as an object under commentList. It is added to the
					// outer comment's list so callers still see a list. In the other branch, gson
					// maps the whole list object and replaces the empty Comment created above.
					if (list.has("commentList")&& list.get("commentList") instanceof JSONObject) {
						if (list.has("score")) {
							comment.setScore(list.getInt("score"));
						}
						
						JSONObject commentList = (JSONObject) list.getJSONObject("commentList");
						Comment childComment = new Comment();
						childComment = gson.fromJson(commentList.toString(),Comment.class);
						comment.getCommentList().add(childComment);
					}else {
						 comment = gson.fromJson(list.toString(),Comment.class);
					}
					
				}
				// Set after both branches so the count survives the gson replacement. The pager
				// must carry totalCount, or a JSONException is raised.
				comment.setTotalCount(pager.getInt("totalCount"));
			}else  {
				// A failed page without messageDescript throws nothing, and the caller gets an
				// empty Comment with default values.
				if (result.has("messageDescript")) {
				throw new ApiException(result.getString("messageDescript"));
				}
			}
			
		}catch(JSONException e){
			// Every parse failure is reported with the same fixed message, and the original
			// exception is kept as the cause.
			throw new ApiException("Json数据解析错误",e);
		}
		return comment;
	}
	
	

	/**
	 * latitude, longitude, direction and date are required: getDouble and getLong throw
	 * JSONException when a key is missing. status, speed and userId are optional and keep
	 * ILocation's defaults when absent.
	 */
	public ILocation parseLocation(JSONObject object) throws JSONException {
		ILocation location = new ILocation();
		location.latitude = object.getDouble("latitude");
		location.longitude = object.getDouble("longitude");
		location.direction = (float)object.getDouble("direction");
		// date is read as a long and turned into display text by CommonUtils.formatMonthDayTime.
		location.time = CommonUtils.formatMonthDayTime(object.getLong("date"));
		if (object.has("status")) {
			location.status = object.getString("status");
		}
		if (object.has("speed")) {
			// speed is read as a string and parsed. A non-numeric value throws
			// NumberFormatException, which the callers' JSONException handlers do not catch.
			location.speed = Float.valueOf(object.getString("speed"));
		}
		if (object.has("userId")) {
			location.userId = object.getInt("userId");
		}
		return location;
	}
	
	/**
	 * Looks up userId's profile for operateUserId, who authenticates with accountToken in the
	 * request body. Returns null when the inherited parseOptionalResults yields null or anything
	 * other than a single object, such as an array.
	 */
	public User fetchUser(Integer operateUserId,Integer userId,String accountToken) throws ApiException{
		String method="userService/getUserById/"+userId;
		String url=baseUrl+locationPath+method;
		
		try {
			JSONObject data = new JSONObject();
			{
				data.put("id", operateUserId);
				data.put("token", accountToken);
			}
			JSONObject json = new JSONObject();
			{
				json.put("User", data);
			}
			
			 Object object = parseOptionalResults(requester.request(url,json)) ;
	         if (object != null && object instanceof JSONObject) {
	        	 return parseUser((JSONObject)object);
			}
		}catch(JSONException e){
			throw new ApiException("Json数据解析错误",e);
		}
		return null;
	}
	/**
	 * currentLastReqId is sent as the last path segment. The method always returns a new list,
	 * which is empty when the helper yields null.
	 */
	public ArrayList<ILocation> fetchLocations(int userId,String accountToken,int currentLastReqId) throws ApiException {
		ArrayList<ILocation> locations = new ArrayList<ILocation>();
		String url=baseUrl+locationPath+"locationWebService/getLocation/"+currentLastReqId;
		
		try {
			JSONObject data = new JSONObject();
			{
				data.put("id", userId);
				data.put("token", accountToken);
			}
			JSONObject json = new JSONObject();
			{
				json.put("User", data);
			}
			
			 Object location = parseLocationResults(requester.request(url,json)) ;
	         if (location != null) {
	        	 addLocations(locations, location);
			}
		}catch(JSONException e){
			throw new ApiException("Json数据解析错误",e);
		}
		return locations;
	}
	
	
	/**
	 * The query goes in the body under UserDTO, with scope fixed at 10000 and offset and rows
	 * passed through for paging.
	 */
	public ArrayList<User> findNearbyUsers(Integer userId,int offset,int rows,Double longitude,Double latitude,String token) throws ApiException{
		ArrayList<User> users = new ArrayList<User>();
		String url=baseUrl+locationPath+"userService/findNearbyUser";
		try{
			JSONObject qpr=new JSONObject();
			qpr.put("id", userId);
			qpr.put("token", token);
			qpr.put("longitude", longitude);
			qpr.put("latitude", latitude);
			qpr.put("scope", 10000);
			qpr.put("offset", offset);
			qpr.put("rows", rows);
			JSONObject data=new JSONObject();
			data.put("UserDTO", qpr);
			String jsonResult = requester.request(url,data);
			// Success is checked first. On failure, the inherited getErrorMessage supplies the
			// exception text.
			boolean isSuccess=parseSuccess(jsonResult);
			JSONObject json = new JSONObject(jsonResult);
			if (isSuccess) {
				// addUsers parses the reply again and reads LocationTrackResponse.results, which
				// may be one user or an array.
				this.addUsers(users,jsonResult);
			}else {
				throw new ApiException(this.getErrorMessage(jsonResult));
			}
		}catch(JSONException e){
			throw new ApiException("Json数据解析错误",e);
		}
		return users;
	}
	/**
	 * Every argument, including the token, travels in the URL path, so the request carries no
	 * body. For example, userId 7, offset 0, rows 20, typeId 1 and token t give
	 * getFriends/7/0/20/1/t. A null Integer would appear as the text "null".
	 */
	public ArrayList<User> getFriends(Integer userId,Integer offset,Integer rows,Integer typeId,String token)throws ApiException{
		ArrayList<User> users = new ArrayList<User>();
		String method="userService/getFriends/"+userId+"/"+offset+"/"+rows+"/"+typeId+"/"+token;
		String url=baseUrl+locationPath+method;
		try{			
			String jsonResult = requester.request(url);
			boolean isSuccess=parseSuccess(jsonResult);
			JSONObject json = new JSONObject(jsonResult);
			if (isSuccess) {
				this.addUsers(users,jsonResult);
			}else {
				throw new ApiException(this.getErrorMessage(jsonResult));
			}
		}catch(JSONException e){
			throw new ApiException("Json数据解析错误",e);
		}
		return users;
	}

	/**
	 * The current user's id and token come from app.currentUser, which must be set. equipIds is
	 * sent as the fixed string "1,2", together with the event's id and current batch.
	 */
	public List<EquipRecord> queryEquipUsage(Event event) throws ApiException {
		List<EquipRecord> records = new ArrayList<EquipRecord>();
		String url=baseUrl+locationPath+"ezEquipManageWebService/queryUsageCountByEvent/"+app.currentUser.id+"/"+app.currentUser.token;
		try {
			JSONObject data = new JSONObject();
			{
				data.put("equipIds", "1,2");
				data.put("eventId", event.getEventId());
				data.put("batch", event.getCurrentBatch());
				
			}
			JSONObject json = new JSONObject();
			{
				json.put("MyEquip", data);
			}
			// The helper's return value is accepted either as one record object or as an array of
			// them. Each one is mapped by gson, and any other value leaves the list empty.
			Object result = parseLocationResults(requester.request(url,json));
			if (result != null) {
				if (result instanceof JSONObject) {
					EquipRecord record = gson.fromJson(result.toString(),EquipRecord.class);
					records.add(record);
				} else if (result instanceof JSONArray){
					JSONArray ar = (JSONArray) result;
					for (int i = 0; i < ar.length(); i++) {
						EquipRecord record = gson.fromJson(ar.getJSONObject(i).toString(),EquipRecord.class);
						records.add(record);
					}
				}
			}
		}catch (JSONException e) {
			throw new ApiException("Json数据解析错误",e);
		}
		
		return records;
	}
	
	
	/**
	 * Asks for the territory of an event within regionId, using only the path and no body.
	 */
	public List<CityModel> getTerritory(Integer eventId,String regionId)	throws ApiException {
		ArrayList<CityModel> cityModels = new ArrayList<CityModel>();
		String method="eventManageWebService/getTerritory/"+ eventId + "/"+ regionId;
		String url=baseUrl+locationPath+method;
		try{
			
			String jsonResult=requester.request(url);
			boolean isSuccess=this.parseSuccess(jsonResult);
			JSONObject json = new JSONObject(jsonResult);
			// The envelope is fetched before the success check, so a reply without
			// LocationTrackResponse becomes a parse error.
			JSONObject result = json.getJSONObject("LocationTrackResponse");
			if (isSuccess) {
				this.addCities(cityModels, jsonResult);
			}else {
				// A failure without messageDescript throws nothing, and the caller receives an
				// empty list.
				if (result.has("messageDescript")) {
				throw new ApiException(result.getString("messageDescript"));
				}
			}
		
		}catch(JSONException e){
			throw new ApiException("Json数据解析错误",e);
		}
		return cityModels;
		
	}
	

	/**
	 * Pages a user's questions ten at a time, with questionType fixed at 0. currentPage is sent
	 * unchanged as offset.
	 */
	public  List<ListItem> getUserQuestions(String userId,String seeUserId,int currentPage) throws ApiException {
		List<ListItem> list = new ArrayList<ListItem>();
		
		String method="userService/getUserQuestionByUserIdWeb/"+userId+"/"+seeUserId;
		String url=baseUrl+locationPath+method;
		try{
			JSONObject qpr=new JSONObject();
			qpr.put("userId", userId);
			qpr.put("questionType", 0);
			qpr.put("offset", currentPage);
			qpr.put("rows", 10);
			JSONObject data=new JSONObject();
			data.put("UserQuestion", qpr);
	        
			
			// The inherited parsePagerList returns either one item or an array, and each shape is
			// handled.
			Object jsonObject = parsePagerList(requester.request(url,data));
			if (jsonObject instanceof JSONObject) {
				String json = jsonObject.toString();
				ListItem item = gson.fromJson(json,ListItem.class);
				list.add(item);
			}else if (jsonObject instanceof JSONArray) {
				String json = jsonObject.toString();
				// An array is mapped in one step through a TypeToken, which replaces the empty
				// list. Any other value leaves the list empty.
				list =  gson.fromJson(json,new TypeToken<List<ListItem>>(){}.getType());
			}
			
			
		}catch(JSONException e){
			throw new ApiException("Json数据解析错误",e);
		}
		return list;
	}
	
	
	

	/**
	 * Unlike most calls here, a server-side failure does not throw. The returned map always holds
	 * isSuccess as a Boolean, and on failure it also holds messageCode and messageDescript.
	 */
	public  Map<String, Object> deleteFriend(String myuserId, String friendUserId,String token) throws ApiException {
		Map<String, Object> map = new HashMap<String, Object>();
		String method="userService/delFriend/"+myuserId+"/"+friendUserId+"/"+token;
		String url=baseUrl+locationPath+method;
		try {
			String jsonResult=requester.request(url);
			boolean isSuccess=parseSuccess(jsonResult);
			map.put("isSuccess", isSuccess);
			if (!isSuccess) {				
				JSONObject json = new JSONObject(jsonResult);
				// On failure both messageCode and messageDescript must be present, or the missing
				// key becomes a JSONException.
				JSONObject result = json.getJSONObject("LocationTrackResponse");
				map.put("messageCode", result.getString("messageCode"));	
				map.put("messageDescript", result.getString("messageDescript"));
			}
			
		}catch(JSONException e){
			throw new ApiException("Json数据解析错误",e);
		}
		return map;
	}
	

	/**
	 * Posts a chat message for the current user. The caller's object is changed before sending:
	 * createTime is stamped only when it is zero or negative, and subject is always overwritten
	 * with the message type's description.
	 */
	public void sendChatMessage(ChatMessage message) throws ApiException {
		String url=baseUrl+locationPath+"ezEventManageWebService/sendMessage/"+app.currentUser.id+"/"+app.currentUser.token;
		if (message.getCreateTime() <= 0) {
			message.setCreateTime(System.currentTimeMillis());
		}
	
		message.setSubject(message.getMessageType().getDescription());
		
		
		
		try {
			JSONObject messageTypeObj = new JSONObject();
			messageTypeObj.put("type", message.getMessageType().getType());
			messageTypeObj.put("description", message.getMessageType().getDescription());
			JSONObject msg = new JSONObject();
			msg.put("messageType",messageTypeObj);
			msg.put("requestUserId", message.getRequestUserId());
			// targerUserList is left out of the payload entirely when it is null or empty.
			if ( message.getTargerUserList() != null && message.getTargerUserList().size() > 0) {
				JSONArray userArr = new JSONArray();
				for (Integer id : message.getTargerUserList()) {
					userArr.put(id);
				}
				msg.put("targerUserList", userArr);
			}
			
			msg.put("contentType", message.getContentType());
			msg.put("subject", message.getSubject());
			msg.put("content", message.getContent());
			msg.put("url", message.getUrl());
			msg.put("createTime", message.getCreateTime());
			
			JSONObject jsonObj = new JSONObject();
			{
				jsonObj.put("Message", msg);
			}
			
			// The body is passed as a serialized string instead of a JSONObject. A reply that
			// fails parseSuccess becomes an ApiException carrying the server's message.
			String jsonResult = requester.request(url,jsonObj.toString());
			boolean isSuccess=this.parseSuccess(jsonResult);
			if (!isSuccess) {
				throw new ApiException(this.getErrorMessage(jsonResult));
			}
		}catch (JSONException e) {
			throw new ApiException("Json数据解析错误",e);
		}
	
	}
	
	
	

	
	

	/**
	 * Records equipment usage for the event's current batch. equipIds and useCounts are forwarded
	 * as given, and the parsed results value is ignored.
	 */
	public void useEquip(Event event,String equipIds,String useCounts)	throws ApiException {
		String url=baseUrl+locationPath+"ezEquipManageWebService/usageEquip/"+app.currentUser.id+"/"+app.currentUser.token;
		try {
			JSONObject msg = new JSONObject();
			msg.put("equipIds", equipIds);
			msg.put("usageCounts", useCounts);
			msg.put("eventId", event.getEventId());
			msg.put("batch", event.getCurrentBatch());
			
			JSONObject jsonObj = new JSONObject();
			{
				jsonObj.put("MyEquip", msg);
			}
			parseLocationResults(requester.request(url,jsonObj));
		}catch (JSONException e) {
			throw new ApiException("Json数据解析错误",e);
		}
	}
	
	
	/**
	 * Unlike sendChatMessage, this always overwrites createTime with the current time, and it
	 * sends eventId where the chat variant sends contentType and url.
	 */
	public void sendMessage(Message message) throws ApiException {
		String url=baseUrl+locationPath+"ezEventManageWebService/sendMessage/"+app.currentUser.id+"/"+app.currentUser.token;
		
		message.setCreateTime((new Date()).getTime());
	
		message.setSubject(message.getMessageType().getDescription());
		
		
		
		try {
			JSONObject messageTypeObj = new JSONObject();
			messageTypeObj.put("type", message.getMessageType().getType());
			messageTypeObj.put("description", message.getMessageType().getDescription());
			JSONObject msg = new JSONObject();
			msg.put("messageType",messageTypeObj);
			msg.put("requestUserId", message.getRequestUserId());
			if ( message.getTargerUserList() != null && message.getTargerUserList().size() > 0) {
				JSONArray userArr = new JSONArray();
				for (Integer id : message.getTargerUserList()) {
					userArr.put(id);
				}
				msg.put("targerUserList", userArr);
			}
			
			msg.put("eventId", message.getEventId());
			msg.put("subject", message.getSubject());
			msg.put("content", message.getContent());
			msg.put("createTime", message.getCreateTime());
			
			JSONObject jsonObj = new JSONObject();
			{
				jsonObj.put("Message", msg);
			}
			
			String jsonResult = requester.request(url,jsonObj.toString());
			boolean isSuccess=this.parseSuccess(jsonResult);
			if (!isSuccess) {
				throw new ApiException(this.getErrorMessage(jsonResult));
			}
		}catch (JSONException e) {
			throw new ApiException("Json数据解析错误",e);
		}
	
	}
	
	
	
	
	
	/**
	 * @param operateUserProfile
	 * @param modifiedUserId
	 * @throws ApiException
	 */
	public void approveFriend(User operateUserProfile, Integer modifiedUserId) throws ApiException {
		// The other user's id goes in the path. The approving user authenticates with id and token
		// in the body.
		String method="userService/approveAddFriend/"+ modifiedUserId;
		String url=baseUrl+locationPath+method;
		
		try {
			JSONObject msg = new JSONObject();
			msg.put("id", operateUserProfile.id);
			msg.put("token", operateUserProfile.token);
			
			JSONObject jsonObj = new JSONObject();
			{
				jsonObj.put("User", msg);
			}
			
			String jsonResult = requester.request(url,jsonObj.toString());
			boolean isSuccess=this.parseSuccess(jsonResult);
			if (!isSuccess) {
				throw new ApiException(this.getErrorMessage(jsonResult));
			}
		}catch (JSONException e) {
			throw new ApiException("Json数据解析错误",e);
		}
		
	}
	
	/**
	 * Registers a user with origin fixed at 1, the same value login sends. The verification code
	 * is sent as yzm.
	 */
	public void register(User userProfile, String verifyCode)
			throws ApiException {
		String method="userService/register/";
		String url=baseUrl+locationPath+method;
		
		try {
			JSONObject regUser = new JSONObject();
			regUser.put("imeiCode", userProfile.imeiCode);
			regUser.put("loginId", userProfile.loginId);
			regUser.put("password", userProfile.password);
			regUser.put("username", userProfile.username);
			regUser.put("mobile", userProfile.mobile);
			regUser.put("userType", userProfile.userType);
			regUser.put("loginType", userProfile.loginType);
			regUser.put("sex", userProfile.sex);
			regUser.put("yzm", verifyCode);
			regUser.put("origin", 1);
			JSONObject json = new JSONObject();
			{
				json.put("User", regUser);
			}
			String jsonResult = requester.request(url,json);
			// A successful registration goes through the login handler, which also signs the new
			// user in locally and stores the password passed in.
			handleLoginResponse(jsonResult, userProfile.password);
		}catch (JSONException e) {
			throw new ApiException("Json数据解析错误",e);
		}

	}



	/**
	 * @param isResetPassword 0 更新非密码信息，1 更新密码信息
	 */
	public void updateUser(User userProfile, boolean isResetPassword) throws ApiException {
		// Sends either only the new password or the profile fields, never both. In profile mode,
		// loginId is left out when userType is "3", the value the WeChat login request sends.
		// Optional fields equal to the empty string are omitted.
		String method="userService/updateUser/";
		String url=baseUrl+locationPath+method;
		
		try {
			JSONObject regUser = new JSONObject();
			regUser.put("id", userProfile.id);
			regUser.put("token", userProfile.token);
			if (isResetPassword) {
				regUser.put("password", userProfile.password);
			} else {
				if (!userProfile.getUserType().equals("3")) {
					regUser.put("loginId", userProfile.loginId);
				}	 
				regUser.put("mobile", userProfile.mobile);
				regUser.put("sex", userProfile.sex);
				regUser.put("signature", userProfile.describe);
				if (!"".equals(userProfile.height))
					regUser.put("height", userProfile.height);
				if (!"".equals(userProfile.weight))
					regUser.put("weight", userProfile.weight);
				if (!"".equals(userProfile.age))
					regUser.put("age", userProfile.age);
				if (!"".equals(userProfile.email))
					regUser.put("email", userProfile.email);
				if (!"".equals(userProfile.nick))
					regUser.put("nick", userProfile.nick);
			}
			
			JSONObject json = new JSONObject();
			{
				json.put("User", regUser);
			}
			
			parseLocationResults(requester.request(url,json));
		}catch (JSONException e) {
			throw new ApiException("Json数据解析错误",e);
		}

	}
	
	
	
	
	
	/**
	 * geTuiClientId is taken from app.currentUser before login overwrites any fields, so it
	 * carries over from the current state.
	 */
	public void login(String loginId,String password)throws ApiException {
		String url=baseUrl+locationPath+"userService/userLogin/";
		
		try {
			JSONObject regUser = new JSONObject();
			regUser.put("loginId", loginId);
			regUser.put("password", password);
			regUser.put("geTuiClientId", app.currentUser.geTuiClientId);
			regUser.put("origin", 1);
			JSONObject json = new JSONObject();
			{
				json.put("User", regUser);
			}
			String jsonResult = requester.request(url,json);
		    // Throws ApiException with the server's messageDescript when isSuccess is not "true".
		    // Otherwise it updates app.currentUser and the cache.
		    handleLoginResponse(jsonResult, password); 
		}catch (JSONException e) {
			throw new ApiException("Json数据解析错误",e);
		}
		
	}
	
	/**
	 * A missing results key adds nothing. One object adds one user, and an array adds one user per
	 * element.
	 */
	public void addUsers(List<User> users, String jsonResult)
			throws JSONException {
		JSONObject json = new JSONObject(jsonResult);
        JSONObject result = (JSONObject) json.get("LocationTrackResponse");
        if (result.has("results") && result.get("results") != null) {
        	Object object = result.get("results");
        	 if (object instanceof JSONObject) {
				users.add(parseUser((JSONObject)object));
			}else if (object instanceof JSONArray) {
				JSONArray ar = (JSONArray)object;
				for (int i = 0; i < ar.length(); i++) {
					users.add(parseUser(ar.getJSONObject(i)));
				}
			}
		}
        
     
	}
	
	
	/**
	 * The flag goes in the path as true or false. It also decides whether newPassword is sent, so
	 * with false only loginId and yzm go out.
	 */
	public void forgetPassword(boolean isGetBackWithNewPassword,String yzm,String newPassword,String loginId) throws ApiException {
		String url=baseUrl+locationPath+"userService/forgetPassword/"+isGetBackWithNewPassword;
		
		try {
			JSONObject regUser = new JSONObject();
			regUser.put("loginId", loginId);
			regUser.put("yzm", yzm);
			if (isGetBackWithNewPassword) {
				regUser.put("password", newPassword);
			}
			
			JSONObject json = new JSONObject();
			{
				json.put("User", regUser);
			}
			
			parseLocationResults(requester.request(url,json));
		}catch (JSONException e) {
			throw new ApiException("Json数据解析错误",e);
		}
		
	}
	
	/**
	 * Either returns true or throws, because a false result is turned into an ApiException. The
	 * praise value goes in the path.
	 */
	public boolean updatePraise(Integer userId,String accountToken,int parise,Event event) throws ApiException {
		String method="ezCommentManageWebService/updatePraise/"+event.getEventId()+"/"+parise+"/"+userId+"/"+accountToken;
		String url=baseUrl+locationPath+method;
		boolean isSuccess = false;
		try{			
			String jsonResult = requester.request(url);
			JSONObject json = new JSONObject(jsonResult);
			// Read before the success check, so a missing envelope is reported as a parse error,
			// with a different fixed message from the other methods.
			JSONObject result = json.getJSONObject("LocationTrackResponse");
			isSuccess=this.parseSuccess(jsonResult);
			if (isSuccess) {				
			}else {
				throw new ApiException(this.extractMessageDescript(jsonResult));
			}	
		}catch(JSONException e){
			throw new ApiException("系统错误、我们正在拼命抢救",e);
		}
		return isSuccess;
	}
	
	/**
	 * Posts an event comment with commentType event_comment and the event id as referenceId. Like
	 * updatePraise, it returns true or throws with messageDescript.
	 */
	public boolean addComment(Integer preUserId,String userId,Event event,String content) throws ApiException {
		String method="ezCommentManageWebService/addComment/"+preUserId+"/"+userId;
		String url=baseUrl+locationPath+method;
		boolean isSuccess = false;
		try{
			
			JSONObject jsonObj=new JSONObject();
			jsonObj.put("commentType", "event_comment");
			jsonObj.put("referenceId", event.getEventId());
			jsonObj.put("commentContent", content);
			
			JSONObject data=new JSONObject();
			data.put("Comment", jsonObj);
			
			String jsonResult = requester.request(url,data);
			isSuccess=this.parseSuccess(jsonResult);
			if (isSuccess) {				
			}else {
				throw new ApiException(this.extractMessageDescript(jsonResult));
			}	
		}catch(JSONException e){
			throw new ApiException("Json数据解析错误",e);
		}
		return isSuccess;
	}
	
	/**
	 * Saves a question for preUserId. It returns true or throws, taking the error text from
	 * getErrorMessage instead of messageDescript.
	 */
	public boolean saveUserQuestion(Integer preUserId,String userId,String question,int questionType) throws ApiException {
		String method="userService/saveUserQuestion/"+preUserId+"/"+userId;
		String url=baseUrl+locationPath+method;
		boolean isSuccess = false;
		try{
			
			JSONObject jsonObj=new JSONObject();
			jsonObj.put("userId", preUserId);
			jsonObj.put("question", question);
			jsonObj.put("questionType", questionType);
			
			JSONObject data=new JSONObject();
			data.put("UserQuestion", jsonObj);
			
			String jsonResult = requester.request(url,data);
			isSuccess=this.parseSuccess(jsonResult);
			if (isSuccess) {				
			}else {
				throw new ApiException(this.getErrorMessage(jsonResult));
			}	
		}catch(JSONException e){
			throw new ApiException("Json数据解析错误",e);
		}
		return isSuccess;
	}
	
	/**
	 * Every field is optional, and sex defaults to 2 when absent. Numeric fields are read as
	 * strings and then parsed, so a distance of "3.5" becomes 3.5, while a non-numeric value
	 * throws NumberFormatException.
	 */
	public User parseUser(JSONObject object)
			throws JSONException {
		User user = new User();
		if (object.has("mobile"))
			user.mobile = object.getString("mobile");
		if (object.has("loginId"))
			user.loginId = object.getString("loginId");
		if (object.has("nick"))
			user.nick = object.getString("nick");
		if (object.has("id"))
			user.id = object.getInt("id");
		
		if (object.has("sex"))
			user.sex = Integer.valueOf(object.getString("sex"));
		else user.sex = 2;
		
		if (object.has("signature"))
			user.describe = object.getString("signature");
		if (object.has("distance"))
			user.distance = Double.valueOf(object.getString("distance"));
		if (object.has("locationTrack")) {
			// locationTrack must be an object, or the cast fails. Within it, latitude and
			// longitude are each optional.
			JSONObject track = (JSONObject) object.get("locationTrack");
			if (track.has("latitude"))
				user.latitude = Double.valueOf(track
						.getString("latitude"));
			if (track.has("longitude"))
				user.longitude = Double.valueOf(track
						.getString("longitude"));
		}
		if (object.has("joinEventTotalCount"))
			user.joinEventTotalCount = Integer.valueOf(object.getString("joinEventTotalCount"));
		if (object.has("city"))
			user.city = object.getString("city");
		return user;
	}
	
	/**
	 * Shared by login, register and WeChat login. A reply whose isSuccess is anything but "true"
	 * (any case) throws ApiException with messageDescript, and a missing isSuccess key throws
	 * JSONException.
	 */
	public void handleLoginResponse(
			String jsonResult, String password) throws ApiException, JSONException{
		
		JSONObject json = new JSONObject(jsonResult);
		json = json.getJSONObject("LocationTrackResponse");
		String resultStr = json.getString("isSuccess");
		if(resultStr != null && !Boolean.valueOf(resultStr)){			
			throw new ApiException( json.getString("messageDescript"));
		}
		// When results is absent or is an array, nothing changes locally and no exception is
		// raised.
		if (json.has("results")) {
			Object object = json.get("results");
			if (object instanceof JSONObject) {
				JSONObject userResult = (JSONObject)object ;
				// If a different account than the cached authUser signs in, the cache is cleared,
				// the ChatMessage and Message tables are dropped and a fresh User is started, so
				// the earlier account's data are not carried over.
				User prevUser = (User)app.cache.getAsObject("authUser");//检查是否是同一用户在登陆
				if (prevUser != null) {
					if (!prevUser.getLoginId().equals(userResult.getString("loginId"))) {
						app.cache.clear();
						app.dropTable(ChatMessage.class);
						app.dropTable(Message.class);
						app.currentUser = new User();
					}
				}
				// loginId, id and token are required. If one is missing, the JSONException arrives
				// after the earlier fields have already been written to currentUser.
				app.currentUser.loginId = userResult.getString("loginId");
				app.currentUser.id = userResult.getInt("id");
				// The stored password is the argument passed in, not a value from the reply.
				app.currentUser.password = password;
				app.currentUser.token = userResult.getString("token");
				
				if (userResult.has("signature"))
					app.currentUser.describe = userResult.getString("signature");
				// nick, username, email, origin and userType are reset to the empty string when
				// absent. mobile, height, weight, age and signature keep their previous values
				// when absent.
				if (userResult.has("nick")) {
					app.currentUser.nick = userResult.getString("nick");
				} else {
					app.currentUser.nick = "";
				}
				
				if (userResult.has("mobile")) {
					app.currentUser.mobile = userResult.getString("mobile");
				}
				if (userResult.has("height")) {
					app.currentUser.height = userResult.getInt("height");
				}
				if (userResult.has("weight")) {
					app.currentUser.weight = userResult.getDouble("weight");
				}
				if (userResult.has("age")) {
					app.currentUser.age = userResult.getString("age");
				}
				// Defaults sex to 2 when absent, matching parseUser.
				if (userResult.has("sex")) {
					app.currentUser.sex = userResult.getInt("sex");
				}else {
				app.currentUser.sex = 2;
				}
				if (userResult.has("username")) {
					app.currentUser.username = userResult.getString("username");
				} else {
					app.currentUser.username = "";
				}
				
				if (userResult.has("email")) {
					app.currentUser.email = userResult.getString("email");
				} else {
					app.currentUser.email = "";
				}
				
				if (userResult.has("origin")) {
					app.currentUser.origin = userResult.getString("origin");
				} else {
					app.currentUser.origin = "";
				}
				
				if (userResult.has("userType")) {
					app.currentUser.userType = userResult.getString("userType");
				} else {
					app.currentUser.userType = "";
				}
				
				// Stored only after every field is filled, so the cached authUser reflects this
				// login.
				app.cache.put("authUser", app.currentUser); // 登陆替换缓存用户身份
			}
			
		
		}
		
	}

	/**
	 * Same one-object-or-array handling as addUsers, applied to cities.
	 */
	public void addCities(List<CityModel> cityModels, String jsonResult) throws JSONException {
		JSONObject json = new JSONObject(jsonResult);
        JSONObject result = json.getJSONObject("LocationTrackResponse");
        if (result.has("results")) {
        	Object object = result.get("results");
        	 if (object instanceof JSONObject) {
        		 cityModels.add(parseCity((JSONObject)object));
        	} else if (object instanceof JSONArray) {
				JSONArray ar = (JSONArray)object;
				for (int i = 0; i < ar.length(); i++) {
					cityModels.add(parseCity(ar.getJSONObject(i)));
				}
			}
        }
	}
	
	
	
	/**
	 * city and cityId are required strings. nameSort is taken through toString, so a numeric or
	 * string value both work.
	 */
	public CityModel  parseCity(JSONObject object) throws JSONException {
		CityModel model = new CityModel();
		model.setCityName(object.getString("city"));
		model.setNameSort(object.get("nameSort").toString());
		model.setId(object.getString("cityId"));
		return model;
	}
	
	
	public void logout() throws ApiException {
		String url=baseUrl+locationPath+"userService/logout/";
		try {
			JSONObject regUser = new JSONObject();
			regUser.put("id", app.currentUser.id);
			regUser.put("token", app.currentUser.token);
			
			JSONObject json = new JSONObject();
			{
				json.put("User", regUser);
			}
			
			// The service client logs out before the request is sent, so it happens even if the
			// request or its parsing then fails. The parseSuccess result is ignored, and
			// app.currentUser is not cleared here.
			app.serviceClient.logout();
			String jsonResult=requester.request(url,json);
			parseSuccess(jsonResult);
		}catch (JSONException e) {
			throw new ApiException("Json数据解析错误",e);
		}
		
	}
	
	
	
	/**
	 * Throws JSONException when the envelope or messageDescript is missing.
	 */
	public String extractMessageDescript(String jsonResult) throws JSONException {
		JSONObject json = new JSONObject(jsonResult);
		JSONObject result = json.getJSONObject("LocationTrackResponse");
		return result.getString("messageDescript");
	}
	
	/**
	 * Only an isSuccess of "true", in any case, gives true. Any other text gives false.
	 */
	public boolean isPagerSuccess(String jsonResult) throws JSONException {
		JSONObject json = new JSONObject(jsonResult);
		JSONObject result = json.getJSONObject("PagerResponse");
		return Boolean.valueOf(result.getString("isSuccess"));
	}
	

	public String extractPagerMessage(String jsonResult) throws JSONException {
		JSONObject json = new JSONObject(jsonResult);
		JSONObject result = json.getJSONObject("PagerResponse");
		return result.getString("messageDescript");
	}

	/**
	 * Sends loginId in the path. No JSON is built here, so there is no JSONException handling.
	 */
	public void sendSms(String loginId) throws ApiException {
		String url=baseUrl+locationPath+"userService/sendSMS/"+loginId;
	
		parseLocationResults(requester.request(url));
	}
	
	
	/**
	 * Returns the parsed user when the results value is a single object, and null otherwise.
	 */
	public User sendResetPasswordMessage(String loginId) throws ApiException {
		String url=baseUrl+locationPath+"userService/sendResetPasswordMessage/true";
		try {
			JSONObject regUser = new JSONObject();
			regUser.put("loginId", loginId);
			JSONObject json = new JSONObject();
			{
				json.put("User", regUser);
			}
			Object jsonObject = parseLocationResults(requester.request(url,json)) ;
			   if (jsonObject != null && jsonObject instanceof JSONObject) {
		        	 return parseUser((JSONObject)jsonObject);
				}		
		}catch (JSONException e) {
			throw new ApiException("Json数据解析错误",e);
		}
		return null;	
	}
	
	/**
	 * Makes three requests in order: exchange the code for an access_token and openid, fetch the
	 * profile, then log in to this service with unionid as wechat, the nickname, userType 3 and
	 * origin 0. Returns false when the first reply lacks either value or the profile map is empty.
	 * JSONException is passed through instead of being wrapped.
	 */
	public boolean loginWithWechat(String code) throws ApiException, JSONException {
		 String WIXIN_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+code+"&grant_type=authorization_code";
		 String jsonResult = requester.request(WIXIN_ACCESS_TOKEN);
		 Map<String, String> wxInfoMap = parseWxUserInfo(jsonResult);
		 if (wxInfoMap.get("access_token") != null && wxInfoMap.get("openid") != null) {
			 String WIXIN_USER_INFO = "https://api.weixin.qq.com/sns/userinfo?access_token="+wxInfoMap.get("access_token")+"&openid="+wxInfoMap.get("openid");
			 wxInfoMap = parseWxUserInfo(requester.request(WIXIN_USER_INFO));
			 if (wxInfoMap.size() > 0) {
				 String method="userService/userLogin/";
				 String url=baseUrl+locationPath+method;
					
				 JSONObject regUser = new JSONObject();
				 regUser.put("wechat", wxInfoMap.get("unionid"));					
				 regUser.put("nick", wxInfoMap.get("nickname"));
				 regUser.put("userType", 3);
				 regUser.put("origin", 0);
				 JSONObject json = new JSONObject();
				 {
					 json.put("User", regUser);
				 }
				 String jsonLoginResult = requester.request(url,json);
			     // Passes an empty password, so currentUser.password becomes the empty string.
			     handleLoginResponse(jsonLoginResult, ""); 
			     app.currentUser.image = wxInfoMap.get("headimgurl");
			     // handleLoginResponse has already cached the user before image is set, so the
			     // cache is written again to include headimgurl.
			     app.cache.put("authUser", app.currentUser);
			     return true;
			 }
		 
		 }
		 
		return false;
	}
}
