/*
 * Stand-in for the geo-IP web service that GeoRequestRunnable asks (telize's /geoip), which can't be
 * had here: a small HTTP server on this machine (127.0.0.1). GET /geoip answers for the caller's
 * address, GET /geoip/{ip} for the given IPv4 address, with a JSON object of the fields
 * GeoLookupTask reads. The location comes from the table below, keyed by address ranges; an
 * address in no range gets only its ip, as a geo-IP service knows nothing more of it. A bad
 * address gets 400.
 *
 * Start it with GeoServer.start() (port from the system property apphabits.geo.port, 0 or unset
 * for a free one) or start(port); url() gives the address to point the app at, stop() ends it.
 * Run on its own: java geo.GeoServer [port].
 */
package geo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class GeoServer {

	public static final String PORT_PROPERTY = "apphabits.geo.port";

	/**
	 * The ranges and what is known of them: first address, prefix length, then the fields in the
	 * order of FIELDS from country_code on.
	 */
	private static final String[][] TABLE = {
		{ "127.0.0.0", "8", "DE", "DEU", "Germany", "BE", "Land Berlin", "Berlin", "10117", "EU",
			"52.5200", "13.4050", "0", "0", "AS0", "Loopback", "Europe/Berlin" },
		{ "10.0.0.0", "8", "US", "USA", "United States", "CA", "California", "Mountain View", "94043", "NA",
			"37.4192", "-122.0574", "807", "650", "AS0", "Private network", "America/Los_Angeles" },
		{ "172.16.0.0", "12", "IT", "ITA", "Italy", "62", "Lazio", "Rome", "00184", "EU",
			"41.9028", "12.4964", "0", "0", "AS0", "Private network", "Europe/Rome" },
		{ "192.168.0.0", "16", "GB", "GBR", "United Kingdom", "ENG", "England", "London", "EC1A", "EU",
			"51.5074", "-0.1278", "0", "0", "AS0", "Private network", "Europe/London" },
		{ "1.1.1.0", "24", "AU", "AUS", "Australia", "NSW", "New South Wales", "Sydney", "2000", "OC",
			"-33.8688", "151.2093", "0", "0", "AS13335", "Cloudflare", "Australia/Sydney" },
		{ "8.8.8.0", "24", "US", "USA", "United States", "CA", "California", "Mountain View", "94043", "NA",
			"37.4192", "-122.0574", "807", "650", "AS15169", "Google", "America/Los_Angeles" },
	};

	private static final String[] FIELDS = { "country_code", "country_code3", "country", "region_code",
		"region", "city", "postal_code", "continent_code", "latitude", "longitude", "dma_code", "area_code",
		"asn", "isp", "timezone" };

	private final HttpServer server;

	private GeoServer(HttpServer server) {
		this.server = server;
	}

	/**
	 * Starts on the port named by apphabits.geo.port, or on a free one.
	 */
	public static GeoServer start() throws IOException {
		return start(Integer.parseInt(System.getProperty(PORT_PROPERTY, "0")));
	}

	public static GeoServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/geoip", new GeoHandler());
		server.start();
		return new GeoServer(server);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/**
	 * The lookup's address on this machine.
	 */
	public String url() {
		return "http://127.0.0.1:" + port() + "/geoip";
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The JSON answer for an IPv4 address, or null when it is not one.
	 */
	static String lookup(String ip) {
		long address = parse(ip);
		if (address < 0) {
			return null;
		}
		StringBuilder json = new StringBuilder("{\"ip\":\"").append(ip).append('"');
		for (String[] row : TABLE) {
			int prefix = Integer.parseInt(row[1]);
			long mask = prefix == 0 ? 0 : (0xFFFFFFFFL << (32 - prefix)) & 0xFFFFFFFFL;
			if ((address & mask) == (parse(row[0]) & mask)) {
				for (int n = 0; n < FIELDS.length; n++) {
					json.append(",\"").append(FIELDS[n]).append("\":");
					// the coordinates are numbers, the rest strings
					if (FIELDS[n].equals("latitude") || FIELDS[n].equals("longitude")) {
						json.append(row[n + 2]);
					} else {
						json.append('"').append(row[n + 2]).append('"');
					}
				}
				break;
			}
		}
		return json.append('}').toString();
	}

	/**
	 * The address as a number, or -1 when the text is not a dotted IPv4 address.
	 */
	private static long parse(String ip) {
		String[] parts = ip.split("\\.", -1);
		if (parts.length != 4) {
			return -1;
		}
		long address = 0;
		for (String part : parts) {
			if (part.isEmpty() || part.length() > 3 || !part.chars().allMatch(Character::isDigit)) {
				return -1;
			}
			int value = Integer.parseInt(part);
			if (value > 255) {
				return -1;
			}
			address = (address << 8) | value;
		}
		return address;
	}

	private static final class GeoHandler implements HttpHandler {

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			try {
				if (!"GET".equals(exchange.getRequestMethod())) {
					send(exchange, 405, "{\"code\":405,\"message\":\"Method not allowed\"}");
					return;
				}
				String path = exchange.getRequestURI().getPath();
				String ip;
				if (path.equals("/geoip") || path.equals("/geoip/")) {
					ip = exchange.getRemoteAddress().getAddress().getHostAddress();
				} else if (path.startsWith("/geoip/")) {
					ip = path.substring("/geoip/".length());
				} else {
					send(exchange, 404, "{\"code\":404,\"message\":\"Not found\"}");
					return;
				}
				String json = lookup(ip);
				if (json == null) {
					send(exchange, 400, "{\"code\":400,\"message\":\"Input string is not a valid IP address\"}");
				} else {
					send(exchange, 200, json);
				}
			} finally {
				exchange.close();
			}
		}

		private void send(HttpExchange exchange, int status, String body) throws IOException {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}

	public static void main(String[] args) throws IOException {
		GeoServer server = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
		System.out.println("Geo-IP service at " + server.url());
	}
}
