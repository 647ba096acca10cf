/*
 * Stand-in for the article web site that ArticleListLoading and ArticleContentLoad read
 * (http://www.qnwz.cn), which cannot be reached here. A small HTTP server on 127.0.0.1 that
 * serves the pages kept as files in this folder: the front page index.html and one page per
 * article, by the path of the request. It answers requests for absolute URLs too, so the app's
 * fixed host reaches it when the JVM's http.proxyHost and http.proxyPort point here.
 *
 * Start from the project root: java stubs/SiteServer.java [port] (port 18080 if none is given)
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class SiteServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		Path folder = Path.of("stubs").toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			Path page = folder.resolve(exchange.getRequestURI().getPath().substring(1));
			boolean found = Files.isRegularFile(page);
			byte[] body = found ? Files.readAllBytes(page) : "not found".getBytes();
			exchange.getResponseHeaders().set("Content-Type", found ? "text/html; charset=utf-8" : "text/plain");
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("site stand-in on http://127.0.0.1:" + port + "/ serving " + folder);
	}
}
