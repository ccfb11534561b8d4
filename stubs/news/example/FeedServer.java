/*
 * Stand-in for the feed at news.example, which can't be had here: a WordPress JSON API server that
 * answers GET /?json=get_category_posts&id=N with the posts of a data file in category N.
 */
package news.example;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedServer
{
	/** Serves the posts of dataFile on 127.0.0.1:80 until stopped. */
	public static HttpServer start(String dataFile) throws IOException, JSONException
	{
		final JSONArray posts = new JSONArray(new String(Files.readAllBytes(Paths.get(dataFile)), "UTF-8"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String id = query == null ? "" : query.replaceAll(".*(^|&)id=([^&]*).*", "$2");
			try
			{
				JSONArray found = new JSONArray();
				for (int i = 0; i < posts.length(); i++)
				{
					JSONArray categories = posts.getJSONObject(i).getJSONArray("categories");
					for (int j = 0; j < categories.length(); j++)
						if (id.equals(categories.getJSONObject(j).getString("id")))
							found.put(posts.get(i));
				}
				JSONObject answer = new JSONObject().put("status", found.length() > 0 ? "ok" : "error");
				if (found.length() > 0)
					answer.put("count", found.length()).put("posts", found);
				else
					answer.put("error", "Not found.");
				byte[] body = answer.toString().getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody())
				{
					out.write(body);
				}
			}
			catch (JSONException e)
			{
				throw new IOException(e);
			}
		});
		server.start();
		return server;
	}
}
