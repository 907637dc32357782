/*
 * Shows one award result screen, for either a winner record or a found treasure, with a share
 * menu, a QR code and buttons for the map, the sponsor link and the scanner. onCreate loads event,
 * winners and treasure from saved state or intent extras. It then binds the title bar, binds the
 * content views, attaches click listeners and last calls updateView, which chooses between the
 * message, the winner layout and the treasure layout. The winner layout builds a highlighted
 * congratulation text, the online or offline pickup section and a QR code from buildWinnerJson.
 * Every method shares the three model fields, which are saved to and restored from the
 * instance-state bundle.
 */
package com.alravia.ezoutdoor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.WriterException;
import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.TextIconAdapter;
import com.alravia.ezoutdoor.share.MenuLabels;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.dialog.ItemChoiceListener;
import com.alravia.ezoutdoor.dialog.ListChoiceDialog;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.model.Winners;
import com.alravia.ezoutdoor.net.Base64Util;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.net.ScreenShot;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.zbar.lib.MCaptureActivity;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the listener callbacks, onItemClick, onLoad and onRefresh are empty. Share menu choices
 * arrive through onItemChosen.
 */
public class AwardActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, ItemChoiceListener, OnLoadListener,
		OnRefreshListener {

	private static final String logTag = AwardActivity.class.getName();

	private HandyTextView backButton;
	private HandyTextView titleText;
	private ImageView shareButton;

	private HandyTextView messageText;
	private CacheView prizeImage;
	private HandyTextView descriptionText;
	private ImageView qrCodeImage;
	private Button scanButton;
	private HandyTextView statusText;
	private HandyTextView onlineAddressText;
	private HandyTextView sponsorLinkView;
	private LinearLayout resultLayout;
	private LinearLayout onlinePrizeLayout;
	private LinearLayout offlinePrizeLayout;
	private HandyTextView prizeAddressText;
	private HandyTextView mapButton;

	/**
	 * Winner record for the current user. When it is set it takes precedence over treasure in
	 * updateView.
	 */
	private Winners winners;
	/**
	 * Found treasure, shown only when there is no winner record. With both fields null the screen
	 * shows only the not-started hint.
	 */
	private Treasure treasure;

	/**
	 * Binds the title bar: back finishes the screen, and the right-hand icon opens the share menu
	 * through onClick. It must run after setContentView because it looks up views in the inflated
	 * layout.
	 */
	private void createCacheDirs() {
		

		backButton = (HandyTextView) findViewById(R.id.backButton);
		titleText = (HandyTextView) findViewById(R.id.titleText);
		shareButton = (ImageView) findViewById(R.id.shareButton);

		backButton.setOnClickListener(this);
		titleText.setText(R.string.ui152award_result);
		
		shareButton.setImageResource(R.drawable.ic_menu_more);
		shareButton.setOnClickListener(this);

	}

	/**
	 * Opens a list dialog with the MenuLabels entries. The chosen index comes back through
	 * onItemChosen because this activity is set as the item listener.
	 */
	private void tryDownloadUpdate() {
		

		ListChoiceDialog menuChooser = new ListChoiceDialog(AwardActivity.this);
		menuChooser
				.setTitle(getResources().getString(R.string.share_event));
		menuChooser.bindAdapter(new TextIconAdapter(AwardActivity.this,
				MenuLabels.labels));
		menuChooser.setItemListener(this);
		menuChooser.show();
	}

	private void updateView() {
		// Both fields null means nothing was passed in, so only the not-started hint is shown.
		if (winners == null && treasure == null) {
			messageText.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			messageText
					.setText(getString(R.string.hint18eventnotstart));
		} else if (winners != null) {
			// while the event is still running only the found count and rank are shown
			if (event.getEventEndTime() == null
					|| event.getEventEndTime() <= (new Date().getTime() / 1000)
					|| winners.getTreasureRecordVOList() == null) {
				// Reached when the event has no end time, has already ended, or there is no record
				// list. The end time is in seconds and is compared with the current milliseconds
				// divided by 1000, so an end of 1000 with now at 1500 seconds shows the full
				// winner view.
				messageText.setVisibility(View.GONE);
				resultLayout.setVisibility(View.VISIBLE);
				showWinnerView();
			} else {
				messageText.setVisibility(View.VISIBLE);
				resultLayout.setVisibility(View.GONE);
				// The branch condition guarantees the record list is non-null here. The total
				// count and the rank are joined into the fixed message.
				messageText.setText("你共找到"
						+ winners.getTreasureRecordVOList().getTotalCount()
						+ "个宝藏，排在第"
						+ winners.getTreasureRecordVOList().getRank() + "位");
			}
		} else if (treasure != null) {

			messageText.setVisibility(View.GONE);
			resultLayout.setVisibility(View.VISIBLE);
			// The scan button belongs to the winner flow, so it is hidden for treasures.
			scanButton.setVisibility(View.GONE);
			showTreasureView();
		}
	}

	/**
	 * Builds the congratulation line from the user's nick, the event start date, the event name,
	 * the event contact and the prize name, then colours each of those five parts orange. All of
	 * these values must be non-null, because their lengths are read.
	 */
	private void showTreasureView() {

		StringBuilder builder = new StringBuilder(app.currentUser.nick);
		builder.append(",恭喜您在");
		String eventBeginDate = CommonUtils.formatChineseDate(event.getEventStartTime());
		builder.append(eventBeginDate).append("举行的")
				.append(event.getEventName());
		builder.append("活动中获得");
		builder.append(event.getContact());
		builder.append("提供的")
				.append(treasure.getPrizeName());

		// highlight each variable part; the offsets skip the fixed text between them
		SpannableStringBuilder style = new SpannableStringBuilder(builder);
		int position = app.currentUser.nick.length();
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.main_orange)), 0, position,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Skips the five fixed characters after the nick. A 4-character nick puts the date span at
		// offset 9.
		position += 5;
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.main_orange)), position,
				position + eventBeginDate.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Skips the date and the three fixed characters before the event name.
		position += eventBeginDate.length() + 3;
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.main_orange)), position,
				position + event.getEventName().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The event name plus five fixed characters bring the offset to the contact.
		position += event.getEventName().length() + 5;
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.main_orange)), position,
				position + event.getContact().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The contact plus three fixed characters bring the offset to the prize name.
		position += event.getContact().length() + 3;
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.main_orange)), position,
				position + treasure.getPrizeName().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		descriptionText.setText(style);

		// Treasure results have no pickup details, QR code, sponsor link or status, so those
		// sections and both title rows are hidden.
		onlinePrizeLayout.setVisibility(View.GONE);
		offlinePrizeLayout.setVisibility(View.GONE);
		qrCodeImage.setVisibility(View.GONE);
		sponsorLinkView.setVisibility(View.GONE);
		statusText.setVisibility(View.GONE);
		findViewById(R.id.titleLayout).setVisibility(View.GONE);
		findViewById(R.id.titleLabel).setVisibility(View.GONE);
	}

	/**
	 * Fills the winner layout: prize image, sponsor link visibility, pickup status, highlighted
	 * description, pickup address, map button and QR code. winners.getLevelPrize() must be
	 * non-null, and so must the nick, the batch, and the event, sponsor and prize names.
	 */
	private void showWinnerView() {

		// Without a prize id the default treasure image is used. Otherwise the image loads from
		// the logo path, with the same default as fallback.
		if (winners.getLevelPrize().getPrizeId() != null) {
			prizeImage
					.setImageFromUrl(
							CommonUtils.getLogoPath(winners
									.getLevelPrize().getPrizeId()),
							R.drawable.treasure_image);
		} else {
			prizeImage.setImageResource(R.drawable.treasure_image);
		}

		// A null or blank sponsor URL hides the link. Otherwise the link keeps the visibility the
		// layout gives it.
		if (winners.getLevelPrize().getSponsorUrl() == null
				|| "".equals(winners.getLevelPrize().getSponsorUrl().trim())) {
			sponsorLinkView.setVisibility(View.GONE);
		}

		// isGet equal to "1" marks the prize as collected. Any other value, including null, shows
		// it as not collected.
		if (("1").equals(winners.getIsGet())) {
			statusText.setText(R.string.message_award_got);
		} else {
			statusText.setText(R.string.message_award_notget);
		}
		
		StringBuilder builder = new StringBuilder(app.currentUser.nick);
		builder.append(",恭喜您在");
		// If no event was passed in, the winner record's own event is used instead.
		if(event ==null){
			event = winners.getEvent();
		}
		String eventBeginDate = CommonUtils.formatChineseDate(event.getEventStartTime());
		builder.append(eventBeginDate).append("举行的");
		builder.append(event.getEventName()).append("第");
		builder.append(winners.getBatch()).append("轮活动中获得");
		builder.append(winners.getLevelPrize().getSponsorName());
		builder.append("提供的")
				.append(winners.getLevelPrize().getPrizeName());

		SpannableStringBuilder style = new SpannableStringBuilder(builder);
		int position = app.currentUser.nick.length();
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.main_orange)), 0, position,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		position += 5;
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.main_orange)), position,
				position + eventBeginDate.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		position += eventBeginDate.length() + 3;
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.main_orange)), position,
				position + event.getEventName().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Adds the event name plus one fixed character, then the batch digits. For batch 12 this
		// adds 2, and the span covers those two digits by stepping back from the new position.
		position += event.getEventName().length() + 1;
		position += String.valueOf(winners.getBatch().intValue()).length();
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.main_orange)), position - String.valueOf(winners.getBatch().intValue()).length(),
				position,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Skips the six fixed characters between the batch and the sponsor name.
		position += 6;
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.main_orange)), position,
				position + winners.getLevelPrize().getSponsorName().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		position += winners.getLevelPrize().getSponsorName().length() + 3;
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.main_orange)), position,
				position + winners.getLevelPrize().getPrizeName().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		descriptionText.setText(style);

		// Prize type "1" means online pickup. Every other value, including null, takes the offline
		// branch.
		if ("1".equals(winners.getLevelPrize().getGetPrizeType())) {

			onlinePrizeLayout.setVisibility(View.VISIBLE);
			offlinePrizeLayout.setVisibility(View.GONE);
			
			
			
			if(winners.getLevelPrize().getPrizeAddress()!=null){
				String onlineAddress = winners.getLevelPrize().getPrizeAddress().getOnlineAddress();
				if(onlineAddress!=null){
					String value = getString(R.string.hint19award_online_address) + onlineAddress;
					SpannableStringBuilder styleAddress = new SpannableStringBuilder(
							value);
					// The highlight starts at offset 5, so it lines up with the address only when
					// the hint string resource is five characters long.
					styleAddress.setSpan(new ForegroundColorSpan(getResources().getColor(
							R.color.main_orange)), 5,
							5 + onlineAddress.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					onlineAddressText.setText(styleAddress);
				}
			}
		} else {
			onlinePrizeLayout.setVisibility(View.GONE);
			offlinePrizeLayout.setVisibility(View.VISIBLE);

			// The offline address is shown only when it exists and is non-empty. Otherwise the
			// text keeps its layout content.
			if (winners.getLevelPrize().getPrizeAddress() != null
					&& winners.getLevelPrize().getPrizeAddress().getAddress() != null
					&& !"".equals(winners.getLevelPrize().getPrizeAddress().getAddress())) {
				String value = getString(R.string.hint19award_offline_address) + winners.getLevelPrize().getPrizeAddress().getAddress();
				SpannableStringBuilder styleAddress = new SpannableStringBuilder(
						value);
				styleAddress.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.main_orange)), 5,
						5 + winners.getLevelPrize().getPrizeAddress().getAddress().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				prizeAddressText.setText(styleAddress);
			}

		}

		// The map button needs an address with both coordinates above zero, so longitude 116.4
		// with latitude 0 hides it. This also ensures the address is non-null whenever the
		// mapButton click handler reads it.
		if ((winners.getLevelPrize().getPrizeAddress() == null || winners
				.getLevelPrize().getPrizeAddress().getLongitude() <= 0)
				|| (winners.getLevelPrize().getPrizeAddress() == null || winners
						.getLevelPrize().getPrizeAddress().getLatitude() <= 0)) {
			mapButton.setVisibility(View.GONE);
		} else {
			mapButton.setVisibility(View.VISIBLE);
		}

		// If QR encoding fails, the error is logged and the image keeps its previous content.
		String winnerJson = buildWinnerJson();
		try {
			Bitmap qrCodeBitmap = CommonUtils.createQrCode(winnerJson);
			qrCodeImage.setImageBitmap(qrCodeBitmap);
		} catch (WriterException e) {
			Log.e(logTag, e.getMessage(), e);
		}
	}

	// payload shown as QR code for the organizer to scan
	private String buildWinnerJson() {
		// Nests the data object under an ezoutdoor object that also carries op Winners. Text
		// values go through Base64Util, while the ids, level, isGet and prize type are stored as
		// they are.
		JSONObject topObj = new JSONObject();
		try {
			JSONObject ezObj = new JSONObject();
			ezObj.put("op", "Winners");
			JSONObject dataObj = new JSONObject();
			dataObj.put("userName", Base64Util.encodeBase64(app.currentUser.nick));
			dataObj.put("eventName", Base64Util.encodeBase64(event.getEventName()));
			dataObj.put("winnerId", winners.getWinnerId());
			dataObj.put("winnerIdentify", winners.getWinnerIdentify());

			if (winners.getLevelPrize().getPrizeName() != null) {

				dataObj.put("prizeName", Base64Util.encodeBase64(winners.getLevelPrize().getPrizeName()));
			}

			// A single space is the default, so the prizeAddress key is always present. It is
			// replaced by the offline address, or by the online address when prize type is "1", if
			// that address exists.
			dataObj.put("prizeAddress", " ");

			if (!"1".equals(winners.getLevelPrize().getGetPrizeType())) {
				if(winners.getLevelPrize().getPrizeAddress()!=null && winners.getLevelPrize().getPrizeAddress().getAddress()!=null){
					dataObj.put("prizeAddress", Base64Util.encodeBase64(winners.getLevelPrize().getPrizeAddress().getAddress()));
				}
			} else {
				if(winners.getLevelPrize().getPrizeAddress()!=null && winners.getLevelPrize().getPrizeAddress().getOnlineAddress()!=null){
					dataObj.put("prizeAddress", Base64Util.encodeBase64(winners.getLevelPrize().getPrizeAddress()
							.getOnlineAddress()));
				}
			}

			if (winners.getLevelPrize().getSponsorName() != null) {
				dataObj.put("sponsorName", Base64Util.encodeBase64(winners.getLevelPrize().getSponsorName()));
			}
			dataObj.put("level", winners.getLevelPrize().getLevel());
			dataObj.put("isGet", winners.getIsGet());
			dataObj.put("prizeId", winners.getLevelPrize().getPrizeId());
			dataObj.put("prizeType", winners.getLevelPrize().getGetPrizeType());
			ezObj.put("data", dataObj);
			topObj.put("ezoutdoor", ezObj);
		} catch (JSONException e) {
			// topObj receives its only entry last, so an error at any earlier step makes this
			// method return an empty object string.
			Log.e(logTag, e.getMessage(), e);
		}
		return topObj.toString();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.backButton:
			finishActivity();
			break;
		case R.id.shareButton:
			tryDownloadUpdate();
			break;

		case R.id.sponsorLinkView:
			// Opens the sponsor URL in whatever app handles VIEW. Any exception, such as no app
			// able to handle the URI, is swallowed and the click does nothing.
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(winners.getLevelPrize()
						.getSponsorUrl());
				intent.setData(content_url);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case R.id.mapButton:

			// Runs only while the map button is visible, which showWinnerView allows only with an
			// address and positive coordinates. It passes the fixed type value 2 and the user id
			// along with the location.
			Bundle bundle = new Bundle();
			bundle.putInt("type", 2);
			bundle.putInt("oId", app.currentUser.id);
			bundle.putDouble("longitude", winners.getLevelPrize()
					.getPrizeAddress().getLongitude());
			bundle.putDouble("latitude", winners.getLevelPrize()
					.getPrizeAddress().getLatitude());
			bundle.putString("address", winners.getLevelPrize()
					.getPrizeAddress().getAddress());

			openActivityWithBundle(IBaiduMapActivity.class, bundle);

			break;
		case R.id.scanButton:

			// Hands event and winners to the scanner screen. CLEAR_TOP closes any activities above
			// an existing scanner instance in the task instead of stacking another one.
			Intent intent = new Intent(this, MCaptureActivity.class);
			Bundle captureBundle = new Bundle();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			captureBundle.putSerializable("event", event);
			captureBundle.putSerializable("winners", winners);
			intent.putExtras(captureBundle);
			startActivity(intent);

			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onItemChosen(int position) {
		// Choice 2 does nothing. Any other choice saves a screenshot to a file under the image
		// path on external storage, named from the event id and the current time in milliseconds.
		// It then passes the path and the capture result to uploadEventPhoto. Choice 1 first sets
		// isClosed.
		if (position != 2) {
			String screenshotPath = Environment.getExternalStorageDirectory()
					.getPath() + ServerApi.imagePath + event.getEventId() + "_"
					+ new Date().getTime() + ".jpg";
			if (position == 1) {
				isClosed = true;
			}
			uploadEventPhoto(screenshotPath, ScreenShot.captureToFile(AwardActivity.this, new File(
					screenshotPath)));

		}
	}

	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	protected void downloadWelcomeImage() {
		messageText = (HandyTextView) findViewById(R.id.messageText);
		statusText = (HandyTextView) findViewById(R.id.statusText);
		descriptionText = (HandyTextView) findViewById(R.id.descriptionText);

		onlineAddressText = (HandyTextView) findViewById(R.id.onlineAddressText);
		sponsorLinkView = (HandyTextView) findViewById(R.id.sponsorLinkView);
		qrCodeImage = (ImageView) findViewById(R.id.qrCodeImage);
		prizeImage = (CacheView) findViewById(R.id.prizeImage);
		resultLayout = (LinearLayout) findViewById(R.id.resultLayout);
		resultLayout.setVisibility(View.GONE);
		onlinePrizeLayout = (LinearLayout) findViewById(R.id.onlinePrizeLayout);
		offlinePrizeLayout = (LinearLayout) findViewById(R.id.offlinePrizeLayout);
		prizeAddressText = (HandyTextView) findViewById(R.id.prizeAddressText);
		mapButton = (HandyTextView) findViewById(R.id.mapButton);

		scanButton = (Button) findViewById(R.id.scanButton);
	}

	/**
	 * Makes this activity the click listener for the sponsor link, the map button and the scan
	 * button; the clicks are handled in onClick.
	 */
	protected void downloadCelebrateImages() {
		sponsorLinkView.setOnClickListener(this);
		mapButton.setOnClickListener(this);

		scanButton.setOnClickListener(this);
	}

	@Override
	public void onLoad() {

	}

	@Override
	public void onRefresh() {

	}

	/**
	 * Restores state or reads extras, then sets up the views in the order later steps depend on,
	 * before updateView. The intent must carry extras. If it has no event extra, it needs a
	 * winners extra to supply the event.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui15event_award);

		// check saved instance state
		if (savedInstanceState != null) {
			onRestoreInstanceState(savedInstanceState);
		} else {
			event = (Event) getIntent().getExtras().getSerializable("event");
			if (getIntent().getExtras().getSerializable("winners") != null) {
				winners = (Winners) getIntent().getExtras().getSerializable(
						"winners");

			}
			if (getIntent().getExtras().getSerializable("treasure") != null) {
				treasure = (Treasure) getIntent().getExtras().getSerializable(
						"treasure");
			}
			if (event == null) {
				event = winners.getEvent();
			}
		}
		createCacheDirs();
		downloadWelcomeImage();
		downloadCelebrateImages();

		updateView();

	}

	// save bundles
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// All three models are saved, nulls included, so a restore gets back exactly which of
		// winners and treasure was set.
		super.onSaveInstanceState(outState);

		outState.putSerializable("event", event);
		outState.putSerializable("winners", winners);
		outState.putSerializable("treasure", treasure);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// onCreate calls this directly. The framework calls it again after onStart with the same
		// bundle, which assigns the same values a second time.
		super.onRestoreInstanceState(savedInstanceState);
		event = (Event) savedInstanceState.getSerializable("event");
		winners = (Winners) savedInstanceState.getSerializable("winners");
		treasure = (Treasure) savedInstanceState.getSerializable("treasure");
	}
}
