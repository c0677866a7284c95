// Stand-in for BallMania's own servers, which cannot be had here: the score server
// (www.gamescores.example/scores/facebookservice.php, reached through the JVM's HTTP proxy
// setting) and the promotion server (the Promotion-URL application property).
// Plain Java SE. Run: java stubs/server/StubServer.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {

	// the promoted apps: id, title, description (and a picture that is gone), shown in turn
	static final String[][] APPS = {
		{ "101", "Brick Storm", "Break every brick before the wall reaches you." },
		{ "102", "Rally King", "Race on forty tracks through desert, snow and city streets, tune your car"
				+ " between the stages, beat the rivals of each season and take the cup of the"
				+ " world rally. Play a quick race or a whole season, and keep your best lap"
				+ " times on the phone to beat them again next time." },
		{ "117", "BallMania", "Orbit, dodge and reach the target." },
		{ "120", "Word Hunt", "Find the hidden words in a grid of letters against the clock." },
		{ "121", "Star Pilot", "Fly through the asteroid belt.", "/gone.png" },
	};

	final HttpServer server;
	final Map<String, Integer> best = new HashMap<>();

	StubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/scores/facebookservice.php", this::scores);
		server.createContext("/promotion", this::promotion);
		server.createContext("/image.png", this::image);
		server.start();
	}

	int port() {
		return server.getAddress().getPort();
	}

	void stop() {
		server.stop(0);
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> params = new HashMap<>();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null)
			for (String pair : q.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					params.put(pair.substring(0, eq), pair.substring(eq + 1).trim());
			}
		return params;
	}

	static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// records the best score of each mobile id and answers both lists, best first
	synchronized void scores(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String mob = q.getOrDefault("mobID", "0");
		best.merge(mob, Integer.parseInt(q.getOrDefault("score", "0")), Math::max);
		List<Map.Entry<String, Integer>> ranked = new ArrayList<>(best.entrySet());
		ranked.sort((a, b) -> b.getValue() - a.getValue());
		int n = Math.min(ranked.size(), Integer.parseInt(q.getOrDefault("NumberOfData", "5")));
		StringBuilder fb = new StringBuilder(), global = new StringBuilder();
		for (int i = 0; i < n; i++) {
			Map.Entry<String, Integer> e = ranked.get(i);
			fb.append("fbname" + i + "=Friend" + e.getKey() + "#fbscore" + i + "=" + e.getValue() + "#");
			global.append("globalname" + i + "=Player" + e.getKey() + "#gscore" + i + "=" + e.getValue() + "#");
		}
		send(ex, "text/plain", ("fblist=" + n + "#glist=" + n + "#" + fb + global).getBytes("UTF-8"));
	}

	// the next app after lastid, never the asking app
	void promotion(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		int next = -1;
		for (int i = 0; i < APPS.length; i++)
			if (APPS[i][0].equals(q.get("lastid")))
				next = i;
		do
			next = (next + 1) % APPS.length;
		while (APPS[next][0].equals(q.get("appid")));
		String[] app = APPS[next];
		String host = "http://localhost:" + port();
		String image = app.length > 3 ? app[3] : "/image.png";
		send(ex, "text/plain", ("id=" + app[0] + "#title=" + app[1] + "#imageurl=" + host + image
				+ "#description=" + app[2] + "#appurl=" + host + "/app/" + app[0] + "#").getBytes("UTF-8"));
	}

	// a blank placeholder picture for the promoted app
	void image(HttpExchange ex) throws IOException {
		BufferedImage img = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 60; y++)
			for (int x = 0; x < 60; x++)
				img.setRGB(x, y, 0x3070c0);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		send(ex, "image/png", png.toByteArray());
	}

	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("stand-in server on port " + s.port());
	}
}
