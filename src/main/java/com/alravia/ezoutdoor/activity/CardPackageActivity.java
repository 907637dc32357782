/*
 * Hosts two MyCardPackageFragment instances, built with 0 and 1, in two stacked FrameLayouts, and
 * switches between them through a popup menu opened from the title bar icon. onCreate binds the
 * title bar, looks up both containers and builds the popup before placing the first fragment,
 * because onClick uses all of them. Choosing the left or right menu item dismisses the popup,
 * hides one container and shows the other. The fragment for that side is created on first use
 * only, so it keeps its state while hidden.
 */
package com.alravia.ezoutdoor.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.fragment.MyCardPackageFragment;
import com.alravia.ezoutdoor.view.HandyTextView;

public class CardPackageActivity extends BaseActivity implements OnClickListener {
	/**
	 * TAG
	 */
	private static final String TAG = CardPackageActivity.class.getName();

	/**自定义控件*/
	private HandyTextView backButton;
	private HandyTextView titleView;
	private ImageView menuButton;
	private PopupWindow popupMenu;
	
	/**
	 * Both containers stay in the layout and only their visibility decides which one shows, so a
	 * hidden fragment is not removed.
	 */
	private FrameLayout firstContainer;
	private FrameLayout secondContainer;
	
	private MyCardPackageFragment firstFragment;
	private MyCardPackageFragment secondFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.card_package);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_main);
		
		/** 初始化标题栏 **/
		tryDownloadUpdate();
		
		/**初期化控件*/
		downloadWelcomeImage();
		
		/** 初始化弹出菜单 */
		createCacheDirs();
		
		/** 首次加载数据 */
		downloadCelebrateImages();
	}
	
	private void downloadCelebrateImages() {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		
		FragmentTransaction fragmentTransation = fragmentManager.beginTransaction();
		//设置fragment到布局容器
		firstFragment = new MyCardPackageFragment(0);
		fragmentTransation.replace(R.id.frame_container, firstFragment);
		
		fragmentTransation.commit();
	}
	
	private void createCacheDirs() {
		LayoutInflater inflater = LayoutInflater.from(this);
		
		// Inflated with a null parent because the popup window, not the activity layout, holds
		// this view.
		View v = inflater.inflate(R.layout.card_package_menu, null);
		
		// Full width and content height; being focusable lets the popup take touch and key input
		// and close on back.
		popupMenu = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupMenu.setFocusable(true);  
		popupMenu.setOutsideTouchable(true);
		//需要设置一下此参数，点击外边可消失
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
	    //设置点击窗口外边窗口消失
		popupMenu.update();
		// CardPackageDismissListener gets this activity and runs on every dismissal, including
		// those from the left and right menu clicks.
		popupMenu.setOnDismissListener(new CardPackageDismissListener(this));
		
		
		// The menu items route to this activity's onClick, which tells them apart from the title
		// bar buttons by view id.
		v.findViewById(R.id.left_menu).setOnClickListener(this);
		v.findViewById(R.id.right_menu).setOnClickListener(this);
	}

	/**
	 * 初始化标题栏
	 */
	private void tryDownloadUpdate() {
		backButton = (HandyTextView) findViewById(R.id.title_back_image0);
		titleView = (HandyTextView) findViewById(R.id.title_main_text);
		menuButton = (ImageView) findViewById(R.id.title_setting_icon);
		menuButton.setOnClickListener(this);
		
		backButton.setOnClickListener(this);
		titleView.setText(R.string.card_package);
		menuButton.setOnClickListener(this);
		menuButton.setImageResource(R.drawable.package_main);
	}
	
	protected void downloadWelcomeImage() {
		firstContainer = (FrameLayout) findViewById(R.id.frame_container);
		secondContainer = (FrameLayout) findViewById(R.id.frame_container2);
	}

	/**
	 * 初始化事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			/** 返回按钮 */
			case R.id.title_back_image0:
				finishActivity();
				break;
			/** 菜单按钮 */
			case R.id.title_setting_icon:
				// The same icon toggles the popup; showAsDropDown anchors it under the icon,
				// offset 4 pixels down.
				if(popupMenu.isShowing()) {
					popupMenu.dismiss();
				} else {
					popupMenu.showAsDropDown(v, 0, 4);
				}
				
				break;
			case R.id.left_menu:
				popupMenu.dismiss();
				
				secondContainer.setVisibility(View.GONE);
				firstContainer.setVisibility(View.VISIBLE);
				
				// The fragment is added to its container on the first selection only; later
				// selections just flip visibility.
				if(firstFragment == null) {
					firstFragment = new MyCardPackageFragment(0);
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.replace(R.id.frame_container, firstFragment);
					
					ft.commit();
				}
				break;
			case R.id.right_menu:
				popupMenu.dismiss();
				
				firstContainer.setVisibility(View.GONE);
				secondContainer.setVisibility(View.VISIBLE);
				
				
				
				if(secondFragment == null) {
					secondFragment = new MyCardPackageFragment(1);
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.replace(R.id.frame_container2, secondFragment);
					
					ft.commit();
				}
				break;
			default:
				break;		 
		}	
	}
}
