/*
 * Shows each map in data as one two-line platform row, with its "title" value in text1 and its
 * "date" value in text2.
 */
package my.com.ixnomex.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row a post: its title above its date.
 */
public class NewsAdapter extends SimpleAdapter
{
	public NewsAdapter(Context context, ArrayList<HashMap<String, String>> data)
	{
		super(context, data, android.R.layout.simple_list_item_2, new String[] { "title", "date" },
		        new int[] { android.R.id.text1, android.R.id.text2 });
	}
}
