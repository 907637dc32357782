package com.alravia.ezoutdoor.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.model.User;
import com.alravia.service.ServiceClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests of the app's server calls (core.ApiClient, core.EventService, core.ServerApi)
 * against the replacement server that AppHost starts; the calls run on the test thread as they run
 * on a task's worker thread, each as the user set in app.currentUser.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCallTest {
	private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 1000) * 10000 + 5000);
	private final List<ServiceClient> pushClients = new ArrayList<ServiceClient>();

	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	@Before
	public void bind() throws Exception {
		AppHost.attach(app());
		// The app's crash handler ends the process (System.exit), which would end the test JVM.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	@After
	public void logoutPush() {
		for (ServiceClient c : pushClients) {
			c.logout();
		}
	}

	static BaseApplication app() {
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	static ApiClient api() {
		return ApiClient.getInstance();
	}

	static EventService events() {
		return EventService.getInstance();
	}

	/** Acts as the user from now on (the calls read app.currentUser). */
	static User as(User user) {
		app().currentUser = user;
		return user;
	}

	/** A new user registered as RegisterTask does: the SMS code the server sent, then register; now current. */
	static User newUser(String password) throws ApiException {
		String phone = String.format("138%08d", phones.incrementAndGet());
		api().sendSms(phone);
		User profile = new User();
		profile.loginId = phone;
		profile.mobile = phone;
		profile.password = password;
		profile.username = password;
		profile.userType = "0";
		profile.loginType = "0";
		profile.sex = 1;
		app().currentUser = new User();
		api().register(profile, AppHost.smsCode(phone));
		return app().currentUser;
	}

	/** The user logged in on the push socket as the app does (ServiceClient.register on a worker thread). */
	ServiceClient online(User user) {
		as(user);
		final boolean[] answered = new boolean[1];
		app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				answered[0] |= intent.getStringExtra(ServiceClient.EXTRA_PUSH_DATA).contains("LI_RES");
			}
		}, new IntentFilter(ServiceClient.ACTION_PUSH_MESSAGE));
		final ServiceClient client = ServiceClient.create(app(), ServerApi.serverIp, 1234, "com.alravia.ezoutdoor");
		app().serviceClient = client;
		pushClients.add(client);
		final String id = user.id.toString();
		new Thread(new Runnable() {
			public void run() {
				client.register(id, "com.alravia.ezoutdoor");
			}
		}).start();
		AppHost.waitUntil(() -> answered[0]);
		return client;
	}

	/** A running treasure hunt of the current user made as AddEventActivity makes it, read back as the app reads it. */
	static Event newHunt(String name, String... treasureNames) throws ApiException {
		return newHuntIn("北京市", name, treasureNames);
	}

	static Event newHuntIn(String city, String name, String... treasureNames) throws ApiException {
		Event event = new Event();
		event.setEventName(name);
		event.setEventContent("Find the boxes");
		event.setEventType(15);
		int now = (int) (System.currentTimeMillis() / 1000);
		event.setEventStartTime(now - 60);
		event.setEventEndTime(now + 3600);
		event.setAddressNameInfo("Park gate");
		event.setEventOpened(1);
		event.setEventRegistered(1);
		event.setEventOwner("");
		event.setLatitude(39.9);
		event.setLongitude(116.4);
		event.setCity(city);
		event.getEquipUseRestrict().put("0", 3);
		for (int i = 0; i < treasureNames.length; i++) {
			Treasure t = new Treasure();
			t.setTreasureName(treasureNames[i]);
			t.setPrizeName(treasureNames[i] + " prize");
			t.setPointX(116.4 + i * 0.001);
			t.setPointY(39.9);
			event.getTreasures().add(t);
		}
		int id = events().saveEvent(app().currentUser.id, app().currentUser.token, event);
		return events().getEventById(id);
	}
}
