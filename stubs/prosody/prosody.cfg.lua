-- Configuration of the XMPP server the app's chat signs in to: Debian's prosody, started by the
-- backend replacement (com.evsarex.backend.ChatService) for the tests and ./start, on this machine
-- only. The chat domain is the one the app names (URLConfig.getServerName()); each account is a
-- user id of the backend replacement, whose password is that user's session token.
-- PROSODY_DATA names the folder of its data and pid file (under target/).

run_as_root = true
data_path = ENV_PROSODY_DATA
pidfile = ENV_PROSODY_DATA .. "/prosody.pid"
log = { info = ENV_PROSODY_DATA .. "/prosody.log" }
certificates = ENV_PROSODY_DATA

modules_enabled = { "roster", "saslauth", "disco", "ping", "offline", "posix" }
modules_disabled = { "s2s" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }

-- No TLS: the app encrypts only where the server offers it, and this one offers none.
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"

VirtualHost "imsz.app-portal.example"
