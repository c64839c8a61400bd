package com.cytenor.anterroom.main;

import com.cytenor.anterroom.TestMyApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the tests of this package ask the business server's replacement directly, and the SMS codes it "sends". */
final class Server {
	private static final ByteArrayOutputStream log = new ByteArrayOutputStream();

	/** Posts one remote method as RBaseService does; the reply {"Code":..,"Data"|"Error":..}. */
	static JsonObject call(String method, String json) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(TestMyApplication.server().baseUrl() + "anteroom/services/" + method).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
				return new JsonParser().parse(b.toString("UTF-8")).getAsJsonObject();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The session token of a login with account and password, or null when the server refuses it. */
	static String login(String account, String password) {
		JsonObject u = user(account, password);
		return u == null ? null : u.get("Token").getAsString();
	}

	/** The stored user, as a login with account and password returns it, or null when the server refuses the login. */
	static JsonObject user(String account, String password) {
		JsonObject r = call("UserService/loginByAccount_2", "{\"account\":\"" + account + "\",\"password\":\"" + password + "\"}");
		return r.get("Code").getAsInt() == 0 ? r.getAsJsonObject("Data") : null;
	}

	/** Sets an account's password back (the seed's passwords are shared by every test of the run). */
	static void restorePassword(String account, String password) {
		String token = login(account, password);
		if (token != null) call("UserService/modifyPasswordByOld", "{\"token\":\"" + token + "\",\"oldPassword\":\"" + password + "\",\"newPassword\":\"123456\"}");
	}

	/** From now on, the server's log (where it "sends" SMS codes) is also kept here. */
	static synchronized void listenForSms() {
		if (!(System.err instanceof Tee)) System.setErr(new Tee(System.err));
	}

	/** The last verify code sent to this phone. */
	static synchronized String smsCode(String phone) {
		Matcher m = Pattern.compile(" " + phone + ": verify code (\\d{6})").matcher(new String(log.toByteArray(), StandardCharsets.UTF_8));
		String code = null;
		while (m.find()) code = m.group(1);
		if (code == null) throw new AssertionError("no SMS code sent to " + phone);
		return code;
	}

	private static final class Tee extends PrintStream {
		Tee(PrintStream err) {
			super(new OutputStream() {
				@Override
				public void write(int b) {
					err.write(b);
					synchronized (Server.class) {
						log.write(b);
					}
				}

				@Override
				public void write(byte[] b, int off, int len) {
					err.write(b, off, len);
					synchronized (Server.class) {
						log.write(b, off, len);
					}
				}
			}, true);
		}
	}
}
