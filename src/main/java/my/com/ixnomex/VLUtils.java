package my.com.ixnomex;

import android.text.Html;

public class VLUtils
{
	/**
	 * Turns HTML entities such as &amp;amp; or &amp;#8217; into the characters they stand for.
	 */
	public static String textDecode(String text)
	{
		// fromHtml parses markup, so any tags are dropped along with decoded entities.
		return Html.fromHtml(text).toString();
	}
}
