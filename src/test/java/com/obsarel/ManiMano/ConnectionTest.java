/*
 * Runs Connection against a small loopback HTTP server that replays one fixed reply and counts
 * requests. It checks the resend rule and that UTF-8 text survives reading in pieces.
 */
package com.obsarel.ManiMano;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

	/** A loopback server that answers at most `answers` requests with the same reply, then closes. */
	private static final class Server extends Thread {
		/**
		 * Port 0 picks a free port; binding to loopback keeps the server off other interfaces.
		 */
		final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		final String reply;
		final int answers;
		/**
		 * volatile because the server thread writes it and the test thread reads it.
		 */
		volatile int requests;

		Server(String reply, int answers) throws IOException {
			this.reply = reply;
			this.answers = answers;
			// A daemon thread blocked in accept() does not keep the JVM alive after the tests.
			setDaemon(true);
			start();
		}

		String url() {
			return "http://localhost:" + socket.getLocalPort() + "/ws/service1.asmx";
		}

		@Override
		public void run() {
			try (ServerSocket server = socket) {
				while (requests < answers) {
					try (Socket client = server.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
						int length = 0;
						// Headers end at the empty line. Content-Length tells how much body to
						// drain; "content-length:" is 15 characters, hence substring(15).
						for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
							if (line.toLowerCase().startsWith("content-length:")) {
								length = Integer.parseInt(line.substring(15).trim());
							}
						}
						in.read(new char[length]);
						// Counted before the reply is written, so by the time Connection has the
						// reply, the count already includes that request.
						requests++;
						client.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
					}
				}
			} catch (IOException e) {
				// the test is over
			}
		}
	}

	private static Connection connect(Server server) {
		Connection conn = new Connection(server.url(), "<r/>", Constants.SOAP_ACTION_SEARCH, "SearchWB");
		conn.connect();
		return conn;
	}

	@Test
	public void replyWithoutStatusIsSentOnceMore() throws Exception {
		// "HTTP/1.1 OK" has no numeric status. With five answers on offer, exactly two requests
		// means Connection sends once more and then stops.
		Server server = new Server("HTTP/1.1 OK\r\nConnection: close\r\nContent-Length: 0\r\n\r\n", 5);
		connect(server);
		assertEquals(2, server.requests);
	}

	@Test
	public void characterAcrossReadsStaysWhole() throws Exception {
		StringBuilder body = new StringBuilder("<r>");
		for (int i = 0; i < 1000; i++) {
			body.append('€');
		}
		body.append("</r>");
		// Each euro sign is 3 bytes in UTF-8, so the body is 3 + 3000 + 4 = 3007 bytes, and many
		// read boundaries fall inside a character.
		int length = body.toString().getBytes(StandardCharsets.UTF_8).length;
		Server server = new Server("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: " + length + "\r\n\r\n" + body, 1);
		assertEquals(body.toString(), new String(connect(server).getResponseData(), StandardCharsets.UTF_8));
	}
}
