/*
 * Wraps a three-item `ListView` in a `SwipeRefreshLayout` inside a Robolectric activity, counts
 * refresh and load callbacks, and sizes it to 480×800. The `drag` method stands in for a finger:
 * one down, ten moves and one up, all at x 240. The tests set the mode, drag, and clear the
 * refreshing or loading state by hand, as a list screen does when its page arrives.
 */
package com.alravia.ezoutdoor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The list screens' pull-to-refresh and load-more: a list inside a SwipeRefreshLayout whose
 * owner listens for both and clears the state when its page has arrived.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeRefreshLayoutTest {

	private SwipeRefreshLayout layout;
	/**
	 * JUnit makes a new instance for each test, so these counters start at 0 in every test.
	 */
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		layout = new SwipeRefreshLayout(activity, null);
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		layout.addView(list);
		layout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		layout.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				loads++;
			}
		});
		layout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// Measuring and laying out gives the layout its 480×800 size; the drags between y 100 and
		// 500 fall inside it.
		layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, 480, 800);
	}

	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Moves are evenly spaced: from 100 to 500 they go 140, 180, … 500, 10 ms apart.
			float y = fromY + (toY - fromY) * i / 10f;
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 240, y, 0));
		}
		// The up event comes at the final y, 200 ms after the down event.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 240, toY, 0));
	}

	@Test
	public void pullDownRefreshesAndPullUpLoadsMoreOncePerPage() {
		layout.setMode(RefreshMode.BOTH);

		drag(100, 500);
		assertEquals(1, refreshes);
		// The state stays set until `setRefreshing(false)` below, and while it does, further pulls
		// in either direction are ignored.
		assertTrue(layout.isRefreshing());
		// While the first page is still coming, neither pull starts another request.
		drag(100, 500);
		drag(500, 100);
		assertEquals(1, refreshes);
		assertEquals(0, loads);

		layout.setRefreshing(false);
		drag(500, 100);
		assertEquals(1, loads);
		assertTrue(layout.isLoading());
		layout.setLoading(false);

		// A short pull is not enough.
		drag(500, 480);
		assertEquals(1, loads);

		// After the last page there is nothing more to load, but refreshing still works.
		layout.setHasMore(false);
		drag(500, 100);
		assertEquals(1, loads);
		assertFalse(layout.isLoading());
		drag(100, 500);
		assertEquals(2, refreshes);
	}

	@Test
	public void loadMoreOnlyModeIgnoresPullDown() {
		// Only pulling up from the end is active in this mode.
		layout.setMode(RefreshMode.PULL_FROM_END);

		drag(100, 500);
		assertEquals(0, refreshes);
		assertFalse(layout.isRefreshing());

		drag(500, 100);
		assertEquals(1, loads);
	}
}
