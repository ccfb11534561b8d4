/*
 * Hosts the app's screens in frame_container and switches between them from a navigation drawer
 * holding one expandable group of ten entries. onCreate adds the first PosterFragment only on a
 * fresh start, then builds the drawer data with prepareLeftMenuList before initView hands that
 * data to the adapter. Each drawer child, chosen by childPosition, does one of three things. It
 * replaces the frame with a PosterFragment that loads a bundled HTML asset through the url_id
 * argument, swaps in the video, news or events fragment, or opens a share chooser. Each choice
 * also updates the custom action bar title. The back key pops back stack entries or asks before
 * finishing.
 */
package my.com.ixnomex;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import my.com.ixnomex.adapter.MyExpandableListAdapter;

public class MainActivity extends FragmentActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener
{
	private CharSequence mDrawerTitleLEFT;
	private CharSequence mTitle;
	private ActionBarDrawerToggle actionBarDrawerToggle;

	private ExpandableListView drawerList;
	public TextView actionBar_title;

	MediaPlayer mp;
	String fileName, name;
	AlertDialog alertDialog;
	/**
	 * Drawer data keyed by group position; only key 0 is filled, and initView's expandGroup(0)
	 * relies on that.
	 */
	SparseArray<Group> groups = new SparseArray<Group>();
	DrawerLayout mDrawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the shown fragment itself, so adding one
		// here would put a second fragment in the frame.
		if (savedInstanceState == null)
		{
			final String url = "file:///android_asset/content/poster.html";

			Bundle args = new Bundle();
			args.putString("url_id", url);
			Fragment fragment = new PosterFragment();
			fragment.setArguments(args);

			// Committed before setContentView; the transaction runs later, once frame_container
			// exists in the inflated layout.
			getSupportFragmentManager().beginTransaction().add(R.id.frame_container, fragment).commit();
		}
		setContentView(R.layout.activity_main);
		// Must come before initView, because the adapter built there is given groups and group 0
		// is expanded.
		prepareLeftMenuList();
		initView();
	}

	private void initView()
	{
		// Both titles start as the activity title. setTitle later changes only mTitle, which the
		// toggle restores on drawer close; the drawer title shows while the drawer is open.
		mTitle = mDrawerTitleLEFT = getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
		getActionBar().setCustomView(R.layout.action_bar_title);
		// This TextView comes from the custom view set just above. The drawer callbacks change the
		// standard title, while menu and drawer choices write their screen name here.
		actionBar_title = (TextView) findViewById(R.id.mytext);

		actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_navigation_drawer,
		        R.string.app_name,
		        R.string.app_name)
		{

			@Override
			public void onDrawerClosed(View view)
			{
				getActionBar().setTitle(mTitle);

				// Rebuilding the menu makes onPrepareOptionsMenu hide or show the About Us item
				// for the new drawer state.
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView)
			{
				getActionBar().setTitle(mDrawerTitleLEFT);

				invalidateOptionsMenu();
			}
		};

		mDrawerLayout.setDrawerListener(actionBarDrawerToggle);

		drawerList = (ExpandableListView) findViewById(R.id.left_drawer);

		MyExpandableListAdapter adapter = new MyExpandableListAdapter(this, groups);
		drawerList.setOnGroupClickListener(this);
		drawerList.setOnChildClickListener(this);

		drawerList.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
		View header = getLayoutInflater().inflate(R.layout.drawer_header, null);
		// The header is added before setAdapter, which older platforms require for list headers.
		drawerList.addHeaderView(header);
		drawerList.setAdapter(adapter);
		drawerList.expandGroup(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The toggle takes the home button tap to open or close the drawer before menu ids are
		// checked.
		if (actionBarDrawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}

		switch (item.getItemId())
		{
		// Opens the same screen as drawer entry 5, reached from the options menu.
		case R.id.action_aboutus:
		{
			final String url = "file:///android_asset/content/about_us.html";
			Bundle args = new Bundle();
			args.putString("url_id", url);
			Fragment newFragment = new PosterFragment();
			newFragment.setArguments(args);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			actionBar_title.setText("About Us");
			transaction.replace(R.id.frame_container, newFragment);

			transaction.commit();
			break;
		}
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// About Us is hidden while the drawer is open; this is re-evaluated on each
		// invalidateOptionsMenu from the drawer callbacks.
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(drawerList);
		menu.findItem(R.id.action_aboutus).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void setTitle(CharSequence title)
	{
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		actionBarDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Forwarded so the toggle can adjust its indicator to the new configuration.
		actionBarDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{
		// Returning true consumes group clicks, so a tap cannot collapse the single group.
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		// setItemChecked needs a flat list position, so the packed child position is converted
		// first; single-choice mode then marks only the tapped row.
		final int index = parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
		parent.setItemChecked(index, true);

		// Cases follow the order in which prepareLeftMenuList adds children, so reordering one
		// without the other opens the wrong screen. Example: child 4, Latest Events, opens
		// EventsFragment. Positions outside 0 to 9 do nothing but still return true.
		switch (childPosition)
		{
		case 0:
		{
			final String url = "file:///android_asset/content/poster.html";
			Bundle args = new Bundle();
			args.putString("url_id", url);
			Fragment newFragment = new PosterFragment();
			newFragment.setArguments(args);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			actionBar_title.setText("MyConstitution");
			// No transaction in this class calls addToBackStack, so after a replace the back key
			// finds no entries and offers to exit rather than returning to the previous screen.
			transaction.replace(R.id.frame_container, newFragment);

			transaction.commit();
			// Gravity.LEFT targets the drawer at the left edge; the shadow was set with
			// GravityCompat.START, which is the left side in left-to-right layouts.
			mDrawerLayout.closeDrawer(Gravity.LEFT);

		}
			break;

		case 1:
		{
			final String url = "file:///android_asset/rakyat_guide/menuGuide-BI.html";
			Bundle args = new Bundle();
			args.putString("url_id", url);
			Fragment newFragment = new PosterFragment();
			newFragment.setArguments(args);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			actionBar_title.setText("Rakyat Guides");
			transaction.replace(R.id.frame_container, newFragment);

			transaction.commit();
			mDrawerLayout.closeDrawer(Gravity.LEFT);

		}
			break;

		case 2:
		{
			// The video, news and events fragments get no arguments, unlike the PosterFragment
			// cases.
			Fragment newFragment = new VideoFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			actionBar_title.setText("RSA Video");
			transaction.replace(R.id.frame_container, newFragment);

			transaction.commit();
			mDrawerLayout.closeDrawer(Gravity.LEFT);

		}
			break;

		case 3:
		{
			Fragment newFragment = new NewsFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			actionBar_title.setText("Latest News");
			transaction.replace(R.id.frame_container, newFragment);

			transaction.commit();
			mDrawerLayout.closeDrawer(Gravity.LEFT);

		}
			break;

		case 4:
		{
			Fragment newFragment = new EventsFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			actionBar_title.setText("Latest Events");
			transaction.replace(R.id.frame_container, newFragment);

			transaction.commit();
			mDrawerLayout.closeDrawer(Gravity.LEFT);

		}
			break;

		case 5:
		{
			final String url = "file:///android_asset/content/about_us.html";
			Bundle args = new Bundle();
			args.putString("url_id", url);
			Fragment newFragment = new PosterFragment();
			newFragment.setArguments(args);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			actionBar_title.setText("About Us");
			transaction.replace(R.id.frame_container, newFragment);

			transaction.commit();
			mDrawerLayout.closeDrawer(Gravity.LEFT);
		}
			break;

		case 6:
		{
			final String url = "file:///android_asset/content/contact.html";
			Bundle args = new Bundle();
			args.putString("url_id", url);
			Fragment newFragment = new PosterFragment();
			newFragment.setArguments(args);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			actionBar_title.setText("Contact Us");
			transaction.replace(R.id.frame_container, newFragment);

			transaction.commit();
			mDrawerLayout.closeDrawer(Gravity.LEFT);

		}
			break;

		case 7:
		{
			final String url = "file:///android_asset/content/faq.html";
			Bundle args = new Bundle();
			args.putString("url_id", url);
			Fragment newFragment = new PosterFragment();
			newFragment.setArguments(args);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			actionBar_title.setText("FAQ");
			transaction.replace(R.id.frame_container, newFragment);

			transaction.commit();
			mDrawerLayout.closeDrawer(Gravity.LEFT);

		}
			break;

		case 8:
		{
			final String url = "file:///android_asset/content/donation.html";
			Bundle args = new Bundle();
			args.putString("url_id", url);
			Fragment newFragment = new PosterFragment();
			newFragment.setArguments(args);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			actionBar_title.setText("Donations");
			transaction.replace(R.id.frame_container, newFragment);

			transaction.commit();
			mDrawerLayout.closeDrawer(Gravity.LEFT);

		}
			break;

		case 9:
		{
			// The chooser starts another activity; the title changes even though the frame content
			// stays as it was.
			this.openShare();
			actionBar_title.setText("Share to");
			mDrawerLayout.closeDrawer(Gravity.LEFT);

		}
			break;

		}

		return true;
	}


	public void openShare()
	{
		// Subject, text and chooser title all come from string resources.
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));
		share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));
		startActivity(Intent.createChooser(share, getResources().getString(R.string.share_title)));
	}


	/**
	 * Children and images are appended in pairs so their indexes line up for the adapter; this
	 * order is the childPosition order handled in onChildClick.
	 */
	public void prepareLeftMenuList()
	{

		Group group = new Group("Root");

		group.children.add("Home");
		group.childrenImage.add(R.drawable.home_selector);
		group.children.add("Rakyat Guides");
		group.childrenImage.add(R.drawable.guide_selector);
		group.children.add("RSA Video");
		group.childrenImage.add(R.drawable.video_selector);
		group.children.add("Latest News");
		group.childrenImage.add(R.drawable.news_selector);
		group.children.add("Latest Events");
		group.childrenImage.add(R.drawable.event_selector);
		group.children.add("About Us");
		group.childrenImage.add(R.drawable.about_selector);
		group.children.add("Contact Us");
		group.childrenImage.add(R.drawable.contact_selector);
		group.children.add("FAQ");
		group.childrenImage.add(R.drawable.faq_selector);
		group.children.add("Donations");
		group.childrenImage.add(R.drawable.donation_selector);
		group.children.add("Tell-a-Friend");
		group.childrenImage.add(R.drawable.share_selector);

		// append under key 0; calling this method again would replace group 0 with a new group.
		groups.append(0, group);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			FragmentManager fm = getSupportFragmentManager();

			// None of the transactions in this class add to the back stack, so with them alone the
			// exit dialog branch runs.
			if (fm.getBackStackEntryCount() > 0)
			{
				fm.popBackStack();
			}
			else
			{
				new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("")
				        .setMessage("Do you want to exit application?")
				        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
				        {

					        @Override
					        public void onClick(DialogInterface dialog, int which)
					        {
						        finish();
					        }
				        }).setNegativeButton("No", null).show();
			}
			// Returning true consumes the back key in both branches, so the default back handling
			// never finishes the activity directly.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
