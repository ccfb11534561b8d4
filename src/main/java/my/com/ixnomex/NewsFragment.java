package my.com.ixnomex;

/**
 * The list screen of EventsFragment on the feed's news category.
 */
public class NewsFragment extends EventsFragment
{
	public NewsFragment()
	{
		// Category id 1 of the feed; posts filed under other ids never appear here.
		url = "http://news.example/?json=get_category_posts&id=1";
	}
}
