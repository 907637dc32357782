package com.alravia.ezoutdoor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.EventApplication;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.net.CityDatabase;

import java.util.List;

import org.junit.Test;

/** Issue 7, events: create a hunt with treasures, list it, apply (once), sign in at the start. */
public class EventApiTest extends ServerCallTest {

	@Test
	public void createsATreasureHuntWithItsTreasures() throws Exception {
		User organiser = newUser("secret1");
		Event event = newHunt("Lake hunt", "Old oak", "Boathouse");
		assertEquals("Lake hunt", event.getEventName());
		assertEquals(organiser.id, event.getCreateBy());
		List<Treasure> treasures = events().queryTreasuresByEvent(event);
		assertEquals(2, treasures.size());
		assertEquals("Old oak", treasures.get(0).getTreasureName());
		assertEquals("Boathouse prize", treasures.get(1).getPrizeName());
		assertEquals(116.401, treasures.get(1).getPointX(), 1e-9);
		assertEquals("0", treasures.get(0).getIsGet());
	}

	@Test
	public void theNewHuntLeadsTheEventList() throws Exception {
		User organiser = newUser("secret1");
		Event made = newHunt("Hill hunt", "Summit");
		// The events tab of AllEventActivtiy (MEventFragment): identify 0, pattern "1", first page.
		List<Event> listed = events().findEventsByPropertyPaged(organiser.id, organiser.token, 0, 0, 10, 0, "1");
		assertEquals(made.getEventId(), listed.get(0).getEventId());
		assertEquals("Hill hunt", listed.get(0).getEventName());
		assertEquals(1, listed.get(0).getCurrentBatch());
	}

	@Test
	public void theListOfTheUsersCityHoldsOnlyThatCitysEvents() throws Exception {
		User organiser = newUser("secret1");
		Event elsewhere = newHunt("Palace hunt", "Gate");
		Event here = newHuntIn("杭州市", "West Lake hunt", "Pagoda");
		// WelcomeCityUpdateTask keeps the server's cities; the location listener keeps the city the user is in.
		CityDatabase cities = new CityDatabase(app());
		cities.initDatabase();
		cities.saveCities(api().getTerritory(organiser.id, organiser.token));
		app().cache.put("city", "杭州市");
		List<Event> listed = events().findEventsByPropertyPaged(organiser.id, organiser.token, 0, 0, 10, 0, "1");
		assertEquals(here.getEventId(), listed.get(0).getEventId());
		for (Event e : listed) {
			assertNotEquals(elsewhere.getEventId(), e.getEventId());
		}
	}

	@Test
	public void appliesOnceAndASecondApplicationGetsTheAlreadyAppliedCode() throws Exception {
		newUser("secret1");
		Event event = newHunt("River hunt", "Bridge");
		newUser("secret2");
		events().createEventApplication(event);
		EventApplication application = events().queryParticipationAndAppInfo(event);
		assertNotNull(application);
		assertEquals(event.getEventId(), application.eventId);
		assertEquals(1, event.getParticipation());
		try {
			events().createEventApplication(event);
			fail("applied twice");
		} catch (ApiException e) {
			// EventSignUpTask shows no error for this code.
			assertEquals("ERR_CODE_03060", e.getErrorCode());
		}
	}

	@Test
	public void signsInAtTheStartAndARepeatReadsAsAlreadyDone() throws Exception {
		newUser("secret1");
		Event event = newHunt("Forest hunt", "Stump");
		User hunter = newUser("secret2");
		events().createEventApplication(event);
		// fragment.SignInTask: the start sign-in when entering a hunt answers the rank there.
		assertEquals("1", events().addEventSignin(hunter.id, 0, null, 0, "start", 0.0, 0.0, event));
		try {
			events().addEventSignin(hunter.id, 0, null, 0, "start", 0.0, 0.0, event);
			fail("signed in twice");
		} catch (ApiException e) {
			// SigninTask treats an error with this text as a sign-in already made.
			assertTrue(e.getMessage().contains(app().getString(R.string.hint_signin_executed)));
		}
	}

	@Test
	public void aStartSignInToAnEndedHuntSaysItHasEnded() throws Exception {
		User user = newUser("secret1");
		Event ended = null;
		// The seed's hunt that ended, as the nearby-competitions list (findEventByPropertyNew/0) shows it.
		for (Event e : events().findEventsByProperty(user.id, user.token, 0, 0, 0, 1, "1,4,5")) {
			if ("2".equals(e.getTimeState())) {
				ended = e;
			}
		}
		assertNotNull(ended);
		try {
			events().addEventSignin(user.id, 0, null, 0, "start", 0.0, 0.0, ended);
			fail("signed in to an ended hunt");
		} catch (ApiException e) {
			// fragment.SignInTask then keeps the hunt as begun, so it is not offered again.
			assertTrue(e.getMessage().contains(app().getString(R.string.label_event_has_ended)));
		}
	}
}
