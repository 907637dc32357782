/*
 * Shows one prize win and lets the user request its exchange. onCreate builds a Winners/LevelPrize
 * pair, plus the event name, user name and prize address. These come from a saved Bundle, or else
 * from Intent extras, where a companyId extra decides between plain strings and Base64-decoded
 * ones. View setup then runs in a fixed order: title bar, view binding and prize image, click
 * listeners, and finally refreshVisibility, which fills the text through fillAwardInfo. The
 * exchange button hands the work to an ExchangeAwardTask. The winner and the three strings go into
 * the instance state so a recreated activity redraws the same award.
 */
package com.alravia.ezoutdoor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.LevelPrize;
import com.alravia.ezoutdoor.model.Winners;
import com.alravia.ezoutdoor.net.Base64Util;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;

public class ExchangeAwardActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnLoadListener, OnRefreshListener {
	static final String TAG = ExchangeAwardActivity.class.getName();
	private HandyTextView titleText;
	private HandyTextView backButton;

	private HandyTextView userNameText;
	private HandyTextView summaryText;
	private HandyTextView sponsorText;
	private HandyTextView statusText;
	private HandyTextView addressText;
	
	Button exchangeButton;
	/**
	 * Holds the winner record and its LevelPrize. fillAwardInfo and downloadWelcomeImage read the
	 * LevelPrize without a null check, so it must be set before either runs.
	 */
	Winners winners;
	
	private String userName;
	private String eventName;
	private String prizeAddress;
	private LinearLayout contentLayout;
	private HandyTextView emptyView;
	private CacheView prizeImage;
	
	/**
	 * Binds the title bar: the back view gets this activity as its click listener and the title
	 * shows the my-award string.
	 */
	private void tryDownloadUpdate() {
		backButton = (HandyTextView) findViewById(R.id.bn_back);
		titleText = (HandyTextView) findViewById(R.id.tv_top_title);
		backButton.setOnClickListener(this);
		titleText.setText(R.string.title_my_award);
		
	}
	
	/**
	 * Builds three texts with orange ForegroundColorSpans whose offsets are fixed to the lengths
	 * of the literal and resource prefixes. eventName, prizeAddress and the prize and sponsor
	 * names must be non-null, because their length() sets the span ends.
	 */
	private void fillAwardInfo(){
		
		userNameText.setText(userName);
		// An isGet of exactly "1" marks the prize as already collected: the exchange button leaves
		// the layout and the status line says so. Any other value, including null, leaves both as
		// the layout defines them.
		if("1".equals(winners.getIsGet())) {
			exchangeButton.setVisibility(View.GONE);
			statusText.setText(getResources().getString(R.string.had_exchanged));
		}
		
		// highlight the event name and the prize level
		StringBuilder sb = new StringBuilder();
		sb.append("在").append(this.eventName).append("活动中,获得").append(
				winners.getLevelPrize().getLevel()).append("等奖");
		SpannableStringBuilder builder = new SpannableStringBuilder(sb);
		ForegroundColorSpan span = new ForegroundColorSpan(getResources()
				.getColor(R.color.orange));
		// The leading literal is one character, so the event name occupies [1, 1+len). Example:
		// eventName "Hike" gives a span from 1 to 5.
		builder.setSpan(span, 1, 1 + this.eventName.length(),
				android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan span2 = new ForegroundColorSpan(getResources()
				.getColor(R.color.orange));
		// Six literal characters follow the name, so the level starts at 7+len and the span covers
		// one character. With "Hike" and level 3 the span runs from 11 to 12 and colours the "3".
		builder.setSpan(span2, 7 + this.eventName.length(), 8 + this.eventName.length(),
				android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		summaryText.setText(builder);
		
		// highlight the prize name and the sponsor name
		StringBuilder prizeText = new StringBuilder(getString(R.string.prize_name)).append(winners.getLevelPrize().getPrizeName())
		.append(",此奖品由").append(winners.getLevelPrize().getSponsorName()).append("提供");
		SpannableStringBuilder prizeBuilder = new SpannableStringBuilder(prizeText);
		ForegroundColorSpan span3 = new ForegroundColorSpan(getResources()
				.getColor(R.color.orange));
		// Offset 5 assumes the prize_name resource text is five characters long; the span then
		// covers exactly the prize name.
		prizeBuilder.setSpan(span3, 5, 5 + winners.getLevelPrize().getPrizeName().length(),
				android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan span4 = new ForegroundColorSpan(getResources()
				.getColor(R.color.orange));
		// The literal between the two names is five characters, so the sponsor starts at
		// 10+nameLen. Example: prize "Tent" (4) and sponsor "Acme" (4) give a span from 14 to 18.
		prizeBuilder.setSpan(span4, 10 + winners.getLevelPrize().getPrizeName().length(), 10 + winners.getLevelPrize().getPrizeName().length() + winners.getLevelPrize().getSponsorName().length(),
				android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sponsorText.setText(prizeBuilder);
		
		String strAddress ;
		// prizeType went through String.valueOf, so a missing extra becomes "null". Like any value
		// other than "1", it selects the address prefix rather than the store prefix.
		if("1".equals(winners.getLevelPrize().getGetPrizeType())) {
			strAddress = new StringBuilder(getString(R.string.take_prize_store)).append(this.prizeAddress).toString();
			
		}
		else {
			strAddress = new StringBuilder(getString(R.string.address_prize_to)).append(this.prizeAddress).toString();
		}
		SpannableStringBuilder addressBuilder = new SpannableStringBuilder(strAddress);
		ForegroundColorSpan span5 = new ForegroundColorSpan(getResources()
				.getColor(R.color.orange));
		// Both prefix resources are taken to be five characters, so the span starts at 5 whichever
		// branch ran.
		addressBuilder.setSpan(span5, 5 , 5 + this.prizeAddress.length(),
				android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		addressText.setText(addressBuilder);
		
	}
	
	/**
	 * Runs the exchange through BaseActivity.executeTask; the task receives this activity.
	 */
	private void exchange(){
		executeTask(new ExchangeAwardTask(this));
	}

	/**
	 * Set only when the intent carries a companyId extra, which also makes sourceType 1. They are
	 * not in the saved instance state, so after recreation they hold 0 and null.
	 */
	int sourceType;
	String companyId;
	String prizeSource;
	
	/**
	 * With no winner, shows the empty view. Otherwise it shows the content block and fills it.
	 * downloadWelcomeImage hides the content first, so this call is what makes it visible.
	 */
	private void refreshVisibility() {
		if (winners == null) {
			emptyView.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			fillAwardInfo();
		}
	}

	/**
	 * Binds the award views and starts the prize image load. The content block stays hidden until
	 * refreshVisibility decides what to show.
	 */
	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	protected void downloadWelcomeImage() {
		emptyView = (HandyTextView) findViewById(R.id.tv_nonext);
		userNameText = (HandyTextView) findViewById(R.id.tv_userName);
		summaryText = (HandyTextView) findViewById(R.id.tv_eventName);
		sponsorText = (HandyTextView) findViewById(R.id.tv_prizeName);
		statusText = (HandyTextView) findViewById(R.id.tv_status);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		contentLayout.setVisibility(View.GONE);
		addressText = (HandyTextView) findViewById(R.id.tv_prize_address);
		prizeImage = (CacheView) findViewById(R.id.cv_logo);
		// Without a prize id there is no logo path to build, so the same fallback resource given
		// to setImageFromUrl is shown directly.
		if(winners.getLevelPrize().getPrizeId() != null){
			String prizelogoUrl = CommonUtils.getLogoPath(winners
					.getLevelPrize().getPrizeId());
			prizeImage.setImageFromUrl(prizelogoUrl,
				2130837868);
		} else {
			prizeImage.setImageResource(2130837868);
		}
		exchangeButton = (Button) findViewById(R.id.bn_exchange);
	}

	/**
	 * Must run after downloadWelcomeImage, which binds exchangeButton.
	 */
	protected void downloadCelebrateImages() {
		exchangeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bn_exchange:
			exchange();
			break;
		case R.id.bn_back:
			finishActivity();
			break;
		// Passes type 2, the current user's id and the prize address coordinates and text to the
		// map screen; the LevelPrize must carry a prize address here.
		case R.id.bn_prize_map:
			Bundle bundle = new Bundle();
			bundle.putInt("type", 2);
			bundle.putInt("oId", app.currentUser.id);
			bundle.putDouble("longitude", winners.getLevelPrize().getPrizeAddress().getLongitude());
			bundle.putDouble("latitude", winners.getLevelPrize().getPrizeAddress().getLatitude());
			bundle.putString("address", winners.getLevelPrize().getPrizeAddress().getAddress());
			openActivityWithBundle(IBaiduMapActivity.class, bundle);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exchange);
		// Restoring by hand here sets winners and the three strings before the view setup below
		// reads them.
		if (savedInstanceState != null) {
			this.onRestoreInstanceState(savedInstanceState);

		} else {
			winners = new Winners();
			winners.setWinnerId((Integer) this.getIntent().getExtras().get("winnerId"));
			winners.setWinnerIdentify((String) this.getIntent().getExtras().get("winnerIdentify"));
			winners.setIsGet((String) this.getIntent().getExtras().get("isGet"));
			
			LevelPrize levelPrize = new LevelPrize();
			levelPrize.setLevel((Integer) this.getIntent().getExtras().get("level"));
			levelPrize.setPrizeId((Integer) this.getIntent().getExtras().get("prizeId"));
			levelPrize.setGetPrizeType(String.valueOf(this.getIntent().getExtras().get("prizeType")));
			
			// A companyId extra selects plain-text extras and also sets sourceType, companyId and
			// prizeSource. Without it, the names and address arrive Base64-encoded and are decoded
			// here.
			if(this.getIntent().getExtras().get("companyId") != null) {
				sourceType = 1;
				this.companyId = (String) this.getIntent().getExtras().get("companyId");
				levelPrize.setPrizeName((String) this.getIntent().getExtras().get("prizeName"));
				levelPrize.setSponsorName((String) this.getIntent().getExtras().get("sponsorName"));
				this.eventName = (String) this.getIntent().getExtras().get("eventName");
				this.userName = (String) this.getIntent().getExtras().get("userName");
				this.prizeAddress = (String) this.getIntent().getExtras().get("prizeAddress");
				this.prizeSource = (String) this.getIntent().getExtras().get("prizeSource");
			}
			else {
				levelPrize.setPrizeName(Base64Util.decodeBase64((String) this.getIntent().getExtras().get("prizeName")));
				levelPrize.setSponsorName(Base64Util.decodeBase64((String) this.getIntent().getExtras().get("sponsorName")));
				
				this.eventName = Base64Util.decodeBase64((String) this.getIntent().getExtras().get("eventName"));
				this.userName = Base64Util.decodeBase64((String) this.getIntent().getExtras().get("userName"));
				this.prizeAddress = Base64Util.decodeBase64((String) this.getIntent().getExtras().get("prizeAddress"));
			}
			winners.setLevelPrize(levelPrize);
			
		}
		// Order matters: downloadCelebrateImages needs the button that downloadWelcomeImage binds,
		// and refreshVisibility fills views bound by both earlier calls.
		tryDownloadUpdate();
		downloadWelcomeImage();
		downloadCelebrateImages();
		refreshVisibility();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onLoad() {
		
	}

	@Override
	public void onRefresh() {
		
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads back the four values that onSaveInstanceState wrote, under the same keys.
		winners = (Winners) savedInstanceState.getSerializable("winners");
		this.eventName = (String) savedInstanceState.getSerializable("eventName");
		this.userName = (String) savedInstanceState.getSerializable("userName");
		this.prizeAddress = (String) savedInstanceState.getSerializable("prizeAddress");
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys here must match the ones onRestoreInstanceState reads, or the restored activity
		// starts with nulls.
		outState.putSerializable("winners", winners);
		outState.putSerializable("eventName", this.eventName);
		outState.putSerializable("userName", this.userName);
		outState.putSerializable("prizeAddress", this.prizeAddress);
	}
}
