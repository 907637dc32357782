/*
 * Drives the treasure-hunt server calls as several users against the server that AppHost starts.
 * `hunter()` builds each test's setup: a new organiser creates a running hunt with one treasure,
 * then a second new user applies to it and is left as the current user. `claim` sends a find
 * record for that treasure as whoever is current, and `onlyWinner` reads back a user's winner list
 * and asserts it has exactly one entry. Because every call acts as `app.currentUser`, the tests
 * switch users with `as()` before each call that must come from someone else.
 */
package com.alravia.ezoutdoor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.model.TreasureRecord;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.model.Winners;

import java.util.List;

import org.junit.Test;

/** Issue 7, treasure hunts: claim a treasure (once), the winner of it, redeeming the award once. */
public class TreasureApiTest extends ServerCallTest {
	/**
	 * Set only by `hunter()`, so every test calls it before using these fields.
	 */
	private User organiser;
	private Event hunt;

	/** A running hunt of a new organiser with one treasure, and a new hunter who applied; the hunter is current. */
	private User hunter() throws Exception {
		// `newUser` makes each new user current, so this order decides the roles: the organiser
		// owns the hunt made next, and the hunter is the one who applies.
		organiser = newUser("secret1");
		hunt = newHunt("Meadow hunt", "Red box");
		User hunter = newUser("secret2");
		events().createEventApplication(hunt);
		return hunter;
	}

	/** The claim as SaveTreasureTask sends it for the event's first treasure. */
	private static void claim(Event hunt) throws ApiException {
		// The treasure is read back from the server for its id, and `get(0)` is the only treasure
		// these hunts have.
		Treasure treasure = events().queryTreasuresByEvent(hunt).get(0);
		TreasureRecord record = new TreasureRecord();
		record.setTreasureId(treasure.getTreasureId());
		record.setDescription("found " + treasure.getPrizeName());
		// The batch comes from the event as `newHunt` read it back after saving.
		record.setBatch(hunt.getCurrentBatch());
		record.setUserLat(39.9);
		record.setUserLon(116.4);
		events().addTreasureRecord(record);
	}

	private static Winners onlyWinner(Event hunt, User user) throws ApiException {
		// The winners come back in a map under "Winners"; a missing key or a non-list value fails
		// the cast here.
		List<?> winners = (List<?>) events().findWinnersByEventId(hunt, user.id).get("Winners");
		assertEquals(1, winners.size());
		return (Winners) winners.get(0);
	}

	@Test
	public void aClaimedTreasureIsFoundByTheHunterAndPushedToTheOrganiser() throws Exception {
		User hunter = hunter();
		// `online` leaves the organiser current, so `as(hunter)` below is needed before the claim.
		online(organiser);
		// A one-element array lets the receiver running on the main thread hand the pushed
		// treasure to the `waitUntil` poll below.
		Treasure[] pushed = new Treasure[1];
		app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				pushed[0] = (Treasure) intent.getSerializableExtra("treasure");
			}
		}, new IntentFilter("com.alravia.ezoutdoor.receiver.TREASURE_RECEIVER"));
		as(hunter);
		claim(hunt);
		Treasure found = events().queryTreasuresByEvent(hunt).get(0);
		assertEquals("1", found.getIsGet());
		assertEquals(hunter.id, found.getTreasureRecord().getUserId());
		AppHost.waitUntil(() -> pushed[0] != null);
		assertEquals(found.getTreasureId(), pushed[0].getTreasureId());
		assertEquals("1", pushed[0].getIsGet());
	}

	@Test
	public void aSecondClaimIsRefusedAsAlreadyFound() throws Exception {
		// The hunter claims first; the third user applies just as the hunter did, so the only
		// difference at the second claim is that the treasure is already taken.
		hunter();
		claim(hunt);
		as(newUser("secret3"));
		events().createEventApplication(hunt);
		try {
			claim(hunt);
			fail("a found treasure was claimed again");
		} catch (ApiException e) {
			// SaveTreasureTask still shows the treasure as taken on this text.
			assertTrue(e.getMessage().contains(app().getString(R.string.hint_golden_key_matched)));
		}
	}

	@Test
	public void theFinderIsTheWinnerOfTheTreasuresPrize() throws Exception {
		User hunter = hunter();
		claim(hunt);
		Winners winner = onlyWinner(hunt, hunter);
		assertEquals("Red box prize", winner.getLevelPrize().getPrizeName());
		assertEquals(hunter.id, winner.getUserId());
		// "0" means the prize is not yet collected; the identify string checked next is what
		// `acceptAward` is given below.
		assertEquals("0", winner.getIsGet());
		assertTrue(winner.getWinnerIdentify().length() > 0);
	}

	@Test
	public void anAwardIsRedeemedOnce() throws Exception {
		User hunter = hunter();
		claim(hunt);
		Winners winner = onlyWinner(hunt, hunter);
		// ExchangeAwardTask, from the winner's QR code scanned at the prize desk.
		events().acceptAward(winner.getWinnerId(), winner.getWinnerIdentify(), 0, null, null);
		// Winners are read again after redeeming, and `isGet` has changed from "0" to "1".
		assertEquals("1", onlyWinner(hunt, hunter).getIsGet());
		try {
			events().acceptAward(winner.getWinnerId(), winner.getWinnerIdentify(), 0, null, null);
			fail("an award was redeemed twice");
		} catch (ApiException e) {
			assertEquals("This prize has already been collected", e.getMessage());
		}
	}
}
