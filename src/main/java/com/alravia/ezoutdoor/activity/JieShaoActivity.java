/*
 * Shows an introduction screen for one tool. onCreate reads the "toolType" string extra, then
 * downloadWelcomeImage picks an icon, a title and a subtitle from resources that match that value.
 * Lifting a finger anywhere on the screen calls finishActivity.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;

public class JieShaoActivity extends BaseActivity {

	
	private static final String TAG = JieShaoActivity.class.getName();
	private ImageView iconImage;
	private TextView subtitleText;
	private TextView titleText;
	private String toolType;

	/**
	 * Must run after setContentView, because it looks the views up in the inflated layout. The
	 * values "0" to "4" each select one drawable and one pair of strings. Any other value,
	 * including null, leaves the views as the layout defines them. The ifs are independent, but at
	 * most one can match, since each compares against a different literal.
	 */
	protected void downloadWelcomeImage() {

		iconImage = (ImageView) this.findViewById(R.id.iconImage);
		subtitleText = (TextView) this.findViewById(R.id.subtitleText);
        titleText= (TextView) this.findViewById(R.id.titleText);
		
		if("1".equals(toolType)){
			iconImage.setBackgroundResource(R.drawable.gps_jingdu);
			 titleText.setText(getString(R.string.jingdu));
			 subtitleText.setText(getString(R.string.jingdu_detail));
		}
		if("0".equals(toolType)){
			iconImage.setBackgroundResource(R.drawable.gps_ganyinglie);
			 titleText.setText(getString(R.string.ganyinglie));
			 subtitleText.setText(getString(R.string.ganyinglie_detail));	
		}
		if("3".equals(toolType)){
			iconImage.setBackgroundResource(R.drawable.gps_xiupiringfuzhu);
			 titleText.setText(getString(R.string.xiupiring));
			 subtitleText.setText(getString(R.string.xiupiring_detail));		
		}
		if("2".equals(toolType)){
			iconImage.setBackgroundResource(R.drawable.ganyinglie);
			 titleText.setText(getString(R.string.ganyinglie_back));
			 subtitleText.setText(getString(R.string.ganyinglie_back_detail));
		}
		if("4".equals(toolType)){
			iconImage.setBackgroundResource(R.drawable.gps_xiupiring);
			 titleText.setText(getString(R.string.xiupiring_back));
			 subtitleText.setText(getString(R.string.xiupiring_back_detail));		
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_jie_shao);
		
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// getExtras returns null when the launching intent carries no extras, and this line then
		// throws, so callers must always supply "toolType".
		toolType=bundle.getString("toolType");
		downloadWelcomeImage();
	}
   
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every event consumes the gesture from ACTION_DOWN onward, which is
		// what lets the later ACTION_UP reach this method.
		if(event.getAction()==MotionEvent.ACTION_UP){
			finishActivity();
		}
		return true;
	}
}
