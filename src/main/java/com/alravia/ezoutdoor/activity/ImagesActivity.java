/*
 * Shows a swipeable set of images from the "urls" extra, starting at "image_position" and using
 * "notDownImage" as the adapter's mode. currentPosition follows the selected page and decides
 * which image the overflow menu acts on. The more button opens a popup with two options; each
 * creates a non-cancelable confirmation dialog whose button press comes back to
 * onClick(DialogInterface, int). That method finds the dialog by identity and runs deleteImage or
 * reportImage. The second option is shown only when the current image's URL carries the logged-in
 * user's id.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiClient;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.net.HttpRequester;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.ImageViewPager;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class ImagesActivity extends BaseActivity implements OnPageChangeListener,
		View.OnClickListener {
	static final String TAG = ImagesActivity.class.getName();

	private HandyTextView firstOption;
	private HandyTextView secondOption;
	private ImageView backButton;
	private ImageView moreButton;
	private PopupWindow morePopup;
	private View popupOptionGroup;

	private MessageDialog firstDialog = null;
	private MessageDialog secondDialog;

	private TextView pageIndicator;

	/**
	 * Updated by onPageSelected and read by the menu actions and the owner check.
	 */
	int currentPosition;
	List<String> imageUrls;
	/**
	 * Read by the pager adapter: 1 shows only cached or local bitmaps.
	 */
	int downloadMode;

	ImageViewPager viewPager;
	ApiClient imageCache;

	private void downloadCelebrateImages() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.zoom_overflow, null);
		firstOption = (HandyTextView) contentView.findViewById(R.id.first_option);
		secondOption = (HandyTextView) contentView.findViewById(R.id.second_option);
		popupOptionGroup = contentView.findViewById(R.id.op_group);

		firstOption.setOnClickListener(this);
		secondOption.setOnClickListener(this);
		morePopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		morePopup.setFocusable(true);
		morePopup.setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside touches to dismiss it.
		morePopup.setBackgroundDrawable(new BitmapDrawable());
		morePopup.update();
		morePopup.setOnDismissListener(new PopupDismissListener(this));
	}

	private void createCacheDirs() {
		backButton = (ImageView) findViewById(R.id.back);
		moreButton = (ImageView) findViewById(R.id.more);

		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
	}

	/**
	 * Strips ossRootUrl, splits on "/" and compares element 4 with the user id; "a/b/c/d/42/f.jpg"
	 * gives "42", and fewer than 6 parts hides the options. A leading slash would add an empty
	 * first element and shift the indexes. A null URL leaves visibility as it was.
	 */
	private void tryDownloadUpdate() {
		String url = imageUrls.get(currentPosition);
		if (url != null) {
			String subStr = url.replace(ServerApi.ossRootUrl, "");
			String[] strs = subStr.split("/");
			if (strs.length >= 6) {
				String id = strs[4];
				if (String.valueOf(app.currentUser.id).equals(id)) {
					popupOptionGroup.setVisibility(View.VISIBLE);
					secondOption.setVisibility(View.VISIBLE);
				} else {
					popupOptionGroup.setVisibility(View.GONE);
					secondOption.setVisibility(View.GONE);
				}
			} else {
				popupOptionGroup.setVisibility(View.GONE);
				secondOption.setVisibility(View.GONE);
			}
		}
	}

	private void deleteImage() {
		UploadDescriptionTask task = new UploadDescriptionTask(this);
		executeTask(task);
	}

	/**
	 * Posts to deleteFileUrl with f holding the relative URL, plus its full-size variant:
	 * "u/photowall_small/1.jpg" becomes "u/photowall_small/1.jpg,u/photowall/1.jpg". The token and
	 * user id go with it.
	 */
	private void reportImage() {
		showProgress(getString(R.string.start_report_image));
		String url = ServerApi.deleteFileUrl;
		AjaxParams params = new AjaxParams();
		StringBuilder builder = new StringBuilder();
		try { 
			String smallImageUrl = imageUrls.get(currentPosition);
			smallImageUrl = smallImageUrl.replace(ServerApi.ossRootUrl, "");
			builder.append(smallImageUrl);
			if (smallImageUrl.contains("photowall_small")) {
				String bigImageUrl = smallImageUrl.replace("photowall_small", "photowall");
				builder.append(",").append(bigImageUrl);
			}
			String fileUrls = builder.toString();
			params.put("f", fileUrls);
			params.put("token", app.currentUser.token);
			params.put("userId", String.valueOf(app.currentUser.id));
		} catch (Exception e) {
			Log.e(this.getClass().getName(), e.getMessage(), e);
		}
		ServerApi.http.addHeader("ACCEPT", HttpRequester.contentType);
		// The builder holding the file list is handed to the callback.
		ServerApi.http.post(url, params, new DeleteImageCallBack(this, builder));
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog opened from first_option runs deleteImage and the one from second_option runs
		// reportImage, both on which value 1. Every press dismisses the dialog.
		if (dialog == firstDialog) {
			switch (which) {
			case 1:
				deleteImage();
				break;
			default:
				break;
			}
		} else if (dialog == secondDialog) {
			switch (which) {
			case 1:
				reportImage();
				break;
			default:
				break;
			}
		}
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finishActivity();
			break;
		case R.id.more:
			if (morePopup.isShowing()) {
				morePopup.dismiss();
			} else {
				// The owner check runs again before each showing, since the page may have changed.
				tryDownloadUpdate();
				morePopup.showAsDropDown(v, 0, 0);
			}
			break;
		case R.id.first_option:
			if (morePopup.isShowing()) {
				morePopup.dismiss();
			}
			firstDialog = MessageDialog.create(ImagesActivity.this,
					getString(R.string.title_report_image),
					getString(R.string.text_report_image),
					getString(R.string.cancel), this,
					getString(R.string.determine), this);
			// Not cancelable, so the dialog closes only through a button, which always routes
			// through onClick above.
			firstDialog.setCancelable(false);
			firstDialog.show();
			break;
		case R.id.second_option:
			if (morePopup.isShowing()) {
				morePopup.dismiss();
			}
			secondDialog = MessageDialog.create(ImagesActivity.this,
					getString(R.string.title_delete_image),
					getString(R.string.text_delete_image),
					getString(R.string.cancel), this,
					getString(R.string.determine), this);
			secondDialog.setCancelable(false);
			secondDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.images_layout);
		imageCache = ApiClient.getInstance();
		createCacheDirs();

		currentPosition = getIntent().getExtras().getInt("image_position", 0);
		downloadMode = getIntent().getExtras().getInt("notDownImage", 0);
		// The extra is cast to ArrayList<String>; the adapter and indicator read its size.
		imageUrls = (ArrayList<String>) getIntent().getExtras().get("urls");

		pageIndicator = (TextView) findViewById(R.id.pager_indicator);

		viewPager = (ImageViewPager) findViewById(R.id.view_pager);

		ImagesActivity$ViewPagerAdapter pagerAdapter = new ImagesActivity$ViewPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// Set after setAdapter so the pager opens on the requested image.
		viewPager.setCurrentItem(currentPosition);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setEnabled(false);

		viewPager.setOnPageChangeListener(this);

		// The indicator is 1-based: index 2 of five images shows "3/5".
		pageIndicator.setText((currentPosition + 1) + "/" + imageUrls.size());

		downloadCelebrateImages();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		pageIndicator.setText((position + 1) + "/" + imageUrls.size());
		currentPosition = position;
	}

}
