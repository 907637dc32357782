/*
 * Checks `CommonUtils` date text, parsing and countdown formatting with the JVM default zone set
 * to UTC, so the expected wall-clock strings do not depend on the machine's zone. `useUtc` saves
 * the old default before each test and `restoreZone` puts it back afterwards.
 */
package com.alravia.ezoutdoor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alravia.ezoutdoor.model.Event;

import java.text.ParseException;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonUtilsTest {

	private TimeZone zone;

	@Before
	public void useUtc() {
		zone = TimeZone.getDefault();
		// `setDefault` changes the zone for the whole JVM, which is why `restoreZone` must run
		// after each test.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** The date pickers show minutes and the tags hold the seconds parsed back from that text. */
	@Test
	public void pickedTimesRoundTripToTheMinute() throws Exception {
		long millis = 1700000037000L; // 2023-11-14 22:13:57 UTC
		String text = CommonUtils.formatDateMinuteFromMillis(millis);
		assertEquals("2023-11-14 22:13", text);
		// Parsing the minute text gives seconds at the start of that minute, so the 57 seconds are
		// lost: 1700000037 − 57 = 1699999980.
		assertEquals(1700000037L - 57, CommonUtils.parseTimestamp(text));
		// The parsed value is cast to int for `formatDateMinute`, and the text that comes back is
		// unchanged.
		assertEquals(text, CommonUtils.formatDateMinute((int) CommonUtils.parseDateMinute(text)));
		assertEquals("11-14 22:13", CommonUtils.formatMonthDayTime(1700000037L));
	}

	@Test(expected = ParseException.class)
	public void textThatIsNoDateIsRefused() throws Exception {
		CommonUtils.parseTimestamp("tomorrow");
	}

	@Test
	public void countdownsAndEventEnd() {
		// 86400 + 3600 + 61 = 90061 seconds, which is one each of day, hour, minute and second.
		assertEquals("1天1小时1分1秒", CommonUtils.formatChineseDuration(86400 + 3600 + 61));
		// 1300 − 1000 = 300 seconds gives 5 minutes 0 seconds; with the arguments swapped, the
		// negative span prints as zero.
		assertEquals("5分0秒", CommonUtils.formatTimeSpan(1000, 1300));
		assertEquals("0分0秒", CommonUtils.formatTimeSpan(1300, 1000));
		Event event = new Event();
		// An end time one second in the past counts as ended; an end 60 seconds past today's end
		// does not.
		event.setEventEndTime((int) CommonUtils.getNowTimestamp() - 1);
		assertTrue(CommonUtils.isEventEnded(event));
		event.setEventEndTime(CommonUtils.getDayEndSeconds() + 60);
		assertFalse(CommonUtils.isEventEnded(event));
		assertTrue(CommonUtils.formatTimestamp(CommonUtils.getDayEndSeconds()).endsWith(" 23:59"));
	}
}
