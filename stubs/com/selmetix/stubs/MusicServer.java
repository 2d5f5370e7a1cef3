package com.selmetix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the online music server (the app's NetworkUtil.getMusicServer()): serves the files
 * of a folder over HTTP on 127.0.0.1, e.g. GET /music/Rock.txt gives folder/music/Rock.txt. Song
 * lists (.txt) go out as text/plain; charset=utf-8 with "${server}" replaced by this server's own
 * address, so their song_download_url entries point back here; other files go out as they are.
 * Every answer carries Content-Length. Run with: MusicServer FOLDER [PORT].
 */
public class MusicServer {
	private final File root;
	private final HttpServer server;

	public MusicServer(File root, int port) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	/** Starts serving root on a free port of 127.0.0.1. */
	public static MusicServer start(File root) throws IOException {
		MusicServer musicServer = new MusicServer(root, 0);
		musicServer.server.start();
		return musicServer;
	}

	/** http://127.0.0.1:PORT, the value for the app's "selmetix.music.server" property. */
	public String getAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
		File file = requestFile(path);
		boolean inside = file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
		byte[] body;
		if (!inside || !file.isFile()) {
			body = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			send(exchange, 404, body);
			return;
		}
		body = Files.readAllBytes(file.toPath());
		String name = file.getName().toLowerCase();
		if (name.endsWith(".txt")) {
			body = new String(body, StandardCharsets.UTF_8).replace("${server}", getAddress())
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		} else if (name.endsWith(".wav")) {
			exchange.getResponseHeaders().set("Content-Type", "audio/wav");
		} else if (name.endsWith(".mp3")) {
			exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
		} else {
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		}
		send(exchange, 200, body);
	}

	/**
	 * The file for the request's path. The JVM's HttpURLConnection (Volley's, under Robolectric)
	 * sends a name with a raw space ("new release.txt") as it is, and this HTTP server then keeps only
	 * the part before the space ("/music/new"): that part stands for the one file of the folder
	 * whose name begins with it and a space.
	 */
	private File requestFile(String path) {
		File file = new File(root, path);
		File[] siblings = file.getParentFile().listFiles();
		if (file.exists() || siblings == null) {
			return file;
		}
		File match = file;
		for (File sibling : siblings) {
			if (sibling.getName().startsWith(file.getName() + " ")) {
				if (match != file) {
					return file;
				}
				match = sibling;
			}
		}
		return match;
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		boolean head = "HEAD".equals(exchange.getRequestMethod());
		exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
		exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
		if (!head) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "src/test/resources/music-server");
		MusicServer musicServer = new MusicServer(folder, args.length > 1 ? Integer.parseInt(args[1]) : 0);
		musicServer.server.start();
		System.out.println("Music server for " + folder + " at " + musicServer.getAddress());
	}
}
