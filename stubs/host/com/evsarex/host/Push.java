/*
 * Stand-in for the push service's side on the device (the Getui client behind com.igexin.sdk): it
 * hands the app a client id and delivers to it what the push server (the backend replacement's
 * Store.pushes) sent to that id, each as the service's broadcast to the app's receiver (the
 * manifest's PushClientReceiver, action com.igexin.sdk.action.evsarex), and runs the services the
 * app starts from it, as the device would. ./start and the tests use it.
 */
package com.evsarex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.evsarex.backend.Store;

import org.robolectric.Robolectric;

import java.util.UUID;

public class Push {

	public static final String ACTION = "com.igexin.sdk.action.evsarex";

	private static String clientId;
	/** How many of the server's pushes this device has looked at. */
	private static int seen;

	/** Starts the service on the device: the app gets a new client id, which is returned. */
	public static String start(Application app) {
		clientId = UUID.randomUUID().toString().replace("-", "");
		Bundle bundle = new Bundle();
		bundle.putInt("action", 10002);
		bundle.putString("clientid", clientId);
		broadcast(app, bundle);
		return clientId;
	}

	/** Delivers the payload to the app, as the service delivers a push. */
	public static void deliver(Application app, String payload) {
		Bundle bundle = new Bundle();
		bundle.putInt("action", 10001);
		bundle.putByteArray("payload", payload.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		bundle.putString("taskid", UUID.randomUUID().toString());
		bundle.putString("messageid", UUID.randomUUID().toString());
		broadcast(app, bundle);
	}

	/** Delivers what the server pushed to this device since the last call; true when there was any. */
	public static boolean deliverSent(Application app, Store store) {
		boolean any = false;
		for (; seen < store.pushes.size(); seen++) {
			String[] push = store.pushes.get(seen);
			if (push[0].equals(clientId)) {
				deliver(app, push[1]);
				any = true;
			}
		}
		return any;
	}

	private static void broadcast(Application app, Bundle bundle) {
		app.sendBroadcast(new Intent(ACTION).setPackage(app.getPackageName()).putExtras(bundle));
		shadowOf(Looper.getMainLooper()).idle();
		runStartedServices(app);
	}

	/** Creates and starts each service the app asked to start, as the system does. */
	@SuppressWarnings("unchecked")
	public static void runStartedServices(Application app) {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			try {
				Class<? extends Service> type =
						(Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				// Each start builds a new service with startId 1, unlike Android, which reuses a
				// running service without calling onCreate again and counts startIds up.
				Robolectric.buildService(type, intent).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
