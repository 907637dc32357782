/*
 * Uploads a generated JPEG to an event's photo wall through the app's shared FinalHttp client. It
 * then lists the wall, reads the scaled thumbnail from the file root URL, and tries to delete it,
 * first as another user and then as the owner. post turns the client's asynchronous callback into
 * a blocking call that returns JSON. A failure comes back as an object holding only "failure", so
 * reading "success" from it throws.
 */
package com.alravia.ezoutdoor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.net.HttpRequester;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Issue 6, files: a photo-wall picture uploaded, listed, served scaled and deleted, as the event photo wall does it. */
public class FileApiTest extends ServerCallTest {

	/** Posts through the app's shared FinalHttp and waits for its answer on the main thread. */
	private static JSONObject post(String url, AjaxParams params) throws Exception {
		// A one-element array lets the anonymous callback hand its answer out; the wait below
		// polls until the array slot is set.
		final String[] answer = new String[1];
		// The Accept header is added to the shared client before each post.
		ServerApi.http.addHeader("ACCEPT", HttpRequester.contentType);
		ServerApi.http.post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				answer[0] = String.valueOf(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// JSONObject.quote escapes the failure message, so the answer built here is still
				// valid JSON.
				answer[0] = "{\"failure\":" + JSONObject.quote(strMsg) + "}";
			}
		});
		AppHost.waitUntil(() -> answer[0] != null);
		return new JSONObject(answer[0]);
	}

	/** The thumbnails the photo wall lists for the event (EventImageWallFragment.loadPhotos). */
	private static JSONArray wall(Event event) throws Exception {
		// Lists the small photo-wall size of the "event" module for this event's id, the same
		// query the wall makes.
		String url = ServerApi.listFileUrl + "?module=event&size=photowall_small&contents=" + event.getEventId();
		JSONObject list = new JSONObject(HttpRequester.getInstance().get(url));
		assertEquals(true, list.getBoolean("success"));
		return list.getJSONArray("results");
	}

	/** The wall's delete (EventImageWallFragment.sendDeleteRequest): the thumbnail and its full-size twin. */
	private static JSONObject delete(String path, User user) throws Exception {
		AjaxParams params = new AjaxParams();
		// Both sizes are deleted together, comma-joined: "…/photowall_small/…" and the same path
		// with "photowall_small" replaced by "photowall".
		params.put("f", path + "," + path.replace("photowall_small", "photowall"));
		params.put("token", user.token);
		params.put("userId", user.id + "");
		return post(ServerApi.deleteFileUrl, params);
	}

	@Test
	public void aPhotoWallPictureIsListedServedScaledAndDeletedByItsOwner() throws Exception {
		User owner = newUser("secret1");
		Event event = newHunt("Photo walk");
		File picture = File.createTempFile("wall", ".jpg");
		// A 400×270 image is sent with w=200 and h=135, half of each side, and the thumbnail must
		// come back at exactly 200×135.
		ImageIO.write(new BufferedImage(400, 270, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		AjaxParams params = new AjaxParams();
		params.put("file", picture);
		// The owner's id sent here appears as a folder in the listed path.
		params.put("five", String.valueOf(owner.id));
		params.put("module", "event");
		params.put("contents", event.getEventId() + "");
		params.put("size", "photowall");
		params.put("w", "200");
		params.put("h", "135");
		assertEquals(true, post(ServerApi.compressSameLevelUrl, params).getBoolean("success"));

		JSONArray listed = wall(event);
		assertEquals(1, listed.length());
		String path = listed.getString(0);
		// The expected path is event/image/<eventId>/photowall_small/<ownerId>/<digits>_<temp file
		// name>.
		assertTrue(path.matches("event/image/" + event.getEventId() + "/photowall_small/" + owner.id + "/\\d+_" + picture.getName()));
		BufferedImage thumbnail = ImageIO.read(new URL(ServerApi.ossRootUrl + path));
		assertNotNull(thumbnail);
		assertEquals(200, thumbnail.getWidth());
		assertEquals(135, thumbnail.getHeight());

		// Another user may not delete it; its owner may.
		JSONObject refused = delete(path, newUser("secret2"));
		// The delete by another user is refused, and the picture is still listed afterwards.
		assertEquals(false, refused.getBoolean("success"));
		assertEquals(1, wall(event).length());
		assertEquals(true, delete(path, owner).getBoolean("success"));
		assertEquals(0, wall(event).length());
	}
}
