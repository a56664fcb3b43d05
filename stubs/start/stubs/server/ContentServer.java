/*
 * Test-side stand-in for the web servers the app talks to (the news portal and the app vendor's
 * store/push server). It serves files from a folder instead: the program's HTTP reaches it as a
 * proxy (System properties http.proxyHost=127.0.0.1, http.proxyPort=port()), so the URLs in the
 * code stay as they are.
 *
 * GET http://HOST/PATH?QUERY -> file root/HOST/PATH; a PATH of "/" or ending in "/" names the file
 * "index" in that folder; a query appends "_" + QUERY to the file name
 * (http://www.news-portal.example/?id=274 -> root/www.news-portal.example/index_id=274).
 * 200 with the file bytes, 404 when it is missing. POST (any URL): the body is recorded (posts())
 * and answered with 200 "OK".
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentServer {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final File mRoot;
	private final List<String> mPosts = new ArrayList<String>();
	private HttpServer mServer;
	private ExecutorService mExecutor;

	public ContentServer(File root) {
		mRoot = root;
	}

	/**
	 * Binds 127.0.0.1 on a free port and starts serving.
	 */
	public synchronized void start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
						handlePost(exchange);
					} else {
						handleGet(exchange);
					}
				} finally {
					exchange.close();
				}
			}
		});
		mExecutor = Executors.newCachedThreadPool();
		mServer.setExecutor(mExecutor);
		mServer.start();
	}

	public synchronized int port() {
		return mServer.getAddress().getPort();
	}

	public synchronized void stop() {
		if (mServer != null) {
			mServer.stop(0);
			mExecutor.shutdownNow();
			mServer = null;
			mExecutor = null;
		}
	}

	/**
	 * @return the bodies of the POST requests received so far, oldest first (a copy)
	 */
	public List<String> posts() {
		synchronized (mPosts) {
			return new ArrayList<String>(mPosts);
		}
	}

	private void handlePost(HttpExchange exchange) throws IOException {
		String body = new String(readAll(exchange.getRequestBody()), UTF8);
		synchronized (mPosts) {
			mPosts.add(body);
		}
		send(exchange, 200, "text/plain; charset=UTF-8", "OK".getBytes(UTF8));
	}

	private void handleGet(HttpExchange exchange) throws IOException {
		File file = fileFor(exchange);
		if (file == null || !file.isFile()) {
			send(exchange, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(UTF8));
			return;
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		send(exchange, 200, contentType(exchange.getRequestURI().getPath()), bytes);
	}

	/**
	 * @return the file for the request's URL, null when the URL names none (no host, "..")
	 */
	private File fileFor(HttpExchange exchange) {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost();
		if (host == null) {
			host = exchange.getRequestHeaders().getFirst("Host");
			if (host != null && host.indexOf(':') >= 0) {
				host = host.substring(0, host.indexOf(':'));
			}
		}
		if (host == null || host.length() == 0) {
			return null;
		}
		String path = uri.getPath();
		if (path == null || path.length() == 0) {
			path = "/";
		}
		if (path.endsWith("/")) {
			path = path + "index";
		}
		String query = uri.getRawQuery();
		if (query != null && query.length() > 0) {
			path = path + "_" + query;
		}
		String relative = host.toLowerCase(Locale.ROOT) + path;
		for (String segment : relative.split("/")) {
			if (segment.equals("..")) {
				return null;
			}
		}
		return new File(mRoot, relative);
	}

	/**
	 * The content type by the extension of the URL path's last segment (the query does not
	 * count); names without one are the RSS feeds.
	 */
	private static String contentType(String path) {
		String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return "text/xml; charset=UTF-8";
		}
		String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
		if (ext.equals("xml") || ext.equals("rss")) {
			return "text/xml; charset=UTF-8";
		}
		if (ext.equals("html") || ext.equals("php")) {
			return "text/html; charset=UTF-8";
		}
		if (ext.equals("png")) {
			return "image/png";
		}
		if (ext.equals("pdf")) {
			return "application/pdf";
		}
		return "application/octet-stream";
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
