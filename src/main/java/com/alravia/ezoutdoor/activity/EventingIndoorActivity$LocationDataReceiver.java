/*
 * Receives location broadcasts for the indoor event screen and copies them into the activity's
 * shared myLocation, but only when the broadcast's userId matches the logged-in user. The activity
 * registers it in downloadWelcomeImage and unregisters it in onDestroy. After copying, it feeds
 * the map's location layer while isCentered is set. It also keeps eventLatitude/eventLongitude
 * following the user while the event's time state is "1".
 */
package com.alravia.ezoutdoor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;

public class EventingIndoorActivity$LocationDataReceiver extends BroadcastReceiver
{
   /**
    * Owning activity, whose package-level fields this receiver reads and writes directly.
    */
   final EventingIndoorActivity activity;
   
   public EventingIndoorActivity$LocationDataReceiver(EventingIndoorActivity activity)
  {
    super();
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    // mapView becomes null in onDestroy, so broadcasts that arrive during teardown are ignored
    // here.
    if ((activity.myLocation == null) || (activity.mapView == null)) {
      return;
    }
    Bundle location = intent.getExtras();
    // 只接收当前用户自己的位置
    if (location.getInt("userId") == this.activity.app.currentUser.id.intValue())
    {
      activity.myLocation.setTime(location.getString("time"));
      activity.myLocation.setLatitude(location.getDouble("latitude"));
      activity.myLocation.setLongitude(location.getDouble("longitude"));
      activity.myLocation.setDirection(location.getFloat("direction"));
      activity.myLocation.setAddrStr(location.getString("addr"));
      activity.myLocation.setSatelliteNumber(location.getInt("satellite"));
      activity.myLocation.setRadius(location.getFloat("radius"));
      activity.myLocation.setSpeed(location.getFloat("speed"));
      activity.myLocation.setLocType(location.getInt("locType"));
    }
    // This runs even when the userId did not match, so the map then gets the previously stored
    // values of myLocation.
    if (activity.isCentered)
    {
      BitmapDescriptor mCurrentMarker = null;
      activity.baiduMap.setMyLocationConfigeration(
          new MyLocationConfiguration(
            MyLocationConfiguration.LocationMode.NORMAL, 
            true,
            mCurrentMarker));
      MyLocationData data = new MyLocationData.Builder()
      .accuracy(activity.myLocation.getRadius())
      .direction(activity.myLocation.getDirection())           // 此处设置开发者获取到的方向信息，顺时针0-360
      .latitude(activity.myLocation.getLatitude())
      .longitude(activity.myLocation.getLongitude()).build();

      activity.baiduMap.setMyLocationData(data);
    }
    if (activity.event.getTimeState().equals("1")) { // 当前位置签到时，地图中心点随着位置不断更新
      activity.eventLatitude = activity.myLocation.getLatitude();
      activity.eventLongitude = activity.myLocation.getLongitude();
    }
  }
}
