// Stand-in for the ManiMano SOAP web service (ASMX style), which can't be had here. A small HTTP
// server on the JDK's com.sun.net.httpserver, port 80 of 127.0.0.1, that answers every SOAPAction
// the app sends from stubs/service/data.txt and serves the profile images in stubs/service/images.
// The test JVM's hosts file (stubs/hosts) points the app's service hosts here, and surefire starts
// this server as a test run listener, so tests and the README's start need no manual step.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ServiceStub extends RunListener {

	private static final Path DIR = Paths.get("stubs", "service");
	private static final String SERVICE_PATH = "/ws/service1.asmx";
	private static final String IMAGE_PATH = "/ws/images/";

	private final Map<String, String[]> users = new LinkedHashMap<String, String[]>();
	private final List<String[]> categories = new ArrayList<String[]>();
	private final List<String[]> subCategories = new ArrayList<String[]>();
	private final List<String[]> people = new ArrayList<String[]>();
	private HttpServer server;

	@Override
	public void testRunStarted(Description description) throws Exception {
		for (String line : Files.readAllLines(DIR.resolve("data.txt"), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "user": users.put(f[1], f); break;
			case "category": categories.add(f); break;
			case "subcategory": subCategories.add(f); break;
			case "person": people.add(f); break;
			default: throw new IllegalArgumentException("data.txt: " + line);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	@Override
	public void testRunFinished(Result result) {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		int status = 200;
		String type = "text/xml; charset=utf-8";
		try {
			if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(IMAGE_PATH)) {
				body = Files.readAllBytes(DIR.resolve("images").resolve(path.substring(IMAGE_PATH.length())));
				type = "image/png";
			} else if ("GET".equals(exchange.getRequestMethod()) && path.equals(SERVICE_PATH)) {
				// A GET of the service path gets this fixed one-line HTML page, whereas an ASMX
				// service answers such a GET with its generated help page listing the operations.
				body = "<html><body>ManiMano service</body></html>".getBytes(StandardCharsets.UTF_8);
				type = "text/html";
			} else if ("POST".equals(exchange.getRequestMethod()) && path.equals(SERVICE_PATH)) {
				String action = exchange.getRequestHeaders().getFirst("SOAPAction");
				String operation = action == null ? "" : action.replace("\"", "").replace("http://tempuri.org/", "");
				Document request = DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()));
				body = envelope(operation, answer(operation, request)).getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
		}
		// Any failure ends here with an empty body, whether the operation is unknown or the
		// handler throws. An unknown operation leaves body null and the status 200 is turned into
		// 500, and a thrown exception sets 500 directly. An ASMX service would instead send a 500
		// carrying a soap:Fault envelope that describes the error.
		if (body == null) {
			body = new byte[0];
			status = status == 200 ? 500 : status;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The result element's content for one operation, or null for an unknown one. */
	private String answer(String operation, Document request) {
		StringBuilder xml = new StringBuilder();
		switch (operation) {
		case "UserLoginWithDetail": {
			String[] user = users.get(text(request, "userName"));
			if (user != null && user[2].equals(text(request, "passWord"))) {
				String[] p = person(user[3]);
				xml.append(el("people_id", p[1])).append(el("firstname", p[2])).append(el("lastname", p[3]))
						.append(el("image_path", p[28])).append(el("latitude", p[9])).append(el("longitude", p[10]))
						.append(el("address", p[11])).append(el("prof_provider", p[8]));
			}
			return xml.toString();
		}
		case "CategoriesSubCategoriesGet": {
			xml.append("<Categories>");
			for (String[] c : categories) {
				xml.append("<Category>").append(el("skillTypeId", c[1])).append(el("skillType", c[2])).append("</Category>");
			}
			xml.append("</Categories><SubCategories>");
			for (String[] s : subCategories) {
				xml.append("<SubCategory>").append(el("skillTypeId", s[2])).append(el("skillSubTypeId", s[1]))
						.append(el("skillSubType", s[3])).append("</SubCategory>");
			}
			return xml.append("</SubCategories>").toString();
		}
		case "SearchWB": {
			String[] user = users.get(text(request, "userName"));
			if (user == null || !user[2].equals(text(request, "passWord"))) {
				return "";
			}
			int gender = Integer.parseInt(text(request, "gender"));
			int kinds = Integer.parseInt(text(request, "kinds"));
			String cat = text(request, "cat"), searchOrOffer = text(request, "searchOrOffer");
			for (String[] p : people) {
				if (p[4].equals(cat) && (kinds == 0 || Integer.parseInt(p[5]) == kinds)
						&& (gender == 2 || Integer.parseInt(p[6]) == gender) && p[7].equals(searchOrOffer)) {
					xml.append("<item>").append(el("people_id", p[1])).append(el("image_path", p[28]))
							.append(el("longitude", p[10])).append(el("latitude", p[9]))
							.append(el("sessionId", user[3] + "-" + p[1])).append(el("name", p[2] + " " + p[3]))
							.append(el("address", p[11])).append(el("gender", p[6]))
							.append(el("prof_provider", p[8])).append("</item>");
				}
			}
			return xml.toString();
		}
		case "PersonDetailGet": {
			String[] p = person(text(request, "peopleId"));
			if (p == null) {
				return "";
			}
			String[] fields = { "phone_num", "email_id", "note", "hourly", "monday", "tuesday", "wednesday",
					"thursday", "friday", "saturday", "sunday", "psych_time_loose_tight", "psych_exact_creativ",
					"psych_heart_thing", "psych_easy_security", "psych_conflict_take_leave" };
			xml.append("<detail>").append(el("geo_latitude", p[9])).append(el("geo_longitude", p[10]));
			for (int i = 0; i < fields.length; i++) {
				xml.append(el(fields[i], p[12 + i]));
			}
			return xml.append("</detail>").toString();
		}
		default:
			// An unrecognized SOAPAction gives null here and so, through envelope and handle, an
			// empty 500 response. An ASMX service would reply with a soap:Fault saying it did not
			// recognize the SOAPAction header value.
			return null;
		}
	}

	private String[] person(String id) {
		for (String[] p : people) {
			if (p[1].equals(id)) {
				return p;
			}
		}
		return null;
	}

	private static String envelope(String operation, String result) {
		if (result == null) {
			return null;
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + operation + "Response xmlns=\"http://tempuri.org/\">"
				+ "<" + operation + "Result>" + result + "</" + operation + "Result>"
				+ "</" + operation + "Response></soap:Body></soap:Envelope>";
	}

	private static String el(String name, String text) {
		return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}

	private static String text(Document request, String localName) {
		NodeList nodes = request.getElementsByTagNameNS("*", localName);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}
}
