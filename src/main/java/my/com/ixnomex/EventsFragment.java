/*
 * Lists posts fetched as JSON from a fixed category feed and opens a tapped post's content in
 * ContentActivity. onCreateView inflates the layout and runs a connectivity check, which switches
 * between the list and an offline image with a retry button. It then builds the adapter over
 * dataList and starts a JSON_Parse task. That task downloads the feed in the background, reads its
 * posts array, and on the UI thread appends one title/date/content map per post to dataList before
 * attaching the adapter. The task, the adapter and the click listener share dataList, so row
 * positions map directly to list indices.
 */
package my.com.ixnomex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import my.com.ixnomex.adapter.NewsAdapter;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsFragment extends Fragment
{
	private static final String TAG = "VL";
	private ProgressDialog progress;
	private ListView events_listview;
	/**
	 * One map per post, keyed by TAG_TITLE, TAG_DATE and TAG_CONTENT; filled by onPostExecute and
	 * read by position on item click.
	 */
	ArrayList<HashMap<String, String>> dataList;
	NewsAdapter adapter;
	
	private static final String TAG_TITLE = "title";
	private static final String TAG_DATE = "date";
	private static final String TAG_CONTENT = "content";

	ProgressDialog pDialog;

	Context con;

	private Button refreshButton;
	private ImageView image;
	
	/**
	 * Every JSON_Parse run uses this feed address; the response must be a JSON object with a posts
	 * array.
	 */
	protected String url = "http://news.example/?json=get_category_posts&id=2";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.news_fragment, container, false);
		events_listview = (ListView) rootView.findViewById(R.id.News_Listview);
		image = (ImageView)rootView.findViewById(R.id.imageView1);
		refreshButton = (Button)rootView.findViewById(R.id.button1);
		// Created before the adapter is built, so the adapter and the task share this one list.
		dataList = new ArrayList<HashMap<String, String>>();
		con = getActivity();
		// Runs after the views are looked up, because checkConn toggles image, events_listview and
		// refreshButton. Its result is ignored here, so the load in initView starts even when
		// offline, and its failure path shows the retry button again.
		checkConn();
		adapter = new NewsAdapter(con, dataList);
		initView(rootView);
		return rootView;
	}

	private void initView(View root)
	{
		// The first load always starts here; the list gets its adapter only when the task
		// finishes.
		new JSON_Parse().execute();
		events_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id)
			{
				// position is used as a dataList index, which holds because the adapter was built
				// over that same list.
				String content = dataList.get(position).get(TAG_CONTENT);

				Intent intent = new Intent(getActivity(), ContentActivity.class);
				// The row position goes along as id, together with the raw content HTML that
				// ContentActivity renders.
				intent.putExtra("id", position);
				intent.putExtra("_content", content);
				startActivity(intent);
			}
		});
	}

	/**
	 * Returns true when the system reports any active network, and then shows the list. This only
	 * checks that a network exists, not that the feed can be reached.
	 */
	public boolean checkConn()
	{
		boolean isconnect = false;

		ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null)
			isconnect = true;

		if (isconnect)
		{
			image.setVisibility(View.GONE);
			events_listview.setVisibility(ListView.VISIBLE);
			refreshButton.setVisibility(View.GONE);
			return true;
		}
		else
		{
			// The retry listener is attached only where the button is shown: after a failed check
			// here, or after a failed load.
			initializeButton();
			image.setVisibility(View.VISIBLE);
			events_listview.setVisibility(ListView.GONE);
			refreshButton.setVisibility(View.VISIBLE);
			return false;

		}
	}

	/**
	 * Each call replaces the click listener. A retry loads the feed only if checkConn passes, and
	 * a failed check comes back here through checkConn.
	 */
	private void initializeButton()
	{

		refreshButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View onclick)
			{
				if (checkConn())
				{
					new JSON_Parse().execute();
				}

			}

		});
	}

	/**
	 * Fetches the feed off the UI thread and fills dataList on the UI thread. The execute
	 * arguments are not read; the URL comes from the fragment field.
	 */
	private class JSON_Parse extends AsyncTask<String, String, JSONArray>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			 // Kept in the fragment field so onPostExecute can dismiss it.
			 pDialog = new ProgressDialog(getActivity());
             pDialog.setMessage("Getting Data ...");
             pDialog.setIndeterminate(false);
             pDialog.setCancelable(true);
             pDialog.show();
		}

		@Override
		protected JSONArray doInBackground(String... args)
		{
			JSONArray jsonArray = null;
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);

			httpGet.setHeader("Accept", "application/json");
			httpGet.setHeader("Content-type", "application/json");

			try
			{
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// On a non-200 status the body is not read and builder stays empty. Parsing an
				// empty string throws JSONException, so the task returns null.
				if (statusCode == 200)
				{
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					// Lines are joined without separators, which leaves the JSON's meaning
					// unchanged because its line breaks are only whitespace.
					BufferedReader reader = new BufferedReader(new InputStreamReader(content, "UTF-8"));
					String line;
					while ((line = reader.readLine()) != null)
					{
						builder.append(line);
					}
					reader.close();
				}
				else
				{
					Log.e(MainActivity.class.toString(), "Failed to download file");
				}

				JSONObject jsObject = new JSONObject(builder.toString());
				// getString on the posts array returns its JSON text, which is parsed back into an
				// array; a missing posts key throws and leaves jsonArray null.
				jsonArray = new JSONArray(jsObject.getString("posts"));
			}
			catch (ClientProtocolException e)
			{
				Log.v("Error adding article", e.getMessage());
			}
			catch (IOException e)
			{
				Log.v("Error adding article", e.getMessage());
			}
			catch (JSONException e)
			{
				Log.v("Error adding article", e.getMessage());
			}

			// Reached after success and after any of the three caught exceptions, releasing the
			// client's connections.
			client.getConnectionManager().shutdown();
			return jsonArray;

		}

		@Override
		protected void onPostExecute(JSONArray result)
		{
			pDialog.dismiss();
			// A null result means the feed could not be read: the retry button is offered as when
			// offline, and the empty list still gets its adapter below.
			if (result == null)
			{
				initializeButton();
				image.setVisibility(View.VISIBLE);
				events_listview.setVisibility(ListView.GONE);
				refreshButton.setVisibility(View.VISIBLE);
				result = new JSONArray();
			}
			try
			{
				// Example: a feed of three posts adds three maps in order. If the second post
				// lacks date, getString throws, the loop stops, and only the first map stays in
				// dataList.
				for (int i = 0; i < result.length(); i++)
				{

					JSONObject jsonObject = result.getJSONObject(i);
					String title = jsonObject.getString(TAG_TITLE);
					String date = jsonObject.getString(TAG_DATE);
					String content = jsonObject.getString(TAG_CONTENT);
					
					// Only the title goes through textDecode; date and content are stored as
					// received.
					title = VLUtils.textDecode(title);
					
					Log.d(TAG, title + ", " + date + ", " + content);
					HashMap<String, String> singledata = new HashMap<String, String>();

					singledata.put(TAG_TITLE, title);
					singledata.put(TAG_DATE, date);
					singledata.put(TAG_CONTENT, content);
					dataList.add(singledata);
				}
				pDialog.dismiss();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Runs even after a parse failure, so the list shows whatever entries were added;
			// setAdapter attaches the adapter once a load completes.
			adapter.notifyDataSetChanged();
			events_listview.setAdapter(adapter);
		}
	}
}
