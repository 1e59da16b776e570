// Stand-in for the maker's online apps server, which cannot be had here. It needs the JDK alone:
//   java stubs/appsserver/AppsServer.java [data file]
// and serves, at http://localhost:8089/apps?page=N (the app's apps_server_url), page N of the
// apps in a data file (default stubs/apps.json: a JSON array with one app object a line), as a
// JSON array of PAGE_SIZE apps; past the end it serves an empty array.
package appsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppsServer {
	public static final int PORT = 8089;
	public static final int PAGE_SIZE = 4;

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? args[0] : "stubs/apps.json");
		System.out.println("Apps server on http://localhost:" + PORT + "/apps");
	}

	public static HttpServer start(String dataFile) throws IOException {
		List<String> apps = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(dataFile))) {
			line = line.trim();
			if (line.startsWith("{")) {
				apps.add(line.endsWith(",") ? line.substring(0, line.length() - 1) : line);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/apps", exchange -> {
			Matcher m = Pattern.compile("(^|&)page=(\\d+)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
			int page = m.find() ? Integer.parseInt(m.group(2)) : 1;
			int from = Math.min(apps.size(), Math.max(0, (page - 1) * PAGE_SIZE));
			byte[] body = ("[" + String.join(",", apps.subList(from, Math.min(apps.size(), from + PAGE_SIZE))) + "]")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
