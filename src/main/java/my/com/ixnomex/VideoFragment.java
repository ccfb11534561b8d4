/*
 * Plays a raw clip from the app's own package in a VideoView built in code. Playback controls are
 * attached and playback is started before the view is returned.
 */
package my.com.ixnomex;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the app's clip from res/raw as soon as the page opens.
 */
public class VideoFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		VideoView video = new VideoView(getActivity());
		video.setMediaController(new MediaController(getActivity()));
		// The URI is the scheme, then the package name, then the numeric resource id.
		video.setVideoURI(Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.rsa_video));
		video.start();
		return video;
	}
}
