package my.com.ixnomex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows the page named by the "url_id" argument in a WebView.
 */
public class PosterFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		WebView webView = new WebView(getActivity());
		// There is no fallback page: the fragment must be created with arguments that hold
		// "url_id".
		webView.loadUrl(getArguments().getString("url_id"));
		return webView;
	}
}
