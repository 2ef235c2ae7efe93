/*
 * Writes posts in WritePostActivity and checks what the server publishes. Pictures are added
 * through the album and camera intents, which the test answers itself with JPEG files drawn by
 * java.awt. addPicture taps the grid's last tile, picks a source from the dialog, and returns the
 * intent the app started for a result. The test then feeds that intent back through receiveResult.
 * published and article/detail read the server back to check the title, the circle, the pictures
 * and the image size. Native graphics mode makes the app's bitmap code work on the real JPEG data.
 */
package com.pelralia.peanutobstetrics.app.community;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.CirclePostListActivity;
import com.pelralia.peanutobstetrics.app.UI.WritePostActivity;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.host.Host;
import com.pelralia.peanutobstetrics.app.model.CirclePost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a post with pictures from the album and the camera, in the start's graphics mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h4000dp")
public class WritePostTest {

	@Before
	@After
	public void freshProcess() {
		// Same reset as in the other community tests, before and after each test.
		Forum.freshProcess();
	}

	/** A photo as a camera or the album leaves it: a JPEG file. */
	private static void photo(File file, Color colour) throws Exception {
		// Creates the album folder first; without it the JPEG write could not create its file.
		file.getParentFile().mkdirs();
		// A 640 by 480 RGB image with no alpha channel, since JPEG stores none; the size is
		// checked again once the server serves the picture.
		BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, 640, 480);
		// Releases the Graphics2D before the image is written.
		g.dispose();
		ImageIO.write(image, "jpg", file);
	}

	/** Taps the grid's add tile and picks source 0 (album) or 1 (camera): the intent the app starts. */
	private static Intent addPicture(Activity write, int source) {
		GridView grid = write.findViewById(R.id.writeAddImage);
		// The add tile is the adapter's last item. With one picture added the adapter holds 2
		// tiles and the add tile is child 1.
		int tiles = grid.getAdapter().getCount();
		// getChildAt only sees rows that are laid out, so the test waits until every tile is a
		// child view.
		assertTrue(Forum.await(() -> grid.getChildCount() == tiles));
		grid.getChildAt(tiles - 1).findViewById(R.id.addPicImage).performClick();
		// clickOnItem picks the source dialog's row: 0 for album, 1 for camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
		// Takes the intent the app started for a result; the caller must answer it with
		// receiveResult for the picture to be added.
		return shadowOf(write).getNextStartedActivityForResult().intent;
	}

	/** The new post screen for a circle, as the circle's write button opens it. */
	private static Activity writeIn(String circleId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WritePostActivity.class);
		intent.putExtra("circleId", circleId);
		return Host.launch(intent);
	}

	private static JSONArray published() throws Exception {
		// Reads the account's published articles; the tests treat item 0 as the newest post.
		return Forum.server("article/my", "next=&type=publish").getJSONObject("data").getJSONArray("list");
	}

	@Test
	public void aPostWithAnAlbumPictureAndAPhotoIsPublishedInItsCircle() throws Exception {
		Activity main = Host.start();
		assertTrue(Forum.logIn(Forum.PHONE, Forum.PASSWORD));
		Activity circles = Host.tab(main, 2);
		ListView mine = circles.findViewById(R.id.circleCircleList);
		assertTrue(Forum.settled(() -> Forum.textView(mine, "Late pregnancy") != null));
		Forum.tapText(mine, "Late pregnancy");
		Activity posts = Forum.next(circles);
		// The post list screen's static pendingWritePost flag is already true when the screen
		// opens; the write button below depends on that screen.
		assertTrue(CirclePostListActivity.pendingWritePost);
		posts.findViewById(R.id.title_btn_right).performClick();
		Activity write = Forum.next(posts);
		assertTrue(write instanceof WritePostActivity);

		File album = new File(RuntimeEnvironment.getApplication().getFilesDir(), "album/bump.jpg");
		photo(album, new Color(0xF4, 0xB6, 0xC2));
		Intent pick = addPicture(write, 0);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// An album pick answers ACTION_PICK with the picture's Uri as the result data.
		shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));

		Intent camera = addPicture(write, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The app supplies the camera's output Uri itself; the test writes the photo to that path
		// before answering.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		photo(new File(output.getPath()), new Color(0xA9, 0xC8, 0xF0));
		// With EXTRA_OUTPUT given, a camera returns no data, so the result Intent is null and the
		// app must read the file it named.
		shadowOf(write).receiveResult(camera, Activity.RESULT_OK, null);
		GridView grid = write.findViewById(R.id.writeAddImage);
		// Three tiles: the two pictures plus the add tile.
		assertEquals(3, grid.getAdapter().getCount());

		// The nanoTime suffix makes the title unique, so item 0 of the published list and row 0 of
		// the refreshed list can only match this run's post.
		String title = "Packed at week 36 " + System.nanoTime();
		((EditText) write.findViewById(R.id.writePostTitle)).setText(title);
		((EditText) write.findViewById(R.id.writePostContent)).setText("The bag is by the door.");
		write.findViewById(R.id.title_btn_right).performClick();
		assertTrue(Forum.await(write::isFinishing));
		assertEquals(Forum.string(R.string.write_post_publish_successfully), Forum.toast());

		JSONObject mine0 = published().getJSONObject(0);
		assertEquals(title, mine0.getString("title"));
		// Circle 203 is the Late pregnancy circle that was tapped; the second test writes into the
		// same id.
		assertEquals("203", mine0.getString("circleid"));
		assertTrue(mine0.getBoolean("has_img"));
		// imglist holds one array per picture; element 0 of an entry is read as the picture's URL.
		JSONArray pictures = Forum.server("article/detail", "id=" + mine0.getString("id"))
				.getJSONObject("data").getJSONObject("article").getJSONArray("imglist");
		assertEquals(2, pictures.length());
		// The served picture is decoded again to show that it keeps the photo's 640 by 480 size.
		BufferedImage large = ImageIO.read(new URL(pictures.getJSONArray(1).getString(0).replace("https:", "http:")));
		assertEquals(640, large.getWidth());
		assertEquals(480, large.getHeight());

		// Back on the circle's posts, a refresh shows it first.
		ListView list = Forum.page(posts, 0).findViewById(R.id.circlePostsList);
		// Waits for the first load before pulling, so the refresh acts on a loaded list.
		assertTrue(Forum.settled(() -> Forum.rows(list) > 0));
		Forum.pullDown(list);
		assertTrue(Forum.settled(() -> title.equals(((CirclePost) Forum.data(list).getItem(0)).getTitle())));
	}

	@Test
	public void aTitleAndTextAreNeededAndARefusedPictureStopsThePost() throws Exception {
		Host.start();
		assertTrue(Forum.logIn(Forum.PHONE, Forum.PASSWORD));
		Activity write = writeIn("203");
		int before = published().length();
		EditText title = write.findViewById(R.id.writePostTitle);
		EditText content = write.findViewById(R.id.writePostContent);

		// With both fields empty only the title error shows; once a title is given the content
		// error shows, so the title is checked first.
		write.findViewById(R.id.title_btn_right).performClick();
		assertEquals(Forum.string(R.string.write_post_title_cannot_be_null), Forum.toast());
		title.setText("Nesting");
		write.findViewById(R.id.title_btn_right).performClick();
		assertEquals(Forum.string(R.string.write_post_content_cannot_be_null), Forum.toast());

		// A title of spaces passes the app; the server refuses it.
		title.setText("   ");
		content.setText("Washing all the tiny clothes.");
		write.findViewById(R.id.title_btn_right).performClick();
		// Spaces pass the app's check, so this toast comes from the server's answer and needs a
		// wait.
		assertTrue(Forum.await(() -> Forum.string(R.string.error_10001).equals(Forum.toast())));
		assertFalse(write.isFinishing());

		// A picture the server refuses (here: the login expired meanwhile) stops the post.
		File album = new File(RuntimeEnvironment.getApplication().getFilesDir(), "album/nursery.jpg");
		photo(album, new Color(0xCD, 0xB4, 0xE6));
		Intent pick = addPicture(write, 0);
		shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
		title.setText("Nesting");
		// Keeps the real token so it can be put back once the refused picture has been tried.
		String token = SharedPrefsHelper.getString(write, "token", "");
		SharedPrefsHelper.saveString(write, "token", "expired");
		write.findViewById(R.id.title_btn_right).performClick();
		assertTrue(Forum.await(() -> Forum.string(R.string.write_post_post_pic_error).equals(Forum.toast())));
		assertFalse(write.isFinishing());
		// Restores the login token before the server is read again for the final count.
		SharedPrefsHelper.saveString(write, "token", token);
		// Neither refused attempt published anything, so the count is unchanged.
		assertEquals(before, published().length());
	}
}
