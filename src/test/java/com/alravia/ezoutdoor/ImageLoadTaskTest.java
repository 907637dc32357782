package com.alravia.ezoutdoor;

import static org.junit.Assert.assertEquals;

import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.activity.ChatActivityTest;
import com.alravia.ezoutdoor.activity.LoginActivity;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.User;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;

/** An avatar missing on the server is taken from the user's own picture address and uploaded as the user's logo. */
public class ImageLoadTaskTest extends AppTest {

	private static int status(String url) {
		try {
			return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
		} catch (Exception e) {
			return -1;
		}
	}

	@Test
	public void aFallbackAvatarIsUploadedThroughServerApi() throws Exception {
		User me = ChatActivityTest.signUp();
		String avatar = ImageUrls.getUserImageUrl(me.id);
		assertEquals(404, status(avatar));
		// A picture elsewhere on the net, as a WeChat user's image is; here one the server holds.
		me.image = ServerApi.ossUrl + "/merchant/image/2/logo.jpg";
		app().cache.put("authUser", me);
		// The login screen shows the cached user's avatar.
		Robolectric.buildActivity(LoginActivity.class).setup();
		AppHost.waitUntil(() -> status(avatar) == 200);
		assertEquals(200, status(avatar));
	}
}
