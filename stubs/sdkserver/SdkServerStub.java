/*
 * Stand-in for the SDK server, which can't be had here: a small HTTP server on 127.0.0.1 that the
 * tests and the example start in-process and point the library at through ServerUrls. It answers
 * from what it receives:
 *  - POST whose body carries the ByteCodec header: the SDK protocol. The envelope that
 *    RequestParams writes is decoded and answered, encoded, with state code 1 and data giving back
 *    every part of the request but its id (service, data, game, client).
 *  - other POST: a plain JSON envelope, answered unencoded with state code 2000000 and the same
 *    echo; a body that isn't JSON gets 400.
 *  - GET: the file of that path under the folder given at start, 404 when absent.
 * A test that needs another reply adds its own handler with handle(path, handler).
 */
package sdkserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import cn.uc.gamesdk.update.security.ByteCodec;
import cn.uc.gamesdk.update.security.EncryptionDetector;

public class SdkServerStub {
	public static final int SDK_SUCCESS = 1;
	public static final int PLAIN_SUCCESS = 2000000;

	private final HttpServer server;
	private final File root;

	private SdkServerStub(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
	}

	/** Starts a server whose GETs are served from root. */
	public static SdkServerStub start(File root) throws IOException {
		return new SdkServerStub(root);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** host:port, as ServerUrls.setCustomHost takes it. */
	public String host() {
		return "127.0.0.1:" + port();
	}

	public String url(String path) {
		return "http://" + host() + path;
	}

	public void handle(String path, HttpHandler handler) {
		server.createContext(path, handler);
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		if ("POST".equals(exchange.getRequestMethod())) {
			byte[] body = readAll(exchange.getRequestBody());
			boolean sdkProtocol = EncryptionDetector.isEncrypted(body);
			String text = sdkProtocol ? ByteCodec.decode(body) : new String(body, StandardCharsets.UTF_8);
			try {
				String reply = reply(new JSONObject(text), sdkProtocol ? SDK_SUCCESS : PLAIN_SUCCESS);
				send(exchange, 200, sdkProtocol ? ByteCodec.encode(reply) : reply.getBytes(StandardCharsets.UTF_8));
			} catch (JSONException e) {
				send(exchange, 400, ("not a JSON envelope: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
			}
		} else {
			File file = new File(root, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				send(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				send(exchange, 404, new byte[0]);
			}
		}
	}

	private static String reply(JSONObject request, int code) throws JSONException {
		JSONObject echo = new JSONObject();
		Iterator<String> keys = request.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (!"id".equals(key)) {
				echo.put(key, request.get(key));
			}
		}
		JSONObject state = new JSONObject();
		state.put("code", code);
		state.put("msg", "ok");
		JSONObject response = new JSONObject();
		response.put("id", request.optLong("id"));
		response.put("state", state);
		response.put("data", echo);
		return response.toString();
	}

	public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		return bytes.toByteArray();
	}
}
