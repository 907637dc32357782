/*
 * Shows one randomly chosen treasure question for an event, with its answers and an optional image
 * or audio clip. onCreate reads eventName and eventId from the intent extras, starts a fetch task,
 * finds the views and creates the media player. createCacheDirs picks a question from questions,
 * falling back to the cache entry for the event, and then sets up the media views and the answer
 * list for it. Audio is driven by firstPlay, playing and playPosition. The first toggle prepares
 * the player asynchronously, later toggles resume from the saved position through startPlayback,
 * and a reset sends the next toggle back through preparation. onDestroy frees the GIF drawable and
 * then resets and releases the player.
 */
package com.alravia.ezoutdoor.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.TreasureAnswer;
import com.alravia.ezoutdoor.model.TreasureQuestion;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

public class EventQuestionsDetailsActivity extends BaseActivity implements View.OnClickListener,
		OnRefreshListener {

	private HandyTextView titleView;
	private HandyTextView eventNameView;
	private ImageView coverView;
	private CacheView cacheView;
	private HandyTextView questionContentView;
	private ImageButton closeButton;
	Button submitButton;

	private ListView answerList;
	protected AnswerListAdapter answerAdapter;
	private String eventName;

	MediaPlayer mediaPlayer;

	Handler handler;

	Runnable progressUpdater;
	/**
	 * Handed to CacheView when a question image is loaded.
	 */
	Handler imageHandler = new HideProgressHandler(this);

	private final MediaPlayer.OnCompletionListener onCompletionListener = new AudioCompletionListener(
			this);
	private final MediaPlayer.OnPreparedListener onPreparedListener = new MediaPreparedListener(this);

	/**
	 * True while the player holds a data source that has not been prepared yet; resetPlayer sets
	 * it back to true.
	 */
	private boolean firstPlay = true;

	GifImageView gifView;
	LinearLayout bottomLayout;
	ImageView playButton;
	SeekBar progressBar;
	HandyTextView subtitleView;
	static final String LOG_TAG = EventQuestionsDetailsActivity.class.getName();
	boolean playing;

	/**
	 * Playback position in milliseconds, saved on pause and passed to seekTo when playback
	 * resumes.
	 */
	int playPosition;
	Integer eventId;
	TreasureQuestion currentQuestion;
	int randomIndex;
	int questionCount;
	boolean answered;
	List<TreasureQuestion> questionList;

	private int selectedIndex = -1;

	private void initViews() {
		// titleView holds the back control and eventNameView holds the title text, which
		// downloadCelebrateImages fills with the event name.
		titleView = (HandyTextView) findViewById(R.id.subnav_back);
		eventNameView = (HandyTextView) findViewById(R.id.subnav_title);
		coverView = (ImageView) findViewById(R.id.subnav_icon);
		titleView.setOnClickListener(this);
		coverView.setVisibility(View.GONE);
	}

	private void initDefaults() {

	}

	/**
	 * Switches between playing and paused. The first play only calls prepareAsync, and the
	 * prepared listener takes over from there. Later plays call startPlayback directly. playing
	 * becomes true at once, even before preparation has finished.
	 */
	private void togglePlayback() {
		if (mediaPlayer != null) {
			if (!playing) {

				playButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				gifView.setVisibility(View.VISIBLE);

				if (firstPlay) {
					firstPlay = false;

					mediaPlayer.prepareAsync();
				} else {
					startPlayback();
				}

				playing = true;
			} else {
				// The position is saved only when the player is actually running, so pausing an
				// unprepared player keeps the old position.
				if (mediaPlayer.isPlaying()) {
					playPosition = mediaPlayer.getCurrentPosition();
					mediaPlayer.pause();
				}

				playButton.setBackgroundResource(R.drawable.play_mark);

				playing = false;
			}
		}
	}

	Boolean flag = true;
	boolean[] answeredFlags = new boolean[5];

	/**
	 * Only type reaches QuestionFetchTask; offset is not passed on.
	 */
	private void requestAnswers(int type, int offset) {
		executeTask(new QuestionFetchTask(this, type));
	}

	List<Integer> selectedAnswerIds = new ArrayList<Integer>();

	void showQuestion(TreasureQuestion question, List<Integer> answerIds) {
		// Hands the question and the chosen answer ids to QuestionSaveTask rather than showing
		// anything directly.
		executeTask(new QuestionSaveTask(this, question, answerIds));
	}

	/**
	 * When questions is empty, the list is read from the cache key made of eventId followed by
	 * "treasureQuestion", so eventId 7 gives "7treasureQuestion". Each call draws a new uniform
	 * index, so the same question can come up again. If no list is found, the previously chosen
	 * currentQuestion is returned unchanged, which is null before the first pick.
	 */
	private TreasureQuestion loadRandomQuestion() {
		if (questions == null || questions.size() <= 0) {

			if ((ArrayList) app.cache.getAsObject(eventId + "treasureQuestion") != null) {
				questions = (ArrayList) app.cache.getAsObject(eventId + "treasureQuestion");
			}
		}
		if (questions != null && questions.size() > 0) {
			Random rand = new Random();
			randomIndex = rand.nextInt(questions.size());
			currentQuestion = questions.get(randomIndex);

		}
		return currentQuestion;
	}

	ArrayList<Integer> selectedIds = new ArrayList<Integer>();

	protected ArrayList<TreasureQuestion> questions = new ArrayList<TreasureQuestion>();
	protected List<TreasureAnswer> answers = new ArrayList<TreasureAnswer>();

	protected ArrayList<TreasureAnswer> selectedAnswers = new ArrayList<TreasureAnswer>();

	private void initMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setVolume(1.0f, 1.0f);
	}

	/**
	 * The background is cast to GifDrawable and recycled. gifView is then set to null, so this
	 * runs only from onDestroy.
	 */
	private void releaseGif() {
		if (gifView != null) {
			gifView.setVisibility(View.GONE);
			gifView.destroyDrawingCache();
			if (gifView.getBackground() != null) {
				((pl.droidsonroids.gif.GifDrawable) gifView.getBackground()).recycle();
			}
			gifView = null;
		}
	}

	/**
	 * Needs handler and progressUpdater, which are created in the audio branch of createCacheDirs.
	 * The seek bar maximum is set to the clip duration in milliseconds so that progress values
	 * line up with player positions.
	 */
	final void startPlayback() {

		gifView.setVisibility(View.GONE);
		playButton.setBackgroundResource(R.drawable.pause_mark);
		playButton.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		mediaPlayer.seekTo(playPosition);
		progressBar.setMax(mediaPlayer.getDuration());
		mediaPlayer.start();
		handler.post(progressUpdater);
	}

	/**
	 * stop is called only while the player is running. reset returns the player to idle, which is
	 * why firstPlay becomes true and the next play prepares again.
	 */
	final void resetPlayer() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			firstPlay = true;
		}
	}

	/* (non-Javadoc)
	 * @see com.alravia.ezoutdoor.BaseActivity#finishActivity()
	 */
	@Override
	public void finishActivity() {
		// Calls Activity.finish directly instead of BaseActivity's finishActivity.
		super.finish();
	}

	/**
	 * Finds the question, answer and media views, hides the bottom action holder, and attaches the
	 * answer adapter and the submit, close and answer-item listeners.
	 */
	protected void downloadWelcomeImage() {
		questionContentView = (HandyTextView) findViewById(R.id.tv_content);
		closeButton = (ImageButton) findViewById(R.id.btn_close);
		answerList = (ListView) findViewById(R.id.swipe_listview);
		submitButton = (Button) findViewById(R.id.btn_submit);
		cacheView = (CacheView) findViewById(R.id.image_item);
		gifView = (GifImageView) findViewById(R.id.imageView);
		bottomLayout = (LinearLayout) findViewById(R.id.action_holder);
		playButton = (ImageView) findViewById(R.id.button_play);
		subtitleView = (HandyTextView) findViewById(R.id.subnav_subtitle);
		progressBar = (SeekBar) findViewById(R.id.mediacontroller_progress);
		bottomLayout.setVisibility(View.GONE);
		answerAdapter = new AnswerListAdapter(this);
		answerList.setAdapter(answerAdapter);
		submitButton.setOnClickListener(new SubmitAnswerClickListener(this));
		closeButton.setOnClickListener(new SkipQuestionClickListener(this));
		answerList.setOnItemClickListener(new AnswerItemClickListener(this));
	}

	protected void downloadCelebrateImages() {
		eventNameView.setText(eventName);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.subnav_back: {
			finishActivity();
			break;
		}

		case R.id.button_play: {
			togglePlayback();
			break;
		}

		default: {
			break;
		}
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Here the window feature is requested even before super.onCreate; it only has to come
		// before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_default_widget);
		// The activity expects extras. getInt gives 0 if eventId is missing, which changes the
		// cache key used by loadRandomQuestion.
		Bundle bundle = this.getIntent().getExtras();
		eventName = bundle.getString("eventName");
		eventId = bundle.getInt("eventId");

		requestAnswers(1, 0);
		initViews();
		downloadWelcomeImage();
		initDefaults();
		downloadCelebrateImages();
		initMediaPlayer();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// Releasing in this order frees the GIF first, then stops and resets the player, and
		// finally nulls it, so later null checks skip it.
		super.onDestroy();
		releaseGif();
		resetPlayer();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		// Returns false for every key, matching the question list screen.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.alravia.ezoutdoor.view.OnRefreshListener#onRefresh()
	 */
	@Override
	public void onRefresh() {

	}

	/**
	 * Rebuilds the screen for a newly picked question. If no question can be found and none was
	 * shown before, nothing changes.
	 */
	public void createCacheDirs() {
		currentQuestion = loadRandomQuestion();
		if (currentQuestion != null) {
			// Type "1" shows an image and type "2" sets up audio. Any other type, or a missing
			// url, hides all media views. Audio of the previous question is stopped first.
			resetPlayer();
			playing = false;
			if (handler != null) {
				// Stops progress updates posted for the previous question's audio.
				handler.removeCallbacks(progressUpdater);
			}
			if ("1".equals(currentQuestion.getQuestionType()) && currentQuestion.getUrl() != null) {
				gifView.setVisibility(View.VISIBLE);
				cacheView.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				// The question url is relative and is appended to ServerApi.ossRootUrl; the full
				// url is also kept as the view tag.
				String url = ServerApi.ossRootUrl + currentQuestion.getUrl();
				cacheView.setTag(url);
				cacheView.setOnClickListener(this);
				cacheView.setImageFromUrlWithHandler(url, R.drawable.default_remote_pic,
						imageHandler);
			} else if ("2".equals(currentQuestion.getQuestionType())
					&& currentQuestion.getUrl() != null) {
				// A fresh seek listener is attached for each audio question.
				progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
				gifView.setVisibility(View.GONE);
				cacheView.setVisibility(View.GONE);
				playButton.setVisibility(View.VISIBLE);
				Uri sourceUri = Uri.parse(ServerApi.ossRootUrl + currentQuestion.getUrl());
				// The parsed URI is stored on the play button and read back from its tag for
				// setDataSource below.
				playButton.setTag(sourceUri);
				playButton.setOnClickListener(this);
				if (handler == null) {
					handler = new Handler();
				}
				if (progressUpdater == null) {
					progressUpdater = new PlaybackProgressUpdater(this);
				}
				// A new clip always starts from the beginning rather than from the last question's
				// position.
				playPosition = 0;
				playing = false;
				// setDataSource is valid only on an idle player, hence the reset first. A failed
				// source is logged and hides the play button, which leaves the player without data.
				mediaPlayer.reset();
				mediaPlayer.setLooping(false);
				mediaPlayer.setOnPreparedListener(onPreparedListener);
				mediaPlayer.setOnCompletionListener(onCompletionListener);

				try {
					mediaPlayer.setDataSource(this, (Uri) playButton.getTag());
				} catch (IOException e) {
					Log.e(LOG_TAG, e.getMessage(), e);
					playButton.setVisibility(View.GONE);
				}
			} else {
				gifView.setVisibility(View.GONE);
				cacheView.setVisibility(View.GONE);
				playButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}

			questionContentView.setText(currentQuestion.getQuestionContent());

			// answers is cleared and refilled in place and the adapter is notified, so the list
			// shows the new question's answers.
			answers.clear();
			if (currentQuestion.getTreasureAnswerList() != null
					&& currentQuestion.getTreasureAnswerList().size() > 0) {
				answers.addAll(currentQuestion.getTreasureAnswerList());
				answerAdapter.setSelectAll(true);
				answerAdapter.notifyDataSetChanged();
				submitButton.setVisibility(View.VISIBLE);
			} else {
				answerAdapter.notifyDataSetChanged();
				// With no answers there is nothing to submit, so the submit button is hidden.
				submitButton.setVisibility(View.GONE);
			}
		}
	}
}
