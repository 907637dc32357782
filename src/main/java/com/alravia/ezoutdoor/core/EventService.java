/*
 * Wraps the server's endpoints for events, treasures, sign-ins, questions, applications and
 * prizes. Each method builds a JSON body under one named wrapper key, posts or gets it through the
 * inherited requester, and maps the reply to model objects. Replies arrive in a
 * LocationTrackResponse or PagerResponse envelope whose payload may be a single object or an
 * array, so nearly every method handles both shapes before handing them to gson or to the
 * hand-written parseEvent family. Most URLs end with the id and token from app.currentUser, which
 * must be set before those calls. Several methods also write back into the Event they are given
 * (current batch, participation, sign-ins, refreshed fields), so later calls such as
 * addEventSignin depend on an earlier query.
 */
package com.alravia.ezoutdoor.core;

import com.alravia.ezoutdoor.net.CityDatabase;
import com.alravia.ezoutdoor.model.CityModel;
import com.alravia.ezoutdoor.model.Dajiang;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.EventApplication;
import com.alravia.ezoutdoor.model.EventSignIn;
import com.alravia.ezoutdoor.model.Intelligent;
import com.alravia.ezoutdoor.model.Line;
import com.alravia.ezoutdoor.model.LinePoint;
import com.alravia.ezoutdoor.model.MerChant;
import com.alravia.ezoutdoor.model.PoEventSignin;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.model.TreasureAnswer;
import com.alravia.ezoutdoor.model.TreasureClue;
import com.alravia.ezoutdoor.model.TreasureIntelligent;
import com.alravia.ezoutdoor.model.TreasureQuestion;
import com.alravia.ezoutdoor.model.TreasureRecord;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.model.Winners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventService extends ServerApi {
	/**
	 * Shared instance, created by getInstance2 on its first call; it is public and static, so any
	 * code can also replace it.
	 */
	public static EventService instance2;
	public static EventService getInstance2() {
        if (instance2 == null) {
            instance2 = new EventService();
        }
        return instance2;
    }

	/**
	 * Alias for getInstance2; both hand out the same lazily created object.
	 */
	public static EventService getInstance() {
		return getInstance2();
	}

	/**
	 * Delegates to queryMyEvents with the same four arguments, so the page size is the fixed 10
	 * rows used there.
	 */
	public ArrayList<Event> queryEvents(int u, int offset, int eventIdentify, int friendId) throws ApiException {
		return queryMyEvents(u, offset, eventIdentify, friendId);
	}
	/**
	 * 分页查询活动
	 * @param eventIdentify
	 * @return
	 */
    public ArrayList<Event> findEventsByPropertyPaged(Integer userId,String userToken,Integer timeState, Integer state, Integer listType, Integer eventIdentify,String eventPattern) throws ApiException {
    	ArrayList <Event> result=new ArrayList<Event>();
		// timeState, state, listType, userId and userToken travel in the URL path in that order;
		// only cityId, eventIdentify and eventPattern go in the body.
		String url = baseUrl + locationPath + "ezEventManageWebService/findEventByPropertyNew/"+ timeState+"/"+state+"/"+listType+"/"+userId+"/"+userToken;
		try {
			JSONObject event = new JSONObject();
			// The city name cached under "city" is resolved to an id through the local
			// CityDatabase; when no city matches or the model has no id, the body simply carries
			// no cityId.
			CityDatabase cityDataBase = new CityDatabase(app);
			String city = app.cache.getAsString("city");
			CityModel cityModel = cityDataBase.findCityByName(city);
			if ((cityModel != null) && cityModel.getId() != null) {
				event.put("cityId", Integer.valueOf(cityModel.getId()));
			}
			event.put("eventIdentify", eventIdentify);
			JSONObject request = new JSONObject();
			request.put("Event", event);
			// eventPattern is added after event was already nested in request; org.json keeps the
			// nested object by reference, so the field still reaches the posted body.
			if(eventPattern!=null){
				event.put("eventPattern", eventPattern);
			}
			String json = requester.post(url, request);
			boolean isSuccess = parseSuccess(json);
            // The envelope is read before branching, so a reply without LocationTrackResponse
            // raises JSONException, reported as ApiException, even when parseSuccess returned
            // true.
            JSONObject jsonObj = new JSONObject(json);
            JSONObject jo = jsonObj.getJSONObject("LocationTrackResponse");
            if (isSuccess) {
            	// parseEventList parses the whole reply text again and appends every event it
            	// finds, whether the results are a single object or an array.
            	parseEventList(result,json);
            	return result;
            } else {
            	// A failed reply that carries no messageDescript falls through to the final
            	// return, so the caller gets an empty list, the same as for no matches.
            	if (jo.has("messageDescript")) {
	         		 throw new ApiException(jo.getString("messageDescript"));
	         	}
            }
        } catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
        return result;
    }
    /**
     * 中奖者列表
     */
    public List<TreasureIntelligent> queryWinnersList(int offset,int rows) throws ApiException {
		List<TreasureIntelligent> result=new ArrayList<TreasureIntelligent>();
    	String url = baseUrl + locationPath + "/ezEventManageWebService/queryListOfWinners";
        try {
        	// The paging window travels in the body, wrapped under "Event", rather than in the
        	// URL.
        	JSONObject params = new JSONObject();
        	params.put("offset", offset);
        	params.put("rows", rows);
        	JSONObject event = new JSONObject();
        	event.put("Event", params);
            String json = requester.post(url,event);
        	Object results = parseLocationResults(json);
        	if(results != null){
	        	// A lone object becomes a one-element list and an array is mapped element by
	        	// element; a null or any other payload leaves the list empty.
	        	if(results instanceof JSONObject){
	        		TreasureIntelligent winner = gson.fromJson(results.toString(), TreasureIntelligent.class);
	        		result.add(winner);
	        	}else if(results instanceof JSONArray){
		            JSONArray ja = (JSONArray)results;
		            for (int i = 0; i < ja.length(); i++) {
		            	TreasureIntelligent winner = gson.fromJson(ja.getJSONObject(i).toString(), TreasureIntelligent.class);
		            	result.add(winner);
		            }
	        	}
        	}
            return result;
        } catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
	}
    /**
     * 按等级查询奖品列表
     */
    public List<Intelligent> queryPrizeListForLevel(int u,int level,int offset, int rows) throws ApiException {
		List<Intelligent> result=new ArrayList<Intelligent>();
    	String url = baseUrl + locationPath + "/ezEventManageWebService/queryPrizeListForLevel";
        try {
        	// The level filter, the requesting user and the paging window are wrapped under
        	// EventLevelDTO.
        	JSONObject params = new JSONObject();
        	params.put("userId", u);
        	params.put("level", level);
        	params.put("offset", offset);
        	params.put("rows", rows);
        	JSONObject event = new JSONObject();
        	event.put("EventLevelDTO", params);
            String json = requester.post(url,event);
        	Object results = parseLocationResults(json);
        	if(results != null){
	        	// Same single-object-or-array handling as queryWinnersList, each element mapped to
	        	// Intelligent by gson.
	        	if(results instanceof JSONObject){
	        		Intelligent prize = gson.fromJson(results.toString(), Intelligent.class);
	        		result.add(prize);
	        	}else if(results instanceof JSONArray){
		            JSONArray ja = (JSONArray)results;
		            for (int i = 0; i < ja.length(); i++) {
		            	Intelligent prize = gson.fromJson(ja.getJSONObject(i).toString(), Intelligent.class);
		            	result.add(prize);
		            }
	        	}
        	}
            return result;
        } catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
	}
    /**
     * 根据属性查询赛事
     */
    public ArrayList<Event> findEventsByProperty(Integer u,String token,Integer eventType,Integer state,Integer timeState,Integer eventIdentify,String eventPattern) throws ApiException {
    	ArrayList <Event> result=new ArrayList<Event>();
		String url = baseUrl + locationPath + "ezEventManageWebService/findEventByPropertyNew/"+ eventType;
		try {
			// Builds the same body as findEventsByPropertyPaged, including the city lookup and the
			// late eventPattern, but only eventType goes into the URL path.
			JSONObject event = new JSONObject();
			CityDatabase cityDataBase = new CityDatabase(app);
			String city = app.cache.getAsString("city");
			CityModel cityModel = cityDataBase.findCityByName(city);
			if ((cityModel != null) && (cityModel.getId() != null)) {
				event.put("cityId", Integer.valueOf(cityModel.getId()));
			}
			event.put("eventIdentify", eventIdentify);
			JSONObject request = new JSONObject();
			request.put("Event", event);
			if(eventPattern!=null){
				event.put("eventPattern", eventPattern);
			}
			String json = requester.post(url, request);
			boolean isSuccess = parseSuccess(json);
            JSONObject jsonObj = new JSONObject(json);
            JSONObject jo = jsonObj.getJSONObject("LocationTrackResponse");
            // On success the events are parsed from the full reply text; on failure
            // messageDescript, when present, becomes the exception message, and otherwise an empty
            // list is returned.
            if (isSuccess) {
            	parseEventList(result,json);
            	return result;
            } else {
            	if (jo.has("messageDescript")) {
	         		 throw new ApiException(jo.getString("messageDescript"));
	         	}
            }
        } catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
    	return result;
    }
	public ArrayList<Event> queryEventsByProperty(int offset, int rows) throws ApiException {
		// Needs app.currentUser to be set, since its id and token form the end of the path.
		String url = baseUrl + locationPath + "ezEventManageWebService/ezoutdoorFindEventByProperty/"+app.currentUser.id +"/"+app.currentUser.token;
		ArrayList<Event> result = new ArrayList<Event>();
		try {
			JSONObject event = new JSONObject();
			// The filter is nested as eventMap.entry {key: "event", value: filter}, with stateList
			// fixed at -1 and createBy set to the current user's id.
			event.put("stateList", -1);
			event.put("createBy", app.currentUser.id);
			JSONObject e =new JSONObject();
			e.put("key", "event");
			e.put("value", event);
			JSONObject eventMap=new JSONObject();
			eventMap.put("entry", e);
			JSONObject request = new JSONObject();
			// The page that holds row offset, rows per page.
			request.put("currentPageNo", offset / rows + 1);
			request.put("pageSize", rows);
			request.put("eventMap", eventMap);
			JSONObject param = new JSONObject();
			param.put("QueryPagerRequest", request);
            String json = requester.post(url, param);
            boolean isSuccess = parseSuccess(json);
            JSONObject root = new JSONObject(json);
            // This endpoint replies in a PagerResponse envelope, which parseEventList reads
            // through pager.list because the root has no LocationTrackResponse.
            JSONObject jo = root.getJSONObject("PagerResponse");
            if (isSuccess) {
            	parseEventList(result, json);
            } else {
            	if (jo.has("messageDescript")) {
	         		 throw new ApiException(jo.getString("messageDescript"));
	         	}
            }
        } catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
        return result;
	}
	/**
	 * 商家列表
	 * @return
	 * @throws ApiException
	 */
	public List<MerChant> queryNearbyMerchants(int offset, int rows,int scope,double latitude,double longitude) throws ApiException {
		List<MerChant> result=new ArrayList<MerChant>();
		String url = baseUrl + locationPath + "ezMerchantManageWebService/queryNearbyMerchant/"+app.currentUser.id +"/"+app.currentUser.token;
		try {
			JSONObject request = new JSONObject();
			request.put("offset", offset);
			// A non-positive page size is replaced by 10, so rows 0 or -5 both ask for 10
			// merchants.
			if(rows<=0){
				request.put("rows", 10);
			}else{
				request.put("rows", rows);
			}
			// The signature takes latitude before longitude, but the body names them userLon and
			// userLat; keep this mapping when adding callers.
			request.put("userLon", longitude);//当前经度
			request.put("userLat", latitude);//当前纬度
			// scope is passed through unchanged as the search radius value the server expects.
			request.put("scope", scope);
			JSONObject param = new JSONObject();
			param.put("Merchant", request);
            String json = requester.post(url, param);
            Object results =parseLocationResults(json);
            if(results != null){
            	if(results instanceof JSONObject){
            		MerChant merChant = gson.fromJson(results.toString(), MerChant.class);
            		result.add(merChant);
            	}else if(results instanceof JSONArray){
	            	JSONArray ja=(JSONArray)results;
	            	for(int n=0;n<ja.length();n++){
	            		MerChant merChant=gson.fromJson(ja.getJSONObject(n).toString(), MerChant.class);
	            		result.add(merChant);
	            	}
            	}
            }
        } catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
		return result;
	}
	/**
	 * 查询用户参加或者创建的赛事
	 * @param eventIdentify
	 * @param friendId
	 * @throws ApiException
	 */
    public ArrayList<Event> queryMyEvents(int u,int offset, int eventIdentify, int friendId) throws ApiException {
    	ArrayList <Event> result=new ArrayList<Event>();
    	// The path is u / offset / fixed page size 10 / current user id / token, so offset 20 asks
    	// for the third page of ten.
    	String url = baseUrl + locationPath + "ezEventManageWebService/getMyEvent/"+ u+"/"+offset+"/"+10+"/"+app.currentUser.id +"/"+app.currentUser.token;
    	 try {
    		 JSONObject jo = new JSONObject();
    		 jo.put("eventIdentify",eventIdentify);
    		 jo.put("friendId", friendId);
    		 // The pattern list is always "1,4,5", whatever the caller wants; eventIdentify and
    		 // friendId are the only caller filters in the body.
    		 jo.put("eventPattern", "1,4,5");
    		 JSONObject event = new JSONObject();
    		 event.put("Event", jo);
	         String json = requester.post(url,event);
	         boolean isSuccess = parseSuccess(json);
	         JSONObject jsonObj = new JSONObject(json);
	         JSONObject response = jsonObj.getJSONObject("LocationTrackResponse");
	         if (isSuccess) {
	         	// Success appends the parsed events; a failure without messageDescript returns the
	         	// empty list silently.
	         	parseEventList(result,json);
	         } else {
	         	if (response.has("messageDescript")) {
	         		 throw new ApiException(response.getString("messageDescript"));
	         	}
	         }
        } catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
    	return result;
    }
    /**
     * 我的藏宝信息
     */
    public ArrayList<TreasureRecord> queryTreasureRecords(Event event) throws ApiException {
    	ArrayList<TreasureRecord> result=new ArrayList<TreasureRecord>();
    	String url = baseUrl + locationPath + "ezTreasureManageWebService/queryTreasureRecord/"+app.currentUser.id +"/"+app.currentUser.token;
        try {
        	// Always asks for batch 1 from offset 0 with 15 rows; the caller cannot change the
        	// window.
        	JSONObject requestjo = new JSONObject();
            requestjo.put("eventId", event.getEventId());
        	requestjo.put("batch", 1);
        	requestjo.put("offset", 0);
        	requestjo.put("rows", 15);
        	JSONObject request = new JSONObject();
        	request.put("TreasureRecord", requestjo);
            String json = requester.post(url,request);
            JSONObject jsonObj = new JSONObject(json);
            JSONObject jo = jsonObj.getJSONObject("PagerResponse");
            // This endpoint carries its own isSuccess flag inside PagerResponse and puts the
            // records under pagerModel.list, so parseSuccess is not used here.
            boolean isSuccess = jo.getBoolean("isSuccess");
        	if(isSuccess){
        		if(jo.has("pagerModel")){
	        		JSONObject pagerModel=jo.getJSONObject("pagerModel");
	        		if(pagerModel.has("list")){
	        			Object results=pagerModel.get("list");
	        			if(results != null){
	    		        	if(results instanceof JSONObject){
	    		        		TreasureRecord record = gson.fromJson(results.toString(), TreasureRecord.class);
	    		        		// Side effect: the event's current batch is copied from the first
	    		        		// record, and addEventSignin later sends that batch back to the
	    		        		// server.
	    		        		event.setCurrentBatch(record.getBatch());
	    		        		result.add(record);
	    		        	}else if(results instanceof JSONArray){
	    			            JSONArray ja = (JSONArray)results;
	    			            for (int i = 0; i < ja.length(); i++) {
	    			            	TreasureRecord record = gson.fromJson(ja.getJSONObject(i).toString(), TreasureRecord.class);
	    			            	// Only the first array element sets the batch, so the order of
	    			            	// the server's list decides which batch the event keeps.
	    			            	if (i==0){
	    			            		event.setCurrentBatch(record.getBatch());
	    			            	}
	    			            	result.add(record);
	    			            }
	    		        	}
	        			}
	        		}
        		}
        	}else{
        		// A failure without messageDescript drops through and returns the empty list.
        		if(jo.has("messageDescript")){
	         		 throw new ApiException(jo.getString("messageDescript"));
	         	}
        	}
            return result;
        } catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
	}
    /**
     * 查看奖品信息
     */
    public ArrayList<Dajiang> queryFirstPrizeList(Integer offset) throws ApiException {
    	ArrayList <Dajiang> result=new ArrayList<Dajiang>();
		String url = baseUrl + locationPath + "ezEventManageWebService/queryFirstPrizeList";

    	 try {
    		 JSONObject jo = new JSONObject();
    		 // Uses the same cached-city lookup as the event searches; an unknown city leaves
    		 // cityId out of the body.
    		 CityDatabase cityDataBase = new CityDatabase(app);
 			 String city = app.cache.getAsString("city");
 			 CityModel cityModel = cityDataBase.findCityByName(city);
 			if ((cityModel != null) && cityModel.getId() != null) {
 				jo.put("cityId", Integer.valueOf(cityModel.getId()));
 			}
    		 jo.put("offset",offset);
    		 // Page size is fixed at 10 while the offset comes from the caller.
    		 jo.put("rows", 10);
    		 JSONObject event = new JSONObject();
    		 event.put("Event", jo);
	         String json = requester.post(url,event);
	         boolean isSuccess = parseSuccess(json);
	         JSONObject jsonObj = new JSONObject(json);
	         JSONObject response = jsonObj.getJSONObject("LocationTrackResponse");
	         if (isSuccess) {
	         	// Prize rows are read from LocationTrackResponse.results by parseDajiangList, each
	         	// one carrying a nested event.
	         	parseDajiangList(result,json);
	         } else {
	         	if (response.has("messageDescript")) {
	         		 throw new ApiException(response.getString("messageDescript"));
	         	}
	         }
       } catch (JSONException e) {
           throw new ApiException("Json数据解析错误", e);
       }
   	    return result;
    }

    /**
     * 提交活动
     * @param event
     * @return result---eventId
     * @throws ApiException
     */
    public Integer saveEvent(int u,String token,Event event) throws ApiException {
	   int eventId=0;
	   String url = baseUrl + locationPath + "ezEventManageWebService/createTreasureEvent/"+ u+"/"+token;
	   try {
		   	JSONObject jo = new JSONObject();
	   		//eventId 不为0 为更新活动
	    	if((event.getEventId() != null) && (event.getEventId() != 0)){
	    		url = baseUrl + locationPath + "eventManageWebService/updateEvent/"+ u+"/"+token;
	    		jo.put("eventId", event.getEventId());
	    	}
			jo.put("eventToken", event.getEventToken());
			jo.put("eventName", event.getEventName());
			jo.put("eventContent", event.getEventContent());
			jo.put("eventType", event.getEventType());
			jo.put("eventStartTime", event.getEventStartTime());
			jo.put("eventEndTime", event.getEventEndTime());
			// addressName is always sent blank and state always "4", whatever the Event holds.
			jo.put("addressName", "");
			jo.put("addressNameInfo", event.getAddressNameInfo());
			jo.put("state", "4");
			jo.put("eventOpened", event.getEventOpened());
			// getEventOwner must not be null; parseEvent stores "" when the reply had no owner, so
			// loaded events pass, and a blank owner is left out of the body.
			if(!(event.getEventOwner().equals(""))){
				jo.put("eventOwner", event.getEventOwner());
			}
	    	jo.put("longitude", event.getLongitude());
	    	jo.put("latitude", event.getLatitude());
			jo.put("province",event.getProvince());
			jo.put("city",event.getCity());
			jo.put("scenic", event.getScenic());
			jo.put("contact", event.getContact());//活动负责人姓名
			jo.put("contactNumber", event.getContactNumber());//活动负责人电话
			// The count stored under key "0" is reused for both equipment types and sent as JSON
			// text, e.g. 3 gives [{"equipType": "0","usageCount": 3},{"equipType":
			// "1","usageCount": 3}]; the map must hold "0" or unboxing throws
			// NullPointerException.
			int equimentsty=event.getEquipUseRestrict().get("0");
			String eqtype="[{\"equipType\": \"0\",\"usageCount\": "+equimentsty+"},{\"equipType\": \"1\",\"usageCount\": "+equimentsty+"}]";
			jo.put("equipUseRestrict",eqtype );
	    	JSONArray ja=new JSONArray();
	    	for(Treasure tre : event.getTreasures()){
	    		JSONObject trea = new JSONObject();
	    		// Every treasure is sent at level 3 with the same fixed description text; only
	    		// name, point and prize name come from the model.
	    		trea.put("treasureLevel", 3);
	    		trea.put("treasureName", tre.getTreasureName());
	    		trea.put("pointX", tre.getPointX());
	    		trea.put("pointY", tre.getPointY());
	    		trea.put("prizeName", tre.getPrizeName());
	    		trea.put("description", "描述信息");
	    		ja.put(trea);
	    	}
	    	jo.put("treasureList", ja);
	        JSONObject request = new JSONObject();
	        request.put("Event", jo);
	        String json = requester.post(url, request);
	        Object results =parseLocationResults(json);
			// A lone object supplies the new id through its "result" key, while an array is parsed
			// as events and the first one's id is taken.
			if(results instanceof JSONObject){
	        	eventId = ((JSONObject)results).getInt("result");
	        }else if(results instanceof JSONArray){
		        JSONArray resultArray = (JSONArray)results;
		        Event savedEvent = parseEvent(resultArray.getJSONObject(0));
		        eventId = savedEvent.getEventId() ;
	        }
	        else if((event.getEventId() != null) && (event.getEventId() != 0)){
	        	eventId = event.getEventId();
	        }
		} catch (JSONException e) {
	        throw new ApiException("Json数据解析错误", e);
	    }
	    return Integer.valueOf(eventId);
	 }

    public Integer saveTreasures(List<Treasure> treasures,Event event,int type) throws ApiException,JSONException {
    	Treasure treasure = new Treasure();
    	// For deletes the treasure comes from the list only when it holds exactly one entry;
    	// otherwise a blank Treasure supplies the ids placed in the URL.
    	if(treasures != null){
	    	if(treasures.size() == 1){
	    		treasure = treasures.get(0);
	    	}
    	}
    	// type selects the endpoint: 1 creates, 2 deletes by the treasure's event id, 3 deletes by
    	// the treasure id, and any other value updates.
    	String url = baseUrl + locationPath + "ezTreasureManageWebService/updateTreasure/"+ app.currentUser.id+"/"+app.currentUser.token;
       	if(type == 1){
       		url = baseUrl + locationPath + "ezTreasureManageWebService/createTreasure/"+ app.currentUser.id+"/"+app.currentUser.token;
       	}else if(type == 2 || type == 3){
       		url = baseUrl + locationPath + "ezTreasureManageWebService/delTreasureByEventId/"+treasure.getEventId()+"/"+app.currentUser.id+"/"+app.currentUser.token;
       		if(type == 3){
       			url = baseUrl + locationPath + "ezTreasureManageWebService/delTreasureByTreasureId/"+treasure.getTreasureId()+"/"+app.currentUser.id+"/"+app.currentUser.token;
       		}
	      	// Deletes are plain GETs that return before any body is built; they return 0 on
	      	// success and also on a failure without messageDescript, and a JSONException here
	      	// escapes unwrapped because it lies outside the try.
	      	String result = requester.get(url);
       		JSONObject resultjo = new JSONObject(result);
       		if (parseSuccess(result)){
		        return 0;
	      	}else{
	      		if(resultjo.has("messageDescript")){
	      			throw new ApiException(resultjo.getString("messageDescript"));
	      		}
	      	}
       		return 0;
       	}
   		try {
			JSONArray ja=new JSONArray();
			// For create and update the list must be non-null, since it is iterated directly.
			for(Treasure tre : treasures){
				JSONObject trea = new JSONObject();
				trea.put("treasureLevel", 3);
				trea.put("treasureName", tre.getTreasureName());
				trea.put("treasureId", tre.getTreasureId());
				// eventId is attached only when an event with a non-zero id is given, so treasures
				// of an unsaved event go without it.
				if(event != null){
					if((event.getEventId() != null) && (event.getEventId() != 0)){
						trea.put("eventId", event.getEventId());
					}
				}
				trea.put("pointX", tre.getPointX());
				trea.put("pointY", tre.getPointY());
				trea.put("prizeName", tre.getPrizeName());
				// The sponsor is always the current user's nick, not a field of the treasure.
				trea.put("sponsorName", app.currentUser.nick);
				ja.put(trea);
			}

			JSONObject request = new JSONObject();
			request.put("treasureList", ja);
			JSONObject params = new JSONObject();
			params.put("AddTreasureRequest", request);

			String json = requester.post(url, params);
			// The value from parseResult is cast to Integer; a null value gives 0.
			Object results =parseResult(json);
			if(results != null){
					return Integer.valueOf((Integer)results);
				}
		} catch (JSONException e) {
	        throw new ApiException("Json数据解析错误", e);
	    }
	    return 0;
    }
	/**
	 * 用户签到
	 * @return
	 * @throws ApiException
	 */
	public String addEventSignin(Integer userId, Integer lineId,LinePoint en, Integer signinType, String description,double lintude,double lontude,Event event) throws ApiException {
		String result=null;
        String url = baseUrl + locationPath + "ezEventManageWebService/addEventSignin/"+app.currentUser.id +"/"+app.currentUser.token;
        try {
        	JSONObject requestjo = new JSONObject();
            requestjo.put("eventId", event.getEventId());
            requestjo.put("lineId", lineId);
            // Without a line point the sign-in is sent with pointId 0.
            if(en != null){
            	requestjo.put("pointId", en.pointId);
            }else{
            	requestjo.put("pointId", 0);
            }
            requestjo.put("userId", userId);
            requestjo.put("signinType", signinType);
            // lontude is sent as longitude and lintude as latitude; callers must pass latitude
            // before longitude, as the parameter order shows.
            requestjo.put("longitude", lontude);
            requestjo.put("latitude", lintude);
            requestjo.put("description", description);
            // The batch comes from the event, so it is only current after queryTreasureRecords,
            // queryTreasuresByEvent or parseEvent has set it.
            requestjo.put("batch", event.getCurrentBatch());
            requestjo.put("origin", app.currentUser.origin);
            JSONObject request = new JSONObject();
            request.put("EventSignin", requestjo);
            String json = requester.post(url, request);
            Object results =parseLocationResults(json);
            if(results != null){
            	// The payload is cast to an object; the "result" value is returned as text, or
            	// null when the payload or key is missing.
            	JSONObject resultjo = (JSONObject)results;
            	if(resultjo.has("result")){
            		result=resultjo.getString("result");
            	}
            }
        } catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
        return result;
	}
	/**
	 * 查看指定活动的问题
	 * @param eventId
	 * @return
	 * @throws ApiException
	 */
	public ArrayList<TreasureQuestion> queryQuestionsByEventId(int eventId) throws ApiException{
		ArrayList<TreasureQuestion> result=new ArrayList<TreasureQuestion>();
		String url = baseUrl + locationPath + "ezTreasureQuestionAnswerManageWebService/queryQuestionByEventId/"+eventId +"/"+app.currentUser.id +"/"+app.currentUser.token;
		try {
			// The question list is fetched with a GET, the event id placed in the path before the
			// user id and token.
			String json = requester.get(url);
			Object results =parseLocationResults(json);
			if(results != null){
	        	if(results instanceof JSONObject){
	        		// A single question and each element of an array both pass through
	        		// parseQuestions, which handles the two shapes of its answer list.
	        		String e1 = results.toString();
	        		parseQuestions(e1,result);
	        	}else if(results instanceof JSONArray){
		            JSONArray ja = (JSONArray)results;
		            for (int i = 0; i < ja.length(); i++) {
		            	parseQuestions(ja.getJSONObject(i).toString(),result);
		            }
	        	}
        	}
		} catch (JSONException e) {
	        throw new ApiException("Json数据解析错误", e);
	    }
		return result;
	}
	/**
	 * 查看指定活动的问题
	 * @param event
	 * @return
	 * @throws ApiException
	 */
	public List<TreasureQuestion> queryQuestionsByEvent(Event event) throws ApiException{
		ArrayList<TreasureQuestion> result=new ArrayList<TreasureQuestion>();
		// Same endpoint and parsing as queryQuestionsByEventId, with the id taken from the Event.
		String url = baseUrl + locationPath + "ezTreasureQuestionAnswerManageWebService/queryQuestionByEventId/"+event.getEventId() +"/"+app.currentUser.id +"/"+app.currentUser.token;
		try {
			String json = requester.get(url);
			Object results =parseLocationResults(json);
			if(results != null){
	        	if(results instanceof JSONObject){
	        		parseQuestions(results.toString(),result);
	        	}else if(results instanceof JSONArray){
		            JSONArray ja = (JSONArray)results;
		            for (int i = 0; i < ja.length(); i++) {
		            	parseQuestions(ja.getJSONObject(i).toString(),result);
		            }
	        	}
        	}
			return result;
		} catch (JSONException e) {
	        throw new ApiException("Json数据解析错误", e);
	    }
	}
	private void parseQuestions(String string,List<TreasureQuestion> result) throws JSONException{
		// The text is parsed again only to inspect the shape of treasureAnswerList before choosing
		// how to map it.
		JSONObject jo = new JSONObject(string);
		if(jo.has("treasureAnswerList")){
			Object results=jo.get("treasureAnswerList");
			if(results instanceof JSONArray){
				// An array answer list maps straight onto TreasureQuestion through gson.
				result.add(gson.fromJson(string, TreasureQuestion.class));
			}else if(results instanceof JSONObject){
				// a single answer arrives as an object instead of a list
				TreasureQuestion q = parseQuestion(jo);
				// Gson expects a JSON array for a list field, so the question is copied field by
				// field through parseQuestion and the lone answer is wrapped in a one-element
				// list.
				TreasureAnswer e = gson.fromJson(results.toString(), TreasureAnswer.class);
				List<TreasureAnswer> list=new ArrayList<TreasureAnswer>();
				list.add(e);
				q.setTreasureAnswerList(list);
				result.add(q);
			}
		}else{
			// A question without an answer list is mapped by gson as it is.
			result.add(gson.fromJson(string, TreasureQuestion.class));
		}
	}
	private TreasureQuestion parseQuestion(JSONObject jo) throws JSONException{
		// Copies only eight keys, each optional; any other model field stays at its default, so
		// fields added to TreasureQuestion must also be added here for single-answer questions.
		TreasureQuestion treasureQuestion=new TreasureQuestion();
		if(jo.has("longitude")){
			treasureQuestion.setLongitude(jo.getDouble("longitude"));
		}
		if(jo.has("latitude")){
			treasureQuestion.setLatitude(jo.getDouble("latitude"));
		}
		if(jo.has("questionId")){
			treasureQuestion.setQuestionId(jo.getInt("questionId"));
		}
		if(jo.has("questionContent")){
			treasureQuestion.setQuestionContent(jo.getString("questionContent"));
		}
		if(jo.has("merchantId")){
			treasureQuestion.setMerchantId(jo.getInt("merchantId"));
		}
		if(jo.has("questionType")){
			treasureQuestion.setQuestionType(jo.getString("questionType"));
		}
		if(jo.has("state")){
			treasureQuestion.setState(jo.getString("state"));
		}
		if(jo.has("url")){
			treasureQuestion.setUrl(jo.getString("url"));
		}
		return treasureQuestion;
	}
    public Map<String, Object> findWinnersByEventId(Event event,Integer userId) throws ApiException {
		// The result map holds the winners under the key "Winners"; no other key is ever set.
		Map<String, Object> result=new HashMap<String, Object>();
		String url = baseUrl + locationPath + "ezEventManageWebService/findWinnersByEventIdSelective/"+ app.currentUser.id +"/"+ app.currentUser.token;
		List<Winners> list=new ArrayList<Winners>();
		try {
			JSONObject request = new JSONObject();
			JSONObject o=new JSONObject();
			// The user is sent as a nested object holding only the id.
			o.put("id", userId);
			JSONObject p = new JSONObject();
			p.put("eventId", event.getEventId());
			p.put("user", o);
			request.put("Winners", p);
            String json = requester.post(url, request);
            Object results=parseLocationResults(json);
            if(results != null){
            	if(results instanceof JSONObject){
            		String e1 = results.toString();
            		Winners e = gson.fromJson(e1, Winners.class);
            		// A lone object with neither winnerId nor treasureRecordVOList means no
            		// winners: the map is returned without a "Winners" key, whereas a null payload
            		// gives a map with an empty list.
            		if(e.getWinnerId() == null && e.getTreasureRecordVOList() == null){
            			return result;
            		}
            		list.add(e);
            	}else if(results instanceof JSONArray){
            		String josnstrings=results.toString();
            		// An array is deserialized in one pass using the type from WinnersListToken,
            		// replacing the empty list.
            		list = gson.fromJson(josnstrings, new WinnersListToken().getType());
            	}
            }
            result.put("Winners", list);
        } catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
		return result;
	}

	/**
	 * 问题答案
	 * @param eventId
	 * @param q
	 * @param intList
	 * @throws ApiException
	 */
	public void checkRightAnswer(int eventId,TreasureQuestion q,List<Integer> intList) throws ApiException{
		String url = baseUrl + locationPath + "ezTreasureQuestionAnswerManageWebService/isRightAnswer/"+app.currentUser.id +"/"+app.currentUser.token;
		try {
	   		JSONArray ja=new JSONArray();
	   		// Answer ids are copied in list order; an empty list sends an empty answerIds array.
	   		for (Integer ite : intList) {
				ja.put(ite);
			}
			JSONObject request = new JSONObject();
			request.put("eventId", eventId);
			request.put("questionId", q.getQuestionId());
			request.put("answerIds", ja);//答案
			JSONObject requestjo = new JSONObject();
			requestjo.put("TreasureQuestionRequest", request);
            String json = requester.post(url, requestjo);
            // The parsed reply is discarded and the method returns nothing.
            parseLocationResults(json);
		}catch(JSONException ee){
			throw new ApiException("Json数据解析错误", ee);
		}
	}
	/**
	 * 用户答案
	 * @param event
	 * @param q
	 * @param intList
	 * @throws ApiException
	 */
	public void checkRightAnswerForEvent(Event event,TreasureQuestion q,List<Integer> intList) throws ApiException{
		// Same request as checkRightAnswer, except that the event id comes from the Event.
		String url = baseUrl + locationPath + "ezTreasureQuestionAnswerManageWebService/isRightAnswer/"+app.currentUser.id +"/"+app.currentUser.token;
		try {
			JSONArray ja=new JSONArray();
			for (Integer ite : intList) {
				ja.put(ite);
			}
			JSONObject request = new JSONObject();
			request.put("eventId", event.getEventId());
			request.put("questionId", q.getQuestionId());
			request.put("answerIds", ja);//答案
			JSONObject requestjo = new JSONObject();
			requestjo.put("TreasureQuestionRequest", request);
			String json = requester.post(url, requestjo);
			parseLocationResults(json);
		}catch(JSONException ee){
			throw new ApiException("Json数据解析错误", ee);
		}
	}
	/**
	 * 活动签到操作
	 * @param eventSignIn
	 * @param mark
	 * @throws ApiException
	 */
	public void createEventSignIn(EventSignIn eventSignIn,int mark) throws ApiException {
		String url = baseUrl + locationPath + "eventManageWebService/createEventSignIn/"+app.currentUser.id +"/"+app.currentUser.token;
		try {
			JSONObject request = new JSONObject();
			request.put("eventId", eventSignIn.eventId);
			request.put("eventSigninAddress", eventSignIn.eventSigninAddress);
			request.put("description", eventSignIn.description);
			// mark 2 also sets restart to true; every mark value is sent under "mark".
			if(mark == 2){
				request.put("restart", true);
			}
			request.put("mark", mark);
			request.put("latitude", eventSignIn.latitude);
			request.put("longitude", eventSignIn.longitude);
			JSONObject requestjo = new JSONObject();
			requestjo.put("EventSignIn", request);
			String json = requester.post(url, requestjo);
			parseLocationResults(json);
		}catch(JSONException ee){
			throw new ApiException("Json数据解析错误", ee);
		}
	}
	public void addTreasureRecord(TreasureRecord trt) throws ApiException {
		String url = baseUrl + locationPath + "ezTreasureManageWebService/addTreasureRecord/"+app.currentUser.id +"/"+app.currentUser.token;
		try {
			JSONObject param = new JSONObject();
			// The record's treasure, batch, user position and goldenKey are wrapped under
			// TreasureRecord; the reply content is not returned.
			param.put("treasureId", trt.getTreasureId());
			param.put("description", trt.getDescription());
			param.put("batch", trt.getBatch());
			param.put("userLon", trt.getUserLon());
			param.put("userLat", trt.getUserLat());
			param.put("goldenKey", trt.getGoldenKey());
			JSONObject request = new JSONObject();
			request.put("TreasureRecord", param);
			String json = requester.post(url, request);
			parseLocationResults(json);
		}catch(JSONException ee){
			throw new ApiException("Json数据解析错误", ee);
		}
	}
	public void acceptAward(Integer userId,String userToken,int prizeType,String prizeName,String prizeSource) throws ApiException {
		String url = baseUrl + locationPath + "ezEventManageWebService/acceptingAnAward/"+app.currentUser.id +"/"+app.currentUser.token;
		try {
			JSONObject request = new JSONObject();
			// userId is sent as winnerId, userToken as winnerIdentify and prizeName as
			// acceptPrizeToken, while the URL still uses the current user's id and token.
			request.put("winnerId", userId);
			request.put("winnerIdentify", userToken);
			request.put("acceptPrizeType", prizeType);
			request.put("acceptPrizeToken", prizeName);
			request.put("prizeSource", prizeSource);
			JSONObject requestjo = new JSONObject();
			requestjo.put("Winners", request);
			String json = requester.post(url, requestjo);
			 // The payload is cast to an object, so an array reply throws ClassCastException.
			 JSONObject jo = (JSONObject) parseLocationResults(json);
		}catch(JSONException ee){
			throw new ApiException("Json数据解析错误", ee);
		}
	}
	public void parseEventList(ArrayList<Event> result, String json) throws JSONException {
		// Appends to the caller's list without clearing it, reading either a LocationTrackResponse
		// or a PagerResponse reply.
		JSONObject jo = new JSONObject(json);
        if(jo.has("LocationTrackResponse")){
        	// jo is reassigned to the inner objects here, so the PagerResponse check below only
        	// sees the root when the reply had no LocationTrackResponse.
        	jo = jo.getJSONObject("LocationTrackResponse");
        	if(jo.has("results")){
        		Object results=jo.get("results");
        		if(results instanceof JSONObject){
        			jo=(JSONObject)results;
        			Event event = parseEvent(jo);
        			result.add(event);
        		}else if(results instanceof JSONArray){
        			JSONArray ja= (JSONArray)results;
        			for(int n=0;n<ja.length();n++){
        				jo=ja.getJSONObject(n);
        				Event event = parseEvent(jo);
        				result.add(event);
        			}
        		}
        	}
        }
        if(jo.has("PagerResponse")){
        	JSONObject jsonObject=jo.getJSONObject("PagerResponse");
        	// Events of a paged reply sit under pager.list, not pagerModel.list as in the treasure
        	// queries.
        	if(jsonObject.has("pager")){
        		JSONObject pager= jsonObject.getJSONObject("pager");
        		if(pager.has("list")){
        			Object results=pager.get("list");
        			if(results instanceof JSONObject){
        				Event event = parseEvent((JSONObject)results);
            			result.add(event);
        			}else if(results instanceof JSONArray){
        				JSONArray ja=(JSONArray)results;
        				for(int n=0;n<ja.length();n++){
            				Event event = parseEvent(ja.getJSONObject(n));
                			result.add(event);
        				}
        			}
        		}
        	}
        }
	}
	public Event parseEvent(JSONObject jo) throws JSONException {
		Event event = new Event();
		// eventName, addressNameInfo, createBy, eventStartTime, eventEndTime, state, eventOpened,
		// eventRegistered, eventId, latitude and longitude are required; if one is missing a
		// JSONException aborts the whole list being parsed.
		event.setEventName(jo.getString("eventName"));
		if(jo.has("eventContent")){
			event.setEventContent(jo.getString("eventContent"));
		}
		if(jo.has("addressName")){
			event.setAddressName(jo.getString("addressName"));
		}
		event.setAddressNameInfo(jo.getString("addressNameInfo"));
		event.setCreateBy(jo.getInt("createBy"));
		event.setEventStartTime(jo.getInt("eventStartTime"));
		event.setEventEndTime(jo.getInt("eventEndTime"));
		if(jo.has("eventToken")){
			event.setEventToken(jo.getString("eventToken"));
		}
		if(jo.has("limitTreasureCount")){
			event.setLimitTreasureCount(jo.getInt("limitTreasureCount"));
		}
		if(jo.has("participation")){
			event.setParticipation(jo.getInt("participation"));
		}
		if(jo.has("eventPattern")){
			event.setEventPattern(jo.getString("eventPattern"));
		}
		if(jo.has("url")){
			event.setUrl(jo.getString("url"));
		}
		if(jo.has("eventOwner")){
			// A missing owner becomes "" rather than null, which saveEvent relies on when it calls
			// equals on it.
			event.setEventOwner(jo.getString("eventOwner"));
		} else {
			event.setEventOwner("");
		}
		if(jo.has("eventType")){
			event.setEventType(jo.getInt("eventType"));
		} else {
			// A missing eventType defaults to 0.
			event.setEventType(0);
		}
		if(jo.has("contactNumber")){
			event.setContactNumber(jo.getString("contactNumber"));
		}
		if(jo.has("contact")){
			event.setContact(jo.getString("contact"));
		}
		event.setState(jo.getString("state"));
		if(jo.has("timeState")){
			event.setTimeState(jo.getString("timeState"));
		}
		if(jo.has("eventIdentify")){
			event.setEventIdentify(jo.getString("eventIdentify"));
		}
		if(jo.has("equipUseRestrict")){
			// equipUseRestrict is a JSON array serialized as a string
			JSONArray restrictions=new JSONArray(jo.getString("equipUseRestrict"));
			// Each entry holding both keys writes usageCount under its equipType text; entries
			// lacking either key are skipped and earlier map entries are kept.
			for(int n=0;n<restrictions.length();n++){
				JSONObject restriction=restrictions.getJSONObject(n);
				String type = "0";
				int count = 0;
				if (restriction.has("equipType")&&restriction.has("usageCount")){
					type = restriction.getString("equipType");
					count = restriction.getInt("usageCount");
					event.getEquipUseRestrict().put(type, count);
				}
			}
		}
		// eventOpened, eventRegistered and eventId are read without has checks and must be
		// present.
		event.setEventOpened(jo.getInt("eventOpened"));
		event.setEventRegistered(jo.getInt("eventRegistered"));
		event.setEventId(jo.getInt("eventId"));
		if(jo.has("lastUpdTime")){
			event.setLastUpdTime(jo.getInt("lastUpdTime"));
		}
		// currentBatch is only set when present, so an event without it keeps the model default
		// until a treasure query sets one.
		if(jo.has("currentBatch")){
			event.setCurrentBatch(jo.getInt("currentBatch"));
		}
		if(jo.has("isGenerateWin")){
			event.setIsGenerateWin(jo.getString("isGenerateWin"));
		}
		if(jo.has("reproducible")){
			event.setReproducible(jo.getString("reproducible"));
		}
		event.setLatitude(jo.getDouble("latitude"));
		event.setLongitude(jo.getDouble("longitude"));
		// The lines of a route event (patterns 0 and 3).
		if(jo.has("lines")){
			JSONArray lines = jo.getJSONArray("lines");
			for(int n=0;n<lines.length();n++){
				// Each line object is mapped by gson and appended to the event's existing lines.
				event.lines.add(gson.fromJson(lines.getJSONObject(n).toString(), Line.class));
			}
		}
		return event;
	}
	public Event updateEventFromJson(JSONObject jo,Event event) throws JSONException {
		// Only keys present in the JSON overwrite the event; absent keys keep their old values,
		// and the same event object is returned.
		if(jo.has("eventName")){
			event.setEventName(jo.getString("eventName"));
		}
		if(jo.has("eventToken")){
			event.setEventToken(jo.getString("eventToken"));
		}
		if(jo.has("eventContent")){
			event.setEventContent(jo.getString("eventContent"));
		}
		if(jo.has("addressName")){
			event.setAddressName(jo.getString("addressName"));
		}
		if(jo.has("addressNameInfo")){
			event.setAddressNameInfo(jo.getString("addressNameInfo"));
		}
		if(jo.has("createBy")){
			event.setCreateBy(jo.getInt("createBy"));
		}
		if(jo.has("eventStartTime")){
			event.setEventStartTime(jo.getInt("eventStartTime"));
		}
		if(jo.has("eventEndTime")){
			event.setEventEndTime(jo.getInt("eventEndTime"));
		}
		if(jo.has("limitTreasureCount")){
			event.setLimitTreasureCount(jo.getInt("limitTreasureCount"));
		}
		if(jo.has("eventOwner")){
			event.setEventOwner(jo.getString("eventOwner"));
		}
		if(jo.has("eventType")){
			event.setEventType(jo.getInt("eventType"));
		}
		if(jo.has("contact")){
			event.setContact(jo.getString("contact"));
		}
		if(jo.has("contactNumber")){
			event.setContactNumber(jo.getString("contactNumber"));
		}
		if(jo.has("state")){
			event.setState(jo.getString("state"));
		}
		if(jo.has("timeState")){
			event.setTimeState(jo.getString("timeState"));
		}
		if(jo.has("eventIdentify")){
			event.setEventIdentify(jo.getString("eventIdentify"));
		}
		if(jo.has("eventOpened")){
			event.setEventOpened(jo.getInt("eventOpened"));
		}
		if(jo.has("eventRegistered")){
			event.setEventRegistered(jo.getInt("eventRegistered"));
		}
		if(jo.has("eventId")){
			event.setEventId(jo.getInt("eventId"));
		}
		if(jo.has("lastUpdTime")){
			event.setLastUpdTime(jo.getInt("lastUpdTime"));
		}
		if(jo.has("latitude")){
			event.setLatitude(jo.getDouble("latitude"));
		}
		if(jo.has("longitude")){
			event.setLongitude(jo.getDouble("longitude"));
		}
		return event;
	}
	public void parseDajiangList(ArrayList<Dajiang> result, String json) throws JSONException {
		// Reads only LocationTrackResponse.results, appending one prize per object; any other
		// reply shape adds nothing.
		JSONObject jo = new JSONObject(json);
        if(jo.has("LocationTrackResponse")){
        	JSONObject response = jo.getJSONObject("LocationTrackResponse");
	        if(response.has("results")){
	        	Object results=response.get("results");
	        	if(results instanceof JSONObject){
	        		Dajiang d=parseDajiang((JSONObject)results);
	        		result.add(d);
	        	}else if(results instanceof JSONArray){
	        		JSONArray ja=(JSONArray)results;
	        		for(int n=0;n<ja.length();n++){
	        			Dajiang d = parseDajiang(ja.getJSONObject(n));
	        	    	result.add(d);
	        		}
	        	}
	        }
        }
	}
	private Dajiang parseDajiang(JSONObject jo) throws JSONException{
		Dajiang d = new Dajiang();
		// The nested "event" is required and goes through parseEvent, so its required keys apply
		// to every prize.
		d.setEvent(parseEvent(jo.getJSONObject("event")));
		if(jo.has("prizeCount")){
			d.setPrizeCount(jo.getInt("prizeCount"));
		}
		if(jo.has("prizeId")){
			d.setPrizeId(jo.getInt("prizeId"));
		}
		if(jo.has("prizeName")){
			d.setPrizeName(jo.getString("prizeName"));
		}
		return d;
	}
	public EventApplication parseEventApplication(JSONObject jo) throws JSONException {
		// Every key is optional; a nested user goes through parseUser, which requires an id.
		EventApplication eventApplication = new EventApplication();
		if(jo.has("eventApplicationTime")){
			eventApplication.eventApplicationTime=jo.getInt("eventApplicationTime");
		}
		if(jo.has("eventApplicationId")){
			eventApplication.eventApplicationId=jo.getInt("eventApplicationId");
		}
		if(jo.has("userId")){
			eventApplication.userId=jo.getInt("userId");
		}
		if(jo.has("user")){
			eventApplication.user=parseUser(jo.getJSONObject("user"));
		}
		if(jo.has("eventId")){
			eventApplication.eventId=jo.getInt("eventId");
		}
		return eventApplication;
	}
	public EventSignIn parseEventSignIn(JSONObject jo,Event event) throws JSONException {
		// Every sign-in key is optional and unset fields keep the model defaults.
		EventSignIn eventSignin=new EventSignIn();
		if(jo.has("eventSigninTime")){
			eventSignin.eventSigninTime=jo.getInt("eventSigninTime");
		}
		if(jo.has("eventSigninAddress")){
			eventSignin.eventSigninAddress=jo.getString("eventSigninAddress");
		}
		if(jo.has("userId")){
			eventSignin.userId=jo.getInt("userId");
		}
		if(jo.has("user")){
			eventSignin.user=parseUser(jo.getJSONObject("user"));
		}
		if(jo.has("eventSigninId")){
			eventSignin.eventSigninId=jo.getInt("eventSigninId");
		}
		if(jo.has("latitude")){
			eventSignin.latitude=jo.getDouble("latitude");
		}
		if(jo.has("longitude")){
			eventSignin.longitude=jo.getDouble("longitude");
		}
		if(jo.has("mark")){
			eventSignin.mark=jo.getInt("mark");
		}
		return eventSignin;
	}
	/**
	 * 参加人数
	 * @param eventId
	 * @return
	 * @throws ApiException
	 */
	public List<EventApplication> queryEventApplications(Event event,int eventId,int pageNo) throws ApiException {
		// The eventId parameter goes into the path and chooses the parsing mode, while the body
		// uses the Event's own id.
		String url = baseUrl + locationPath + "eventManageWebService/getEventApplicationAndSigninByEventId/"+eventId+"/"+app.currentUser.id +"/"+app.currentUser.token;
		try {
			JSONObject params = new JSONObject();
			params.put("eventId", event.getEventId());
			// pageNo counts from 1 with 10 rows per page, so pageNo 3 gives offset 20.
			params.put("offset", (pageNo-1)*10);
			params.put("rows", 10);
			params.put("isDisplaySiginInfo", 1);
			JSONObject obj = new JSONObject();
			obj.put("Event", params);
			Object results = parseLocationResults(requester.post(url, obj));
			List<EventApplication> eventApplications=new ArrayList<EventApplication>();
			// With eventId 2 every payload element is read as a detail record; any other value
			// reads the payload as one object holding application and sign-in lists.
			if(eventId==2){
				if(results instanceof JSONArray){
					JSONArray array=(JSONArray)results;
					for(int n=0;n<array.length();n++){
						eventApplications.add(parseApplicationDetail(event,array.get(n)));
					}
					
				}else if(results instanceof JSONObject){
					eventApplications.add(parseApplicationDetail(event,results));
				}
			}else{
				eventApplications=parseApplicationList(event,results);
			}
			return eventApplications;
		} catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
	}
	/**
	 * 解析单个报名记录，包括签到信息和用户信息
	 */
	public EventApplication parseApplicationDetail(Event event,Object results) throws JSONException {
		// The payload must be a JSON object, since it is cast without a check.
		JSONObject jo=(JSONObject)results;
		EventApplication eventApplication = new EventApplication();
		// Without an "application" key a blank application is used and filled only from the
		// top-level fields below.
		if(jo.has("application")){
			eventApplication = parseEventApplication(jo.getJSONObject("application"));
		}
		// The same record also refreshes the shared event's fields through updateEventFromJson.
		updateEventFromJson(jo, event);
		if(jo.has("eventSignInList")){
			Object obj=jo.get("eventSignInList");
			// The event's sign-ins are emptied, and the parsed sign-ins are stored on the
			// application instead of the event.
			event.signIns.clear();
			if(obj instanceof JSONObject){
				JSONObject signInJo=(JSONObject)obj;
				eventApplication.signIn.add(parseEventSignIn(signInJo,event));
			}else if(obj instanceof JSONArray){
				JSONArray signInArray=(JSONArray)obj;
				for(int n=0;n<signInArray.length();n++){
					JSONObject signInJo=signInArray.getJSONObject(n);
					eventApplication.signIn.add(parseEventSignIn(signInJo,event));
				}
			}
		}
		// The user is built from top-level keys, with signature stored as describe; a top-level id
		// also replaces the application's userId.
		User user=new User();
		if(jo.has("id")){
			eventApplication.userId=jo.getInt("id");
			user.id=jo.getInt("id");
		}
		if(jo.has("mobile")){
			user.mobile=jo.getString("mobile");
		}
		if(jo.has("signature")){
			user.describe=jo.getString("signature");
		}
		if(jo.has("nick")){
			user.nick=jo.getString("nick");
		}
		if(jo.has("username")){
			user.username=jo.getString("username");
		}
		eventApplication.user=user;
		return eventApplication;
	}
	public List<EventApplication> parseApplicationList(Event event,Object results) throws JSONException {
		// The payload must be a JSON object; it refreshes the event and supplies both lists.
		JSONObject jo=(JSONObject)results;
		List<EventApplication> result = new ArrayList<EventApplication>();
		updateEventFromJson(jo, event);
		if(jo.has("eventSignInList")){
			Object obj=jo.get("eventSignInList");
			// The event's sign-ins are replaced only when the reply carries eventSignInList;
			// otherwise the old ones stay.
			event.signIns.clear();
			if(obj instanceof JSONObject){
				JSONObject signInJo=(JSONObject)obj;
				EventSignIn eventSignIn=parseEventSignIn(signInJo,event);
				event.signIns.add(eventSignIn);
			}else if(obj instanceof JSONArray){
				JSONArray signInArray=(JSONArray)obj;
				for(int n=0;n<signInArray.length();n++){
					JSONObject signInJo=signInArray.getJSONObject(n);
					EventSignIn eventSignIn=parseEventSignIn(signInJo,event);
					event.signIns.add(eventSignIn);
				}
			}
		}
		// Applications accept a single object or an array; without the key an empty list is
		// returned.
		if(jo.has("eventApplicationList")){
			Object obj=jo.get("eventApplicationList");
			if(obj instanceof JSONObject){
				JSONObject applicationJo=(JSONObject)obj;
				EventApplication eventApplication = parseEventApplication(applicationJo);
				result.add(eventApplication);
			}else if(obj instanceof JSONArray){
				JSONArray applicationArray=(JSONArray)obj;
				for(int n=0;n<applicationArray.length();n++){
					JSONObject applicationJo=applicationArray.getJSONObject(n);
					EventApplication eventApplication = parseEventApplication(applicationJo);
					result.add(eventApplication);
				}
			}
		}
		return result;
	}
	public User parseUser(JSONObject jo) throws JSONException {
		User user=new User();
		if(jo.has("mobile")){
			user.mobile=jo.getString("mobile");
		}
		if(jo.has("loginId")){
			user.loginId=jo.getString("loginId");
		}
		if(jo.has("nick")){
			user.nick=jo.getString("nick");
		}
		// id is required, while all other keys are optional.
		user.id=jo.getInt("id");
		if(jo.has("sex")){
			// sex arrives as text and is parsed, so a non-numeric value throws
			// NumberFormatException rather than JSONException.
			user.sex=Integer.valueOf(jo.getString("sex"));
		}
		if(jo.has("signature")){
			user.describe=jo.getString("signature");
		}
		return user;
	}
    /**
     * 中奖名单
     */
    public List<Winners> queryWinnersByProperty(int prizetype,int offset,int rows,int userId) throws ApiException {
    	List<Winners> result=new ArrayList<Winners>();
    	// The path uses the userId argument together with the current user's token.
    	String url = baseUrl + locationPath + "ezEventManageWebService/findWinnersByProperty/"+ userId +"/"+ app.currentUser.token;
        try {
            JSONObject paramjo=new JSONObject();
            // prizeType is nested inside levelPrize, while the paging window sits beside it under
            // Winners.
            paramjo.put("prizeType", prizetype);
            JSONObject params = new JSONObject();
        	params.put("levelPrize", paramjo);
        	params.put("offset", offset);
        	params.put("rows", rows);
        	JSONObject event = new JSONObject();
        	event.put("Winners", params);
            String json = requester.post(url,event);
        	Object results = parseLocationResults(json);
        	if(results instanceof JSONObject){
        		String e1 = results.toString();
        		Winners e = gson.fromJson(e1, Winners.class);
        		// A lone object without winnerId yields null instead of a list, so callers must
        		// check for null; a payload of neither shape yields an empty list.
        		if(e.getWinnerId() == null){
        			result = null;
        		}else{
        			result.add(e);
        		}
        	}else if(results instanceof JSONArray){
        		String josnstrings=results.toString();
        		// An array is deserialized in one pass using the type from WinnersBackupListToken.
        		result = gson.fromJson(josnstrings, new WinnersBackupListToken().getType());
        	}
            return result;
        } catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
	}
    /**
     * 删除活动
     */
    public boolean deleteEvent(Event m) throws ApiException {
    	String url = baseUrl + locationPath + "eventManageWebService/delEvent/"+m.getEventId()+"/"+app.currentUser.id  +"/"+app.currentUser.token;
    	 try {
    		 String json = requester.get(url);
    		 boolean isSuccess = false;
             // Unlike the other calls, messageDescript is read from the root object here.
             JSONObject jsonObj = new JSONObject(json);
             // Returns true on success, throws when a message is present, and returns false for a
             // failure without one.
             if (parseSuccess(json)) {
             	isSuccess = true;
             } else {
             	if (jsonObj.has("messageDescript")) {
             		 throw new ApiException(jsonObj.getString("messageDescript"));
             	}
             }
             return isSuccess;
        } catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
    }

    /**
     * 获取用户当前报名的活动信息
     * @param event
     * @return
     * @throws ApiException
     */
    public EventApplication queryParticipationAndAppInfo(Event event) throws ApiException {
		String url = baseUrl + locationPath
				+ "ezEventManageWebService/getEventParticipationAndAppInfo/"+app.currentUser.id
				+ "/" + app.currentUser.token;
		try {
			JSONObject params = new JSONObject();
			params.put("eventId", event.getEventId());
			JSONObject obj = new JSONObject();
			obj.put("Event", params);
			// The payload goes to parseParticipationInfo, which updates the event's participation
			// as a side effect.
			return parseParticipationInfo(event,parseLocationResults(requester.post(url,obj)));
		} catch (JSONException e) {
			throw new ApiException("Json数据解析错误", e);
		}
	}
    private EventApplication parseParticipationInfo(Event event,Object results) throws JSONException {
		EventApplication eventApplication = null;
		// The payload is cast to an object; the result is null when no eventApplication is
		// present.
		JSONObject jo=(JSONObject)results;
		if(jo.has("participation")){
			event.setParticipation(jo.getInt("participation"));
		}
		if(jo.has("eventApplication")){
			eventApplication = parseEventApplication((JSONObject)jo.get("eventApplication"));
		}
		return eventApplication;
	}
	public void queryApplicationSigninByUser(Event event) throws ApiException {
		String url = baseUrl + locationPath + "eventManageWebService/getEventApplicationSigninByUserId/"+event.getEventId()+"/"+app.currentUser.id +"/"+app.currentUser.token;
		try {
			String json = requester.get(url);
			Object results=parseLocationResults(json);
			// Called for its side effects on the event, refreshing fields and sign-ins; the
			// application list it builds is discarded.
			parseApplicationList(event,results);
		} catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
	}
	public void createEventApplication(Event event) throws ApiException {
		String url = baseUrl + locationPath + "eventManageWebService/createEventApplication/"+app.currentUser.id +"/"+app.currentUser.token;
		try {
			JSONObject params = new JSONObject();
			params.put("eventId", event.getEventId());
			// The event token is sent as userEventToken; the reply content is not returned.
			params.put("userEventToken", event.getEventToken());
			JSONObject obj = new JSONObject();
			obj.put("EventApplication", params);
			parseLocationResults(requester.post(url, obj));
		} catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
	}
	
	public boolean sendEventToEmail(String userId,String userToken,Integer eventId,String email) throws ApiException {
		boolean isSuccess=false;
		String url = baseUrl + locationPath + "eventManageWebService/sendToEmail/"+userId +"/"+userToken;
		try {
			JSONObject params = new JSONObject();
			params.put("eventId", eventId);
			params.put("email", email);
			JSONObject obj = new JSONObject();
			obj.put("SendEmailRequest", params);
			String json = requester.post(url, obj);
			// Returns true or throws with the text from getErrorMessage, so false is never
			// returned.
			isSuccess=parseSuccess(json);
			if(!isSuccess){
				throw new ApiException(getErrorMessage(json));
			}
		} catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
		return isSuccess;
	}
	public boolean deleteEventApplication(Integer u,String token,Integer eventId,Integer eventApplicationId) throws ApiException {
		boolean isSuccess=false;
		String url =baseUrl + locationPath+"eventManageWebService/deleteEventApplication/"+u+"/"+token;
		try {
			JSONObject params = new JSONObject();
			params.put("eventApplicationId",eventApplicationId);
			params.put("eventId",eventId);
			params.put("userId",u);
			JSONObject obj = new JSONObject();
			obj.put("EventApplication", params);
			String json = requester.post(url, obj);
			// Same success handling as sendEventToEmail: true, or an ApiException carrying the
			// server's message.
			isSuccess=parseSuccess(json);
			if(!isSuccess){
				throw new ApiException(getErrorMessage(json));
			}
		} catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
		return isSuccess;
	}
	public Event getEventById(int eventId) throws ApiException {
		// Zeros stand in the user id and token positions, so this call does not need a logged-in
		// user.
		String url = baseUrl + locationPath + "eventManageWebService/getEventByEventId/"+eventId+"/"+0+"/"+ 0;
		try {
			String json = requester.get(url);
			// The value of parseLocationResults is discarded; the event is read again from the
			// full reply text.
			parseLocationResults(json);
            ArrayList<Event> events = new ArrayList<Event>();
            parseEventList(events, json);
            // Returns the first parsed event, or null when the reply held none.
            return events.size() > 0 ? events.get(0) : null;
		} catch (JSONException e) {
	        throw new ApiException("Json数据解析错误", e);
	    }
	}

    public List<PoEventSignin> queryRankByEventOrLine(Integer eventId,Integer lineId,Integer pageNo,Integer pageSize) throws ApiException{
        List<PoEventSignin> result=new ArrayList<PoEventSignin>();
        String url = baseUrl + locationPath + "ezEventManageWebService/queryRankByEventIdOrLineId/"+eventId +"/"+lineId+"/"+app.currentUser.id +"/"+app.currentUser.token;
        try {

            JSONObject requestMap = new JSONObject();
            // Paging here is by page number and size, not by offset and rows.
            requestMap.put("currentPageNo", pageNo);
            requestMap.put("pageSize", pageSize);
            JSONObject param=new JSONObject();
            param.put("QueryPagerRequest", requestMap);

            String json = requester.post(url, param);
            // The rank list is taken through parsePagerList; a lone object becomes a one-element
            // list and an array is deserialized whole.
            Object results =parsePagerList(json);
            if(results != null){
                if(results instanceof JSONObject){
                    String e1 = results.toString();
                    PoEventSignin poEventSignin = gson.fromJson(e1, PoEventSignin.class);
                    result.add(poEventSignin);
                }else if(results instanceof JSONArray){
                    String jsonStr=results.toString();
                    result = gson.fromJson(jsonStr,new PoEventSigninListToken().getType());
                }
            }
        } catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
        return result;
    }
    public List<TreasureQuestion> queryEventQuestions(String cityId,int offset, int rows) throws ApiException{
        List<TreasureQuestion> result=new ArrayList<TreasureQuestion>();
        String url = baseUrl + locationPath + "/ezEventManageWebService/queryEventQuestions";
        try {
            JSONObject params = new JSONObject();
            // cityId is passed as text together with the paging window.
            params.put("cityId", cityId);
            params.put("offset", offset);
            params.put("rows", rows);
            JSONObject obj = new JSONObject();
            obj.put("Event", params);
            Object results =parseLocationResults(requester.post(url, obj));
            if(results != null){
                if(results instanceof JSONObject){
                    JSONObject jsonObject=(JSONObject)results;
                    // Questions are mapped directly by gson here, without the treasureAnswerList
                    // handling of parseQuestions.
                    TreasureQuestion question = gson.fromJson(jsonObject.toString(), TreasureQuestion.class);
                    result.add(question);
                }else if(results instanceof JSONArray){
                    JSONArray ja = (JSONArray)results;
                    for (int i = 0; i < ja.length(); i++) {
                        TreasureQuestion question = gson.fromJson(ja.getJSONObject(i).toString(), TreasureQuestion.class);
                        result.add(question);
                    }
                }
            }
        } catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
        return result;
    }
    /**
     * 藏宝路线列表
     * @param event
     * @return
     * @throws ApiException
     */
    public ArrayList<Treasure> queryTreasuresByEvent(Event event) throws ApiException {
    	ArrayList<Treasure> result=new ArrayList<Treasure>();
        String url = baseUrl + locationPath + "ezTreasureManageWebService/queryTreasureInfoByPropertySelective/"+app.currentUser.id +"/"+app.currentUser.token;
        try {
        	JSONObject params = new JSONObject();
        	params.put("eventId", event.getEventId());
        	JSONObject obj = new JSONObject();
        	obj.put("Treasure", params);
        	String json = requester.post(url, obj);
        	// an empty treasureRecord string cannot be mapped onto the model
        	json=json.replace(",\"treasureRecord\":\"\"", "");
            // Only that exact text, with no spaces, is removed before parsing; a differently
            // formatted empty treasureRecord stays in the reply.
            JSONObject jsonObj = new JSONObject(json);
            JSONObject jo = jsonObj.getJSONObject("PagerResponse");
            // Like queryTreasureRecords, this reads its own isSuccess flag and takes treasures
            // from pagerModel.list.
            boolean isSuccess = jo.getBoolean("isSuccess");
        	if(isSuccess){
        		if(jo.has("pagerModel")){
	        		JSONObject pagerModel=jo.getJSONObject("pagerModel");
	        		if(pagerModel.has("list")){
	        			Object results=pagerModel.get("list");
	        			if(results != null){
	    		        	if(results instanceof JSONObject){
	    		        		Treasure treasure = gson.fromJson(results.toString(), Treasure.class);
	    		        		// As with the records query, the first treasure's batch becomes
	    		        		// the event's current batch for later sign-ins.
	    		        		event.setCurrentBatch(treasure.getBatch());
	    		        		result.add(treasure);
	    		        	}else if(results instanceof JSONArray){
	    			            JSONArray ja = (JSONArray)results;
	    			            for (int i = 0; i < ja.length(); i++) {
                                    Treasure treasure = gson.fromJson(ja.getJSONObject(i).toString(), Treasure.class);
                                    if(i == 0){
	    			            		event.setCurrentBatch(treasure.getBatch());
	    			            	}
	    			            	result.add(treasure);
	    			            }
	    		        	}
	        			}
	        		}
        		}
        	}else{
        		// A failure without messageDescript returns the empty list.
        		if(jo.has("messageDescript")){
	         		 throw new ApiException(jo.getString("messageDescript"));
	         	}
        	}
            return result;
        } catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
	}

    /*
    * 查看指定活动的线索
    * */
    public List<TreasureClue> queryTreasureClues(Event event) throws ApiException {
        String url = baseUrl + locationPath + "ezTreasureManageWebService/queryTreasureClue/"+app.currentUser.id +"/"+app.currentUser.token;
        try {
            List<TreasureClue> treasureClues=new ArrayList<TreasureClue>();
            JSONObject params = new JSONObject();
            params.put("eventId", event.getEventId());
            // Asks only for clues with state "1".
            params.put("state","1");
            JSONObject obj = new JSONObject();
            obj.put("TreasureClue", params);
            Object results =parseLocationResults(requester.post(url, obj));
            if(results != null){
                if(results instanceof JSONObject){
                    JSONObject jsonObject=(JSONObject)results;
                    TreasureClue clue = gson.fromJson(jsonObject.toString(), TreasureClue.class);
                    // px and py are text copies of the numeric pointX and pointY, filled after
                    // gson mapping.
                    clue.setPx(String.valueOf(clue.getPointX()));
                    clue.setPy(String.valueOf(clue.getPointY()));
                    treasureClues.add(clue);
                }else if(results instanceof JSONArray){
                    JSONArray ja = (JSONArray)results;
                    for (int i = 0; i < ja.length(); i++) {
                        TreasureClue clue = gson.fromJson(ja.getJSONObject(i).toString(), TreasureClue.class);
                        clue.setPx(String.valueOf(clue.getPointX()));
                        clue.setPy(String.valueOf(clue.getPointY()));
                        treasureClues.add(clue);
                    }
                }
            }
            return treasureClues;
        } catch (JSONException e) {
            throw new ApiException("Json数据解析错误", e);
        }
    }
}
