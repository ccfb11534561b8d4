/*
 * Shows one post's HTML body on its own screen. The body arrives as the "_content" string extra
 * and is wrapped in a small HTML page with a fixed-scale viewport and a word-wrapping style. That
 * page is loaded into a WebView created in code and appended to the json_news layout.
 */
package my.com.ixnomex;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import java.util.ArrayList;
import java.util.HashMap;

public class ContentActivity extends Activity
{
	ArrayList<HashMap<String, String>> dataList3;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity);

		// The icon is replaced by a transparent drawable so the home slot shows nothing visible,
		// and the custom title layout fills the bar.
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM|ActionBar.DISPLAY_SHOW_HOME);
		getActionBar().setCustomView(R.layout.action_bar_title);
		
		Intent intent = getIntent();
		intent.getExtras().getInt("id");
		String content = intent.getStringExtra("_content");

		LinearLayout linear = (LinearLayout)findViewById(R.id.json_news);
		WebView post_content = new WebView(this);
		// The content string goes in between the wrapper tags unchanged, so any markup it carries
		// is rendered; if the extra is absent, Java string concatenation inserts the text null.
		post_content.loadData("<!DOCTYPE html><html><head><style>.wrap {word-wrap:break-word;}</style>" +
					"<meta name=\"viewport\" content=\"width=device-width; " +
		            "initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\" /></head>" +
		            "<body><div class=\"wrap\">" + content + "</div></body></html>", "text/html", null);
			    	post_content.setLayoutParams(new TableRow.LayoutParams(
			    	TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
			    	final WebSettings settings = post_content.getSettings();
			    	post_content.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			    	// SINGLE_COLUMN fits content to the screen width; with the viewport meta and
			    	// the break-word style, this keeps long text from needing horizontal
			    	// scrolling.
			    	settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		linear.addView(post_content);
	}
}
