package com.alravia.ezoutdoor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.AppTest;
import com.alravia.ezoutdoor.core.ServerApi;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The image addresses the app reads match where the server keeps what the app uploads, and the
 * local copies follow one rule for a URL and for its name relative to the file server.
 */
public class ImageUrlsTest extends AppTest {

	@Test
	public void avatarUploadedByTheAppIsFetchedIntoItsLocalCopy() throws Exception {
		File jpeg = File.createTempFile("avatar", ".jpg");
		ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		final int userId = 700000 + (int) (System.nanoTime() % 100000);
		ServerApi.getInstance().uploadUserImage(jpeg.getPath(), userId);

		final String local = ImageUrls.getAvatarPath(userId);
		AppHost.waitUntil(() -> {
			try {
				return ImageUrls.loadBitmap(ImageUrls.getUserImageUrl(userId), local) != null;
			} catch (IOException e) {
				return false;
			}
		});
		assertTrue(new File(local).length() > 0);
		assertNotNull(ImageUrls.loadBitmap(ImageUrls.getUserImageUrl(userId), local));

		// No avatar on the server: the load fails and leaves no file that a later load would take
		// for the image.
		String missing = ImageUrls.getAvatarPath(userId + 1);
		try {
			ImageUrls.loadBitmap(ImageUrls.getUserImageUrl(userId + 1), missing);
			fail("a missing avatar must not load");
		} catch (FileNotFoundException expected) {
		}
		assertFalse(new File(missing).exists());
		assertFalse(new File(missing + "." + Thread.currentThread().getId() + ".part").exists());
	}

	@Test
	public void photoWallUrlAndItsServerNameShareOneLocalFile() {
		String name = "event/image/3/photowall_small/7/a.jpg";
		String local = ImageUrls.getLocalPath(ServerApi.ossRootUrl + name);
		assertEquals(local, ImageUrls.toFilePath(name));
		assertTrue(local.startsWith(StoragePaths.IMAGE_DIR));
		assertTrue(local.endsWith("/7/a.jpg"));
	}
}
