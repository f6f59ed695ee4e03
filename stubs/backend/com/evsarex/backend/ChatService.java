package com.evsarex.backend;

import static com.evsarex.backend.Services.notLoggedIn;
import static com.evsarex.backend.Services.ok;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The backend replacement's chat and push services. Chat is Debian's prosody, a real XMPP server
 * that this class starts once per process (configuration stubs/prosody/prosody.cfg.lua, data and
 * pid file under target/prosody, port 5222 on loopback) and stops when the process ends. Each
 * account of the store can sign in to it as the app does: its user id at the chat domain, with its
 * session token as password; every new session writes that password into the server's account
 * store. The push service binds the client id the device's push service hands over to the user
 * (Store.clientIds).
 */
class ChatService {

	/** The chat domain, as the app names it (URLConfig.getServerName()). */
	static final String DOMAIN = "imsz.app-portal.example";
	static final int PORT = 5222;
	private static final File DATA = new File("target/prosody");

	private static Process prosody;

	private final Store store;

	ChatService(Store store) {
		this.store = store;
	}

	void register(Backend backend) throws IOException {
		startServer();
		store.sessionListeners.add(this::setPassword);
		backend.route("PUT", "/mo_common_push/m2/push/cid", (r, p) -> bindClientId(r));
	}

	/** Binds the device's push client id to the session user. */
	private JSONObject bindClientId(Request r) {
		Store.Account user = store.session(r.userId, r.token);
		if (user == null) {
			return notLoggedIn();
		}
		store.clientIds.put(user.userId, r.string("cid"));
		return ok(null);
	}

	/**
	 * Writes the account of the user with the session token as its password, in the server's
	 * account store (a file it reads on each sign-in).
	 */
	private void setPassword(Store.Account a) {
		File accounts = new File(DATA, encode(DOMAIN) + "/accounts");
		accounts.mkdirs();
		String lua = "return {\n\t[\"password\"] = \"" + a.token + "\";\n};\n";
		try {
			File scratch = new File(accounts, a.userId + ".dat~");
			Files.write(scratch.toPath(), lua.getBytes(StandardCharsets.UTF_8));
			Files.move(scratch.toPath(), new File(accounts, a.userId + ".dat").toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING,
					java.nio.file.StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.out.println("[chat] " + a.userId + "@" + DOMAIN + " signs in with " + a.token);
	}

	/** A name as the server's file store writes it: each character but letters and digits as %xx. */
	private static String encode(String name) {
		StringBuilder out = new StringBuilder();
		for (char c : name.toCharArray()) {
			out.append(Character.isLetterOrDigit(c) ? String.valueOf(c) : String.format("%%%02x", (int) c));
		}
		return out.toString();
	}

	/**
	 * Starts prosody on fresh data and waits until it listens; a server that an earlier run
	 * left behind in this folder (its pid file says which) is stopped first.
	 */
	private static synchronized void startServer() throws IOException {
		if (prosody != null) {
			return;
		}
		File pid = new File(DATA, "prosody.pid");
		if (pid.exists()) {
			long id = Long.parseLong(new String(Files.readAllBytes(pid.toPath())).trim());
			ProcessHandle.of(id).filter(h -> h.info().commandLine().orElse("").contains("prosody"))
					.ifPresent(h -> {
						h.destroy();
						h.onExit().join();
					});
		}
		deleteTree(DATA);
		DATA.mkdirs();
		ProcessBuilder builder = new ProcessBuilder("prosody", "-F", "--config",
				new File("stubs/prosody/prosody.cfg.lua").getAbsolutePath());
		builder.environment().put("PROSODY_DATA", DATA.getAbsolutePath());
		builder.redirectErrorStream(true).redirectOutput(new File(DATA, "console.log"));
		prosody = builder.start();
		Runtime.getRuntime().addShutdownHook(new Thread(prosody::destroy));
		// Its own log tells when it listens; a server of another folder on the port would not.
		File log = new File(DATA, "prosody.log");
		for (int i = 0; i < 100 && prosody.isAlive(); i++) {
			if (log.exists() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)
					.contains("Activated service 'c2s' on [127.0.0.1]:" + PORT)) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException stop) {
				throw new IOException(stop);
			}
		}
		throw new IOException("prosody did not start; see " + log);
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteTree(children[i]);
		}
		file.delete();
	}
}
