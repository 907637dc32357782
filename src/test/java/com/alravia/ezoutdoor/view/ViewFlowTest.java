/*
 * Builds the home banner's `ViewFlow` with an adapter of `Integer.MAX_VALUE` positions whose
 * labels repeat every three. It is started at position 3000 with a 5000 ms flip interval and laid
 * out at 480×200. The test advances the main looper's clock to check the automatic flip, then
 * sends swipes to move between positions and a swipe with no movement as a tap. Each tap should be
 * reported with the selected position.
 */
package com.alravia.ezoutdoor.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home screen's banner: an endless adapter started far from 0, flipping on by itself every
 * time span, moved by swipes, and reporting the tapped position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewFlowTest {

	@Test
	public void bannerFlipsBySwipeAndTimeAndReportsTheTappedPosition() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewFlow flow = new ViewFlow(activity, null);
		flow.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// A count this large makes the banner practically endless in both directions from
				// the start position.
				return Integer.MAX_VALUE;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = new TextView(activity);
				// Labels repeat over three: 3000 shows "banner 0" and 3001 shows "banner 1".
				view.setText("banner " + position % 3);
				return view;
			}
		});
		final List<Integer> taps = new ArrayList<Integer>();
		flow.setViewFlowOnItemClick(new BannerClickCallback() {
			@Override
			public void onBannerClick(int position) {
				taps.add(position);
			}
		});
		flow.setmSideBuffer(3);
		flow.setFlowIndicator(new CircleFlowIndicator(activity, null));
		flow.setTimeSpan(5000L);
		// 3000 is a multiple of 3, so the start shows "banner 0", and swipes back have room before
		// reaching 0.
		flow.setSelection(3000);
		flow.startAutoFlow();
		activity.setContentView(flow);
		flow.layout(0, 0, 480, 200);

		// Four seconds is short of the 5000 ms span, so there is no flip yet; one more second
		// reaches it.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(3000, flow.getSelectedItemPosition());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(3001, flow.getSelectedItemPosition());
		assertEquals("banner 1", ((TextView) flow.getSelectedView()).getText().toString());

		// Dragging to the right (x 100 to 400) goes back one position; dragging to the left twice
		// goes forward two.
		swipe(flow, 100, 400);
		assertEquals(3000, flow.getSelectedItemPosition());
		swipe(flow, 400, 100);
		swipe(flow, 400, 100);
		assertEquals(3002, flow.getSelectedItemPosition());

		// A swipe with no horizontal movement counts as a tap and reports the selected position,
		// 3002.
		swipe(flow, 200, 200);
		assertEquals(1, taps.size());
		assertEquals(3002, (int) taps.get(0));
	}

	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}
}
