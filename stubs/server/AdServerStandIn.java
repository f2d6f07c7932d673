// Plain stand-in for the ad and tracking servers that the app's ad code names. It is not those
// servers: it serves the allocation and house-ad config files (key=value lines, the keys that
// AdNetworkAllocator and InterstitialHouseAd read) and plain generated images, and records every
// request. The app reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18080),
// so requests arrive with absolute URLs and the URLs in the code stay as they are.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Answers GET requests for absolute URLs (host + path, the query ignored) from its table of
 * files; an unknown URL gets 404. The tracking hosts' "access" requests get an empty 200. Every
 * request is recorded as host + path + query, in order.
 */
public class AdServerStandIn {
	public static final int PORT = 18080;

	static final String ST = "http://ad-host.example/ColoringPages_Animal/Interstitial/St/";
	static final String IN = "http://ad-config.example/ColoringPages_Animal/Interstitial/In/";

	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	private HttpServer server;

	public AdServerStandIn() {
		for (String dir : new String[] { ST, IN }) {
			put(dir + "allocation.html", "id=alloc1\nexpire_duration=1/0/0/0\nnetworks_alloc=housead:1\n"
					+ "default_network=housead\nend=true\n");
			put(dir + "housead_A.html", houseAd(dir + "housead_A", "com.example.friendapp"));
			files.put(dir + "housead_A.png", png(200, 120, 0xFF2E7D32));
			files.put(dir + "housead_A_x.png", png(24, 24, 0xFFC62828));
		}
		put("http://tracking.example/access", "");
		put("http://tracker.example/access", "");
	}

	/** A house-ad config: one Market link to pkg over the whole image, shown at most 5 times. */
	public static String houseAd(String base, String pkg) {
		return "id=" + base.substring(base.lastIndexOf('/') + 1) + "\nad_name=FriendApp\nbg_color=0xCC000000\n"
				+ "dest_types=Market\ndest_urls=" + pkg + "\nclick_areas=x:0-1/y:0-1\nshow_total=5\n"
				+ "show_interval_online=0/0/0/0\nshow_interval_offline=0/0/0/1\nexpire_duration=3/0/0/0\n"
				+ "img_url=" + base + ".png\nimg_x_url=" + base + "_x.png\nend=true\n";
	}

	/** Serves text at url (host + path, without query). */
	public void put(String url, String text) {
		files.put(url, text.getBytes(StandardCharsets.UTF_8));
	}

	/** The requests so far, each as host + path + query. */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	/** The recorded requests whose URL contains part. */
	public List<String> requests(String part) {
		List<String> found = new ArrayList<>();
		for (String r : requests())
			if (r.contains(part))
				found.add(r);
		return found;
	}

	public AdServerStandIn start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() == null ? exchange.getRequestHeaders().getFirst("Host") : uri.getHost();
		String url = "http://" + host + uri.getRawPath();
		requests.add(uri.getRawQuery() == null ? url : url + "?" + uri.getRawQuery());
		byte[] body = files.get(url);
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
		if (body != null && body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/** A PNG of one colour (ARGB), width x height. */
	static byte[] png(int width, int height, int argb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < height; y++) {
					z.write(0);
					for (int x = 0; x < width; x++) {
						z.write(new byte[] { (byte) (argb >> 16), (byte) (argb >> 8), (byte) argb, (byte) (argb >> 24) });
					}
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(png);
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(header);
			h.writeInt(width);
			h.writeInt(height);
			h.write(new byte[] { 8, 6, 0, 0, 0 });
			chunk(out, "IHDR", header.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return png.toByteArray();
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.writeInt(data.length);
		out.write(name);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}

	/** Standalone start: serves until the process ends. */
	public static void main(String[] args) throws IOException {
		new AdServerStandIn().start();
		System.out.println("Ad and tracking server stand-in on 127.0.0.1:" + PORT);
	}
}
