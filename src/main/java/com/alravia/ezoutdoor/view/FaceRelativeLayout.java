/*
 * Implements the chat input bar: after inflation it finds its child views, builds a swipeable
 * emoji pager, and switches among the keyboard, an emoji panel and an options panel when the user
 * taps. onFinishInflate loads the emoji pages from EmojiManager before initViews, because creating
 * the pages needs that list. The pager holds one GridView per emoji page, with a transparent
 * placeholder page at each end, and a row of dots that uses the same indices. currentPage, which
 * is the pager position minus 1, selects the adapter that onItemClick reads. A tapped emoji is
 * either a delete key that trims the text before the cursor, or it is appended as image text and
 * reported to the listener.
 */
package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.EmojiAdapter;
import com.alravia.ezoutdoor.adapter.EmojiViewPagerAdapter;
import com.alravia.ezoutdoor.model.ChatEmoji;
import com.alravia.ezoutdoor.net.EmojiManager;

import java.util.ArrayList;
import java.util.List;

public class FaceRelativeLayout extends RelativeLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	ViewPager viewPager;
	/**
	 * Emoji grouped by page. loadPages assigns EmojiManager's list by reference and does not copy
	 * it. Each inner list gets one grid and one adapter.
	 */
	private List<List<ChatEmoji>> pages;
	/**
	 * Pager pages: a placeholder, then one grid per emoji page, then another placeholder, so the
	 * size is pages.size() + 2.
	 */
	private ArrayList<View> pageViews;
	/**
	 * Adapters in emoji-page order, so the adapter at index i backs pager position i + 1.
	 */
	private List<EmojiAdapter> adapters;
	/**
	 * One dot per pager page, with the same indices as pageViews.
	 */
	ArrayList<ImageView> dots;
	private LinearLayout dotsContainer;
	private EditText input;
	private Button optionsButton;
	private ImageView faceButton;
	private LinearLayout optionsPanel;
	private View facePanel;
	/**
	 * Index into adapters of the page on screen, kept as the pager position minus 1.
	 */
	int currentPage = 0;
	private RelativeLayout inputBox;
	private Context context;
	private OnEmojiSelectedListener corpusListener;

	public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FaceRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}
	
	private void loadPages() {
		// Fetches only while nothing is loaded, so later calls keep the list that was first
		// assigned.
		if (pages == null || pages.size() <= 0) {
			pages = EmojiManager.getInstance().pages;
		}
	}

	/**
	 * initView
	 * 
	 */
	private void initViews() {
		// The order matters: findViews sets the pager and dot container used later, and createDots
		// sizes itself from the pageViews that createPages builds. If an exception occurs, it is
		// logged and the remaining steps are skipped.
		try {
			findViews();
			createPages();
			createDots();
			setupPager();
		} catch (Exception e) {
			Log.e("View", e.getMessage(), e);
		}
	}

	/**
	 * hide keyboard
	 * 
	 */
	private void hideKeyboard() {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The window token of the panel identifies this window to the input method.
			imm.hideSoftInputFromWindow(facePanel.getWindowToken(), 0); 
	}

	/**
	 * retrieve views by id
	 * 
	 */
	private void findViews() {
		viewPager = (ViewPager) findViewById(R.id.emoji_vPager);
		input = (EditText) findViewById(R.id.msgInput);
		dotsContainer = (LinearLayout) findViewById(R.id.dotsContainer);
		input.setOnClickListener(this);

		faceButton = (ImageView) findViewById(R.id.faceBtn);
		faceButton.setOnClickListener(this);
		facePanel = findViewById(R.id.facePanel);

		optionsPanel = (LinearLayout) findViewById(R.id.optionsPanel);

		optionsButton = (Button) findViewById(R.id.optionsBtn);
		optionsButton.setOnClickListener(this);
		// others
		inputBox = (RelativeLayout) findViewById(R.id.editParent);
	}

	/**
	 * pagerView inside
	 * 
	 */
	private void createPages() {
		pageViews = new ArrayList<View>();
		//blank placeholder page at the start
		View numView = new View(context);
		numView.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(numView);
		//for expression
		adapters = new ArrayList<EmojiAdapter>();
		// Each emoji page becomes a 7-column transparent grid whose taps go to onItemClick.
		for (int i = 0; i < pages.size(); i++) {
			GridView view = new GridView(context);
			EmojiAdapter adapter = new EmojiAdapter(context, pages.get(i));
			view.setAdapter(adapter);
			adapters.add(adapter);
			view.setOnItemClickListener(this);
			view.setNumColumns(7);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}
		//blank placeholder page at the end
		View blankPage = new View(context);
		blankPage.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(blankPage);
	}

	/**
	 * point
	 * 
	 */
	private void createDots() {
		dots = new ArrayList<ImageView>();
		
		// Example: 3 emoji pages give 5 pager pages and 5 dots; dots 0 and 4 are hidden, and dot 1
		// starts focused.
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView iv = new ImageView(this.context);
			iv.setBackgroundResource(R.drawable.dot_background);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			params.leftMargin = 10;
			params.rightMargin = 10;
			// These sizes and margins are raw pixels and are not scaled by density.
			params.width = 8;
			params.height = 8;
			dotsContainer.addView(iv,params);

			// placeholder pages get no visible dot
			if (i == 0 || i == pageViews.size() - 1) {
				iv.setVisibility(View.GONE);
			}

			// first item selected
			if (i == 1) {
				iv.setBackgroundResource(R.drawable.dot_focused);
			}
			dots.add(iv);
		}
	}

	private void setupPager() {
		viewPager.setAdapter(new EmojiViewPagerAdapter(pageViews));
		// Position 1 is the first real page, which skips the leading placeholder and matches
		// currentPage 0.
		viewPager.setCurrentItem(1);
		currentPage = 0;
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				//every time we start at position 1
				currentPage= position-1;
				highlightDot(position);
				//if it is at end/start of the list, loop automatically
				if(position == dots.size()-1 || position == 0){
					// Landing on placeholder 0 jumps to position 1, and landing on the trailing
					// placeholder jumps to the last real page. That setCurrentItem call fires
					// onPageSelected again, which recomputes currentPage for the real page.
					if (position == 0) {
						viewPager.setCurrentItem( position + 1 );
						((ImageView) dots.get(1)).setBackgroundResource( R.drawable.dot_focused );
					} else {
						viewPager.setCurrentItem( position - 1 );
						((ImageView) dots.get(position-1)).setBackgroundResource( R.drawable.dot_focused );
					}
					
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public void highlightDot(int position) {
		// Starts at 1 so the hidden leading dot is never changed. Every other dot is reset, so
		// only the dot at position keeps the focused image.
		for (int i = 1; i < dots.size(); i++) {
			if(position == i){
				dots.get(i).setBackgroundResource(R.drawable.dot_focused);
			}else {
				dots.get(i).setBackgroundResource(R.drawable.dot_background);
			}
		}

	}


	public boolean hideFacePanel() {
		// Returns true only when the panel was visible and has just been hidden, so the caller
		// knows whether anything changed.
		boolean changed = facePanel.getVisibility() == View.VISIBLE;
		// if state changed
		if (changed) {
			facePanel.setVisibility(View.GONE);// then hide
			return true;
		}
		return false;
	}



	@Override
	public void onClick(View source) {
		switch (source.getId()) {
		case R.id.msgInput:// input box
			// Tapping the text field restores the face icon and closes both panels.
			faceButton.setImageResource(R.drawable.face);
			facePanel.setVisibility(View.GONE);
			optionsPanel.setVisibility(View.GONE);
			inputBox.setBackgroundResource(R.drawable.chat_input_box);
			break;
		case R.id.faceBtn:// expression
			if (facePanel.getVisibility() == View.VISIBLE) {
				// if state is show,then press it faceBtn will gone
				faceButton.setImageResource(R.drawable.face);
				facePanel.setVisibility(View.GONE);

			} else {
				// state is gone, then pressed it face will show
				loadPages();
				// While the emoji panel is open, the button shows the keyboard image. The options
				// panel and the soft keyboard are closed so that only one input area is open.
				faceButton.setImageResource(R.drawable.keyboard);
				facePanel.setVisibility(View.VISIBLE);
				optionsPanel.setVisibility(View.GONE);
				hideKeyboard();
			}
			break;

		case R.id.optionsBtn:// option button
			if (optionsPanel.getVisibility() == View.VISIBLE) {
				// if state is show,then press it options will gone
				optionsPanel.setVisibility(View.GONE);
			} else {
				// state is gone, then pressed it options will show
				optionsPanel.setVisibility(View.VISIBLE);
				// Opening options closes the emoji panel and resets its icon, as the face button
				// does in reverse.
				facePanel.setVisibility(View.GONE);
				faceButton.setImageResource(R.drawable.face);
				hideKeyboard();
			}
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// pages must be set before initViews, because createPages iterates over it.
		loadPages();
		initViews();
	}
	//emoji item clicked
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// currentPage picks the adapter of the visible page, and position is the cell within that
		// grid. Example: pager position 2 gives currentPage 1, the second emoji page.
		ChatEmoji emoji = (ChatEmoji)(adapters.get(currentPage).getItem(position));
		if (emoji.getId() == R.drawable.emoji_del) {//emoji of delete icon
			int selection = input.getSelectionStart();
			String text = input.getText().toString();
			// Example: the text "hi[abc]" with the cursor at 7 ends in "]", lastIndexOf finds "["
			// at 2, and 2..7 is deleted, leaving "hi". If there is no "[" before the cursor, only
			// one character is removed.
			if (selection > 0) {
				String text2 = text.substring(selection - 1, selection);
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("[", selection - 1);
					int end = selection;
					if (start >= 0) {
						input.getText().delete(start, end);
						return;
					}
				}
				input.getText().delete(selection - 1, selection);
			}
		}
		// Only emoji with a character are inserted. The listener is told first, then EmojiManager
		// builds a span from the image id and text, which append adds at the end of the text
		// rather than at the cursor.
		if (!TextUtils.isEmpty(emoji.getCharacter())) {
			if (corpusListener != null) {
				this.corpusListener.onEmojiSelected(emoji);
			}
			SpannableString spannableString = EmojiManager.getInstance().buildImageText(getContext(), emoji.getId(),
					emoji.getCharacter());
			input.append(spannableString);
		}
		
	}

	public void setOnCorpusSelectedListener(OnEmojiSelectedListener listener) {
		this.corpusListener = listener;
	}
}
