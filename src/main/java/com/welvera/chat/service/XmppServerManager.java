/*
 * Keeps one XMPP session alive by polling. A fixed-delay heartbeat chooses on each beat whether to
 * connect or to ping, and it judges liveness by pingResponseTime, which XmppSessionManager
 * refreshes whenever an IQ arrives. xmpptcpConnection is volatile and is copied to a local before
 * use, because the heartbeat thread replaces it while other threads, through checkIsLogin, read
 * it. Each close detaches the session's listeners before the socket goes down. stop tears things
 * down in a fixed order: the pending timeouts, then the heartbeat, the connection, the session and
 * finally the chat service.
 */
package com.welvera.chat.service;

import android.content.Context;
import android.content.Intent;

import com.evsarex.base.BaseApplication;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.log.MXLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/**
 * Singleton that owns the XMPP connection of the logged-in user. startConnectService starts a
 * heartbeat on one background thread: while no session is logged in, each beat connects and logs
 * in (user id and SSO token at URLConfig.getServerName()); while one is, each beat pings the
 * server and drops the connection when no IQ has come back for two beats. Every new connection
 * is handed to XmppSessionManager, which reports its state back through connectChanged and
 * setPingResponseTime. ExitService stops it all.
 */
public class XmppServerManager {
	private static final String TAG = "XmppServerManager";

	/**
	 * The one place that says where the XMPP server is: the Java system property "im.host" when
	 * it is set (tests and the start point it at this machine), URLConfig.IM_HOST otherwise.
	 */
	private static final String IM_HOST_PROPERTY = "im.host";

	// XMPP client port
	private static final int IM_PORT = 5222;

	// Heartbeat period: reconnect while logged out, ping while logged in.
	private static final long HEARTBEAT_TIME = 30 * 1000;

	// No IQ for this long means the connection is dead even if the socket still looks open.
	private static final long PING_TIME_OUT = 2 * HEARTBEAT_TIME;

	/**
	 * Broadcast type sent through XmppSessionManager when the connection goes up or down;
	 * receivers read the state again with checkIsLogin.
	 */
	private static final int CONNECT_STATE_CHANGED = 1112;

	/**
	 * Read and written only under the class lock, in getInstance and in ExitService.
	 */
	private static XmppServerManager instance = null;

	private XmppSessionManager xmppSessionManager;
	private Context context;
	private ScheduledExecutorService heartbeat;
	private volatile XMPPTCPConnection xmpptcpConnection;
	/**
	 * The last state that connectChanged reported; it is used only to decide whether to broadcast.
	 */
	private volatile boolean isConnected = false;
	/**
	 * Wall-clock time of the last IQ or of the last successful login; it stays 0 until the first
	 * login.
	 */
	private volatile long pingResponseTime = 0;

	/**
	 * Type of the send listener that XmppSessionManager keeps.
	 */
	public interface OnMessageSendListener {
	}

	/**
	 * The argument matters only on the first call, or on the first call after ExitService; later
	 * calls return the existing manager and ignore it.
	 */
	public static synchronized XmppServerManager getInstance(XmppSessionManager xmppSessionManager) {
		if (instance == null) {
			instance = new XmppServerManager(xmppSessionManager);
		}
		return instance;
	}

	private XmppServerManager(XmppSessionManager xmppSessionManager) {
		this.xmppSessionManager = xmppSessionManager;
		// The application context is held so that this long-lived singleton keeps no activity
		// alive.
		context = BaseApplication.getInstance().getApplicationContext();
		// The session manager reports connection events to this object from now on.
		xmppSessionManager.setXmppServerManager(this);
	}

	/**
	 * Starts the heartbeat, whose first beat connects at once; when it already runs, one extra
	 * beat is run now.
	 */
	public synchronized void startConnectService() {
		// Because the method is synchronized, two callers cannot both find heartbeat null and
		// create two executors.
		if (heartbeat == null) {
			heartbeat = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, TAG);
					// The heartbeat never keeps the process alive on its own.
					thread.setDaemon(true);
					return thread;
				}
			});
			// The delay is counted from the end of each beat, so a connect that blocks pushes the
			// next beat back instead of piling beats up.
			heartbeat.scheduleWithFixedDelay(new Runnable() {
				@Override
				public void run() {
					keepAlive();
				}
			}, 0, HEARTBEAT_TIME, TimeUnit.MILLISECONDS);
		} else {
			// The extra beat runs on the same single thread as the scheduled ones, so it never
			// overlaps a beat in progress, and a logged-out session connects now instead of
			// waiting up to 30 seconds.
			heartbeat.execute(new Runnable() {
				@Override
				public void run() {
					keepAlive();
				}
			});
		}
	}

	/**
	 * True when a connection is open and logged in.
	 */
	public boolean checkIsLogin() {
		XMPPTCPConnection connection = xmpptcpConnection;
		return connection != null && connection.isAuthenticated();
	}

	/**
	 * Stops the heartbeat, closes the connection and the session's send pool, and stops the chat
	 * service. The next getInstance builds a new manager.
	 */
	public static void ExitService() {
		XmppServerManager manager;
		// The instance is cleared under the lock, but the teardown runs outside it, so a new
		// getInstance does not wait for the close.
		synchronized (XmppServerManager.class) {
			manager = instance;
			instance = null;
		}
		if (manager != null) {
			manager.stop();
		}
	}

	/**
	 * Called by XmppSessionManager on every connection event; a change of state is broadcast.
	 */
	public void connectChanged(boolean isConnect) {
		MXLog.d(TAG, "connectChanged--------------->" + isConnect);
		// Repeating a state sends no broadcast; for example, reporting false while isConnected is
		// already false changes nothing.
		if (isConnected != isConnect) {
			isConnected = isConnect;
			xmppSessionManager.sendBroadcastConnectSate(CONNECT_STATE_CHANGED);
		}
	}

	/**
	 * Called by XmppSessionManager for every IQ that arrives, the answers to the pings included.
	 */
	public void setPingResponseTime() {
		pingResponseTime = System.currentTimeMillis();
	}

	/**
	 * One heartbeat: connect and log in while logged out; while logged in, check the last answer
	 * and send a ping.
	 */
	private void keepAlive() {
		XMPPTCPConnection connection = xmpptcpConnection;
		if (connection != null && connection.isAuthenticated()) {
			// Example: if the last IQ came at 0 s, the beats at about 30 s and 60 s still ping,
			// since a gap of exactly 60000 is not greater. At about 90 s the gap exceeds 60 s and
			// the connection is rebuilt.
			if (System.currentTimeMillis() - pingResponseTime > PING_TIME_OUT) {
				MXLog.d(TAG, "no ping response, reconnect");
				closeConnection();
				// The disconnect is reported here because closeConnection has already removed the
				// listeners that would have seen it.
				connectChanged(false);
				connect();
			} else {
				sendPing(connection);
			}
		} else {
			connect();
		}
	}

	private void connect() {
		closeConnection();
		String host = System.getProperty(IM_HOST_PROPERTY, URLConfig.IM_HOST);
		// The XMPP user is the SSO user id at the chat domain; the SSO token is its password.
		String userId = BaseApplication.getInstance().getSSOUserId();
		String token = BaseApplication.getInstance().getSSOToken();
		MXLog.d(TAG, "connect " + userId + URLConfig.IM_SERVERNAME + " at " + host + ":" + IM_PORT);
		try {
			XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
					.setServiceName(URLConfig.getServerName())
					.setHost(host)
					.setPort(IM_PORT)
					.setUsernameAndPassword(userId, token)
					.setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
					.setSendPresence(true)
					.build();
			XMPPTCPConnection connection = new XMPPTCPConnection(config);
			// The connection is published before connect, so closeConnection and stop can reach
			// one that is still connecting; checkIsLogin stays false until login succeeds.
			xmpptcpConnection = connection;
			// Listeners go on before connecting, so the session sees the connected and
			// authenticated events of this connection.
			xmppSessionManager.initializeConnection(connection);
			connection.connect();
			connection.login();
			// Login counts as a fresh answer, so the first check after login does not compare
			// against 0 and reconnect at once.
			pingResponseTime = System.currentTimeMillis();
		} catch (Exception e) {
			MXLog.d(TAG, "connect failed: " + e.getMessage());
			// The half-open connection is dropped so that the next beat starts again from a new
			// one.
			closeConnection();
			connectChanged(false);
		}
	}

	private void sendPing(XMPPTCPConnection connection) {
		Ping ping = new Ping();
		ping.setTo(URLConfig.getServerName());
		try {
			// A failed send is only logged; the timeout check on later beats decides whether to
			// reconnect.
			connection.sendStanza(ping);
		} catch (Exception e) {
			MXLog.d(TAG, "ping failed: " + e.getMessage());
		}
	}

	/**
	 * Takes the session's listeners off the current connection and closes it without reporting
	 * the close back to the session.
	 */
	private void closeConnection() {
		XMPPTCPConnection connection = xmpptcpConnection;
		if (connection != null) {
			xmppSessionManager.clearListener();
			connection.removeConnectionListener(xmppSessionManager);
			// The field is cleared before disconnect, so other threads see no connection while the
			// close is running.
			xmpptcpConnection = null;
			connection.disconnect();
		}
	}

	private void stop() {
		// Sent messages still waiting for a receipt keep their state.
		xmppSessionManager.removeAllTimeOutRunnable();
		// The heartbeat field is guarded by this object, as in startConnectService.
		synchronized (this) {
			if (heartbeat != null) {
				// Interrupts a connect in progress, which then ends on its failure path.
				heartbeat.shutdownNow();
				heartbeat = null;
			}
		}
		final XMPPTCPConnection connection = xmpptcpConnection;
		xmpptcpConnection = null;
		if (connection != null) {
			// Listeners come off now, while the session still holds this connection; the close
			// itself writes to the socket, so it runs on a thread of its own.
			xmppSessionManager.clearListener();
			connection.removeConnectionListener(xmppSessionManager);
			new Thread(new Runnable() {
				@Override
				public void run() {
					connection.disconnect();
				}
			}, TAG).start();
		}
		xmppSessionManager.Exit();
		context.stopService(new Intent(context, EvsarexChatService.class));
	}

	/**
	 * XMPP ping (XEP-0199) sent to the server; its answer is an IQ like any other.
	 */
	private static class Ping extends IQ {

		Ping() {
			super("ping", "urn:xmpp:ping");
			setType(IQ.Type.get);
		}

		@Override
		protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
			// The ping is written as an empty ping element in the urn:xmpp:ping namespace; as a
			// get IQ, it asks the server for a result IQ that refreshes pingResponseTime.
			xml.setEmptyElement();
			return xml;
		}
	}
}
