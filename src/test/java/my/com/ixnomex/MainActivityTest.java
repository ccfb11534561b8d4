/*
 * Drives MainActivity under Robolectric through its drawer, options menu, back key and feed lists,
 * then checks the fragment, page, title, rows and intents that result. setUp makes AsyncTasks run
 * inline, starts FeedServer on the bundled posts file and builds the activity, and tearDown stops
 * whichever server the feed field then holds. The helpers share the activity and drawer fields:
 * tap selects a drawer child, settle lets the drawer finish moving, and frame, shown, page and
 * feedList read back what the container shows.
 */
package my.com.ixnomex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import news.example.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Prefix of every bundled asset URL; page strips it to get the path inside the assets folder.
	 */
	private static final String ASSET = "file:///android_asset/";
	private HttpServer feed;
	private MainActivity activity;
	private ExpandableListView drawer;

	@Before
	public void setUp() throws Exception
	{
		// Background work then runs at once on the calling thread, so only the result delivery is
		// left on the main looper, where settle or idle runs it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		feed = FeedServer.start("stubs/posts.json");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		drawer = (ExpandableListView) activity.findViewById(R.id.left_drawer);
	}

	@After
	public void tearDown()
	{
		feed.stop(0);
	}

	private void settle()
	{
		// Sixty 16 ms frames give nearly a second of simulated time, and calling computeScroll
		// each frame steps the drawer's slide so it reaches its open or closed state before the
		// asserts.
		for (int i = 0; i < 60; i++)
		{
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
			activity.mDrawerLayout.computeScroll();
		}
	}

	private void openDrawer()
	{
		activity.mDrawerLayout.openDrawer(drawer);
		settle();
		assertTrue(activity.mDrawerLayout.isDrawerOpen(drawer));
	}

	private void tap(int child)
	{
		// The single header view takes flat position 0 and the group row takes position 1, so
		// child n sits at 2 + n; for example, tap(3) clicks position 5, Latest News.
		drawer.performItemClick(null, 2 + child, child);
		settle();
	}

	private Fragment frame()
	{
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	private View shown()
	{
		// The first child of the fragment's root view is where the WebView or VideoView that the
		// fragment made is found.
		return ((ViewGroup) frame().getView()).getChildAt(0);
	}

	private String page() throws Exception
	{
		String url = shadowOf((WebView) shown()).getLastLoadedUrl();
		// Opening the asset throws, and so fails the test, if the loaded URL names no file in the
		// assets.
		activity.getAssets().open(url.substring(ASSET.length())).close();
		return url;
	}

	private ListView feedList()
	{
		return (ListView) frame().getView().findViewById(R.id.News_Listview);
	}

	private String row(ListView list, int position, String key)
	{
		return ((Map<?, ?>) list.getAdapter().getItem(position)).get(key).toString();
	}

	@Test
	public void start() throws Exception
	{
		assertEquals(ASSET + "content/poster.html", page());
		String[] entries = { "Home", "Rakyat Guides", "RSA Video", "Latest News", "Latest Events", "About Us",
		        "Contact Us", "FAQ", "Donations", "Tell-a-Friend" };
		ExpandableListAdapter menu = drawer.getExpandableListAdapter();
		// This single header is why tap adds 2.
		assertEquals(1, drawer.getHeaderViewsCount());
		assertEquals(entries.length, menu.getChildrenCount(0));
		for (int i = 0; i < entries.length; i++)
			assertEquals(entries[i], ((TextView) menu.getChildView(0, i, false, null, drawer)).getText().toString());
	}

	@Test
	public void drawerPagesLoadTheirPage() throws Exception
	{
		// Each entry holds a child index, an asset path and the expected action bar title; child
		// 0, listed as Home, sets the title MyConstitution.
		String[][] pages = { { "0", "content/poster.html", "MyConstitution" },
		        { "1", "rakyat_guide/menuGuide-BI.html", "Rakyat Guides" }, { "5", "content/about_us.html", "About Us" },
		        { "6", "content/contact.html", "Contact Us" }, { "7", "content/faq.html", "FAQ" },
		        { "8", "content/donation.html", "Donations" } };
		for (String[] p : pages)
		{
			// The drawer is reopened on each pass because a selection closes it.
			openDrawer();
			tap(Integer.parseInt(p[0]));
			assertTrue(frame() instanceof PosterFragment);
			assertEquals(ASSET + p[1], page());
			assertEquals(p[2], activity.actionBar_title.getText().toString());
			assertFalse(activity.mDrawerLayout.isDrawerOpen(drawer));
			assertEquals(2 + Integer.parseInt(p[0]), drawer.getCheckedItemPosition());
		}
	}

	@Test
	public void menuAboutUsOpensAboutAndHidesWithDrawer() throws Exception
	{
		Menu menu = new PopupMenu(activity, drawer).getMenu();
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.action_aboutus).isVisible());
		activity.onOptionsItemSelected(menu.findItem(R.id.action_aboutus));
		// Runs the queued fragment change before the page is read.
		shadowOf(getMainLooper()).idle();
		assertEquals(ASSET + "content/about_us.html", page());
		assertEquals("About Us", activity.actionBar_title.getText().toString());
		openDrawer();
		// When prepared again with the drawer open, the About Us item must be hidden.
		activity.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.action_aboutus).isVisible());
	}

	@Test
	public void homeIconTogglesDrawer()
	{
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		settle();
		assertTrue(activity.mDrawerLayout.isDrawerOpen(drawer));
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		settle();
		assertFalse(activity.mDrawerLayout.isDrawerOpen(drawer));
	}

	@Test
	public void rsaVideoPlaysClip()
	{
		tap(2);
		assertTrue(frame() instanceof VideoFragment);
		assertEquals("RSA Video", activity.actionBar_title.getText().toString());
		ShadowVideoView video = shadowOf((VideoView) shown());
		assertEquals("android.resource://my.com.ixnomex/" + R.raw.rsa_video, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void latestNewsListsPostsAndOpensOne()
	{
		tap(3);
		ListView list = feedList();
		// Two rows means the bundled file holds two posts in category 1, the category that
		// NewsFragment's URL asks for.
		assertEquals(2, list.getAdapter().getCount());
		// The expected title holds a real right single quote and a bare ampersand, so entities
		// must be decoded before display.
		assertEquals("Rakyat\u2019s Guide & You", row(list, 0, "title"));
		assertEquals("2014-05-02 09:00:00", row(list, 0, "date"));
		list.performItemClick(null, 0, 0);
		// The row click starts ContentActivity, and the test builds that activity from the
		// captured intent instead of launching it.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		ContentActivity content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
		LinearLayout post = (LinearLayout) content.findViewById(R.id.json_news);
		// The post body reaches the first WebView of the page through loadData.
		assertTrue(shadowOf((WebView) post.getChildAt(0)).getLastLoadData().data.contains("<p>The new guide is out.</p>"));
	}

	@Test
	public void latestEventsListsCategoryTwo()
	{
		tap(4);
		ListView list = feedList();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Forum \u2013 Kuala Lumpur", row(list, 0, "title"));
	}

	@Test
	public void offlineShowsRetryThatLoadsOnceOnline() throws Exception
	{
		// Stopping the server and clearing the active network makes the fragment take its offline
		// path; the saved network info restores connectivity later.
		feed.stop(0);
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		tap(3);
		View root = frame().getView();
		assertEquals(View.VISIBLE, root.findViewById(R.id.imageView1).getVisibility());
		assertEquals(View.GONE, feedList().getVisibility());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		// Assigned to feed so that tearDown stops this new server and not the one already stopped.
		feed = FeedServer.start("stubs/posts.json");
		// The retry button reloads the feed, and idle delivers the result that hides the button
		// and shows the list.
		root.findViewById(R.id.button1).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.GONE, root.findViewById(R.id.button1).getVisibility());
		assertEquals(View.VISIBLE, feedList().getVisibility());
		assertEquals(2, feedList().getAdapter().getCount());
	}

	@Test
	public void feedErrorLeavesListEmpty() throws Exception
	{
		feed.stop(0);
		File empty = File.createTempFile("posts", ".json");
		// With an empty posts array, FeedServer answers every category with status error and no
		// posts field, so the list must stay empty.
		Files.write(empty.toPath(), "[]".getBytes());
		feed = FeedServer.start(empty.getPath());
		tap(4);
		assertEquals(0, feedList().getAdapter().getCount());
	}

	@Test
	public void tellAFriendSharesText()
	{
		tap(9);
		// The share intent is wrapped in a chooser and read back through EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals(activity.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backKeyAsksBeforeExit()
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit application?", shadowOf(dialog).getMessage().toString());
		// The negative button keeps the activity open, while a second back press followed by the
		// positive button finishes it.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
