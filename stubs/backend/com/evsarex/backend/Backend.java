package com.evsarex.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement of the app's backend (the HTTP services that com.evsarex.config.URLConfig names,
 * http://<service>.app-portal.example/...): one HTTP server on loopback port 80 that serves every
 * address the app calls, doing the work on an in-memory {@link Store}. The JVM reaches it through
 * the hosts file stubs/hosts (-Djdk.net.hosts.file), which maps those host names to 127.0.0.1.
 * Tests and the start command start it with {@link #start()}.
 */
public class Backend {

	/** A route: method, path pattern (groups are the path's parameters) and what answers it. */
	public interface Handler {
		Object handle(Request request, Matcher path) throws Exception;
	}

	private static Backend running;

	public final Store store = new Store();
	public final Services services = new Services(store);
	private final List<Object[]> routes = new ArrayList<Object[]>();
	private HttpServer server;

	/** The running replacement, started on first call. */
	public static synchronized Backend start() throws IOException {
		if (running == null) {
			Backend backend = new Backend();
			backend.services.register(backend);
			new AccountService(backend.store).register(backend);
			new CompanyService(backend.store).register(backend);
			new ShopService(backend.store).register(backend);
			new EmployeeService(backend.store).register(backend);
			new SettingService(backend.store).register(backend);
			new GoodsService(backend.store).register(backend);
			new ActivityService(backend.store).register(backend);
			new ReportService(backend.store).register(backend);
			new DynamicService(backend.store).register(backend);
			new CouponService(backend.store).register(backend);
			new RewardService(backend.store).register(backend);
			new ChatService(backend.store).register(backend);
			new WalletService(backend.store).register(backend);
			new FansService(backend.store).register(backend);
			backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
			backend.server.createContext("/", backend::serve);
			backend.server.setExecutor(Executors.newCachedThreadPool());
			backend.server.start();
			running = backend;
		}
		return running;
	}

	public void route(String method, String pathRegex, Handler handler) {
		routes.add(new Object[] {method, Pattern.compile(pathRegex), handler});
	}

	private void serve(HttpExchange exchange) throws IOException {
		int status = 200;
		byte[] body;
		String type = "application/json;charset=utf-8";
		try {
			Request request = new Request(exchange);
			Object answer = null;
			boolean found = false;
			for (Object[] route : routes) {
				Matcher m = ((Pattern) route[1]).matcher(request.path);
				if (route[0].equals(request.method) && m.matches()) {
					found = true;
					answer = ((Handler) route[2]).handle(request, m);
					break;
				}
			}
			if (!found) {
				status = 404;
				body = ("no route: " + request.method + " " + request.path).getBytes("UTF-8");
				type = "text/plain";
			} else if (answer instanceof Store.StoredFile) {
				Store.StoredFile file = (Store.StoredFile) answer;
				body = file.data;
				type = file.contentType;
			} else if (answer == null) {
				status = 404;
				body = new byte[0];
			} else {
				body = answer.toString().getBytes("UTF-8");
			}
			System.out.println("[backend] " + request.method + " " + request.host + request.path
					+ " " + request.params + " -> " + status);
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = String.valueOf(e).getBytes("UTF-8");
			type = "text/plain";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
