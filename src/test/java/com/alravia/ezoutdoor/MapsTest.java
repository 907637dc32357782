/*
 * Drives the offline map screen and the city picker through the real app, with Robolectric running
 * the activities against the server's data. Both tests start from `started`, which blocks until
 * the city sync has filled the local city table. The map test reads each row's status text
 * straight from the list adapter, so it sees fresh state after every click. The city test drives
 * the picker, which the main screen starts for a result. It hands that result back to the main
 * screen by hand.
 */
package com.alravia.ezoutdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.alravia.ezoutdoor.activity.MainActivity;
import com.alravia.ezoutdoor.activity.OfflineMapActivity;
import com.alravia.ezoutdoor.activity.SwitchCityActivity;
import com.alravia.ezoutdoor.model.CityModel;
import com.alravia.ezoutdoor.net.CityDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowInstrumentation;

/** Jobs 92 and 93: offline city maps from the settings tab, choosing the city from the main screen. */
public class MapsTest extends AppTest {

	/** The app started, once the welcome screen's city sync has written the server's cities (with their initials). */
	private static MainActivity started() {
		MainActivity main = startApp();
		CityDatabase table = new CityDatabase(app());
		// The wait ends only once the Shanghai row exists and its sort key is longer than one
		// character. A null from `findCityByName` only means the sync has not written that city
		// yet.
		AppHost.waitUntil(() -> {
			CityModel shanghai = table.findCityByName("上海市");
			return shanghai != null && shanghai.getNameSort().length() > 1;
		});
		return main;
	}

	private static OfflineMapActivity offlineMaps(MainActivity main) {
		// The settings tab must be shown first, or the offline map entry is not on screen to
		// click.
		click(main, R.id.main_tab_setting);
		click(main, R.id.tv_offline_map);
		return AppHost.next(main, OfflineMapActivity.class);
	}

	/** What the city's row says about its offline map. */
	private static String status(Activity screen, String city) {
		AbsListView list = listWith(screen.getWindow().getDecorView(), city);
		// The row view is rebuilt from the adapter with no view to recycle, so it reflects the
		// adapter's current data. The city line is then cut off, so a row reading the city, a
		// newline and its status returns the status alone.
		return AppHost.viewText(list.getAdapter().getView(rowOf(list, city), null, list)).replace(city + "\n", "");
	}

	@Test
	public void offlineMapDownloadsPausesKeepsItsProgressAndIsDeleted() {
		MainActivity main = started();
		OfflineMapActivity maps = offlineMaps(main);
		assertEquals("【未下载】", status(maps, "杭州市"));
		// The first click on a row that has not been downloaded starts its download.
		clickRow(maps, "杭州市");
		AppHost.waitUntil(() -> status(maps, "杭州市").startsWith("30%【正在下载】"));
		// A second click pauses it. Progress may already have passed 30% by then, which is why any
		// step from 30% to 90% is accepted below.
		clickRow(maps, "杭州市");
		String paused = status(maps, "杭州市");
		assertTrue(paused, paused.matches("[3-9]0%"));
		// Back leaves the screen, and the host destroys it.
		click(maps, R.id.activity_back);
		// Destroying the activity ensures the progress shown on reopening comes from stored state,
		// not from the old screen.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(maps);

		OfflineMapActivity again = offlineMaps(main);
		// The reopened screen must show exactly the step the download was paused at.
		assertEquals(paused, status(again, "杭州市"));
		// A third click resumes from there and runs to the end.
		clickRow(again, "杭州市");
		AppHost.waitUntil(() -> status(again, "杭州市").equals("【已下载】"));
		assertEquals("【已下载】", status(again, "杭州市"));
		AbsListView list = listWith(again.getWindow().getDecorView(), "杭州市");
		// A long click is simulated with no view and id 0. Only the row position matters to the
		// listener here.
		list.getOnItemLongClickListener().onItemLongClick(list, null, rowOf(list, "杭州市"), 0);
		assertTrue(dialogShown(str(R.string.offline_map_delete)));
		// The positive button confirms the deletion, and the row returns to its first status.
		clickDialog(R.id.btnPositive);
		assertEquals("【未下载】", status(again, "杭州市"));
	}

	/** Types into the city box and commits it as the keyboard's search key does. */
	private static void search(SwitchCityActivity cities, String text) {
		EditText box = (EditText) cities.findViewById(R.id.et_search);
		box.setText(text);
		// Setting the text alone is not enough. The search runs from the editor action, as the
		// search key would send it.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void cityIsFoundByNameAndByInitialsAndChosen() {
		MainActivity main = started();
		click(main, R.id.main_city);
		// The picker is only requested by the main screen, so it is built by hand from the
		// recorded intent.
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		SwitchCityActivity cities = Robolectric.buildActivity(SwitchCityActivity.class, open.intent).setup().get();
		// The side index jumps to the cities of a letter.
		View index = cities.findViewById(R.id.activity_contact_side);
		long now = SystemClock.uptimeMillis();
		// The y position is the middle of slot 7 of 26 equal slots along the index. Counting from
		// A as slot 0, that slot is H, as the assertion expects.
		index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, index.getHeight() * 7.5f / 26, 0));
		assertEquals("H", ((TextView) cities.findViewById(R.id.tv_overlay)).getText().toString());

		// Searching by Chinese name must leave exactly one matching row.
		search(cities, "广州");
		assertEquals(1, listWith(cities.getWindow().getDecorView(), "广州市").getCount());
		// Searching by the initials "sh" must bring up Shanghai's row.
		search(cities, "sh");
		clickRow(cities, "上海市");
		assertEquals(str(R.string.city_switch_success) + "上海市", toast());
		assertEquals("上海市", app().cache.getAsString("city"));
		// The picker's result is delivered to the main screen by hand, and its city label then
		// shows the choice.
		shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		assertEquals("上海市", ((TextView) main.findViewById(R.id.main_city)).getText().toString());
	}
}
