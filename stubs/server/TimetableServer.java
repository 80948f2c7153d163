// Stand-in for the maker's timetable server (not to be had): a small made-up city network served the way the app's data.DataSource asks for it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Run: java stubs/server/TimetableServer.java [port]   (default 8765), or start(port)/stop() from tests.
 *
 * GET /timetable      the timetable download: lines "table TAB value TAB value...", the values in
 *                     the column order of track.db's tables (data.TableChecker), with Content-Length.
 * GET /menetrend.pdf  a one-page PDF timetable.
 * GET /api?type=T&id=ID, answer one row per line, fields separated by TAB:
 *   STOP (stand id), QR (QR code): the next 10 departures at the stand; row: line, destination,
 *       yyyy-MM-dd HH:mm:ss, stand id, trip id, route id, seconds left, minutes left, icon (1: bus at the stand),
 *       stop name. Unknown stand or code: the row "error", message.
 *   BLATE (trip id): delay in minutes, order of the next stop, its stand id; empty if not on its way.
 *   binf (route id): buses of the route on their way; row: trip id, line, latitude, longitude
 *       (milliarcseconds), speed km/h, heading degrees, vehicle id.
 *   binfj (trip id): that trip's bus, the same row with longitude before latitude.
 *   ONWAY (trip id): trip id, line, next stand id when the trip is on its way now; else empty.
 * Times are the server's local time. A trip runs on the days of its napok (Monday first).
 */
public class TimetableServer {
	// places (foldhely): id, name, latitude, longitude; each has stand id*10+1 (outbound) and id*10+2 (back)
	static final Object[][] PLACES = {
		{1, "Vasútállomás", 47.4980, 18.9990}, {2, "Fő tér", 47.5020, 19.0040}, {3, "Piac", 47.5065, 19.0010},
		{4, "Egyetem", 47.5100, 19.0090}, {5, "Kórház", 47.5030, 19.0160}, {6, "Ipari park", 47.4950, 19.0100}};
	// routes (nyomvonal): id, line, direction, sign, stands in order
	static final Object[][] ROUTES = {
		{101, "1", "O", "", new int[]{11, 21, 31, 41}}, {102, "1", "V", "", new int[]{42, 32, 22, 12}},
		{103, "1", "O", "K", new int[]{11, 21, 31, 41, 51}},
		{201, "2", "O", "", new int[]{11, 61, 51}}, {202, "2", "V", "", new int[]{52, 62, 12}},
		{301, "3", "O", "", new int[]{31, 21, 51, 61}}, {302, "3", "V", "", new int[]{62, 52, 22, 32}},
		{501, "5", "O", "", new int[]{21, 41, 51, 61, 21}}};
	static final int HOP = 3; // minutes between stops
	static final String WEEKDAYS = "1111100", WEEKEND = "0000011";

	/** A trip: its id, route index, start (minutes after midnight) and days. */
	static final List<int[]> TRIPS = new ArrayList<int[]>();
	static final List<String> DAYS = new ArrayList<String>();
	static {
		for (int r = 0; r < ROUTES.length; r++) {
			if (ROUTES[r][3].equals("K")) {
				for (int start : new int[]{7 * 60 + 10, 12 * 60 + 10, 16 * 60 + 10}) addTrip(r, start, WEEKDAYS);
				continue;
			}
			for (int start = 5 + 2 * r; start < 1440; start += 20) addTrip(r, start, WEEKDAYS);
			for (int start = 5 + 2 * r; start < 1440; start += 30) addTrip(r, start, WEEKEND);
		}
	}

	static void addTrip(int route, int start, String days) {
		TRIPS.add(new int[]{TRIPS.size() + 1, route, start});
		DAYS.add(days);
	}

	static HttpServer server;

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("Timetable server on port " + server.getAddress().getPort());
	}

	public static HttpServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/timetable", x -> send(x, "text/plain; charset=utf-8", timetable().getBytes(StandardCharsets.UTF_8)));
		server.createContext("/menetrend.pdf", x -> send(x, "application/pdf", pdf()));
		server.createContext("/api", x -> {
			String type = "", id = "";
			for (String p : String.valueOf(x.getRequestURI().getRawQuery()).split("&")) {
				String[] kv = p.split("=", 2);
				String v = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
				if (kv[0].equals("type")) type = v;
				if (kv[0].equals("id")) id = v;
			}
			StringBuilder out = new StringBuilder();
			for (List<Object> row : answer(type, id)) {
				for (int i = 0; i < row.size(); i++) out.append(i > 0 ? "\t" : "").append(row.get(i));
				out.append('\n');
			}
			send(x, "text/plain; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
		});
		server.start();
		return server;
	}

	public static void stop() {
		server.stop(0);
	}

	static void send(HttpExchange x, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(200, body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}

	static Object[] place(int stand) {
		return PLACES[stand / 10 - 1];
	}

	static double lat(int stand) {
		return Math.round(((Double) place(stand)[2] + (stand % 10 == 1 ? 0.00015 : -0.00015)) * 1e6) / 1e6;
	}

	static double lng(int stand) {
		return Math.round(((Double) place(stand)[3] + (stand % 10 == 1 ? 0.0001 : -0.0001)) * 1e6) / 1e6;
	}

	static int[] stands(int route) {
		return (int[]) ROUTES[route][4];
	}

	static String routeName(int route) {
		StringBuilder s = new StringBuilder();
		for (int st : stands(route)) s.append(s.length() > 0 ? " - " : "").append(place(st)[1]);
		return s.toString();
	}

	static String qr(int stand) {
		return "QR-" + stand;
	}

	static List<Object> row(Object... cells) {
		return new ArrayList<Object>(List.of(cells));
	}

	static String timetable() {
		StringBuilder s = new StringBuilder();
		for (String line : new String[]{"1", "2", "3", "5"})
			for (int r = 0; r < ROUTES.length; r++)
				if (ROUTES[r][1].equals(line) && ROUTES[r][2].equals("O") && ROUTES[r][3].equals("")) {
					int[] st = stands(r);
					s.append("vonalak\t" + line + "\t" + place(st[0])[1] + (st[0] == st[st.length - 1] ? " körjárat" : " - " + place(st[st.length - 1])[1]) + "\n");
				}
		for (int r = 0; r < ROUTES.length; r++) {
			Object[] ro = ROUTES[r];
			int[] st = stands(r);
			s.append("nyomvonalak\t" + ro[0] + "\t" + ro[1] + "\t" + routeName(r) + "\t" + ro[2] + "\t" + ro[3] + "\n");
			for (int i = 0; i < st.length; i++) {
				s.append("nyomvonal_tetelek\t" + ((Integer) ro[0] * 10 + 1) + "\t" + (i + 1) + "\t" + st[i] + "\t" + i * HOP + "\n");
				s.append("nyomvonal_pontok\t" + ro[0] + "\t" + (2 * i + 1) + "\t" + lng(st[i]) + "\t" + lat(st[i]) + "\n");
				// a bend between two stands, so the line is not straight
				if (i + 1 < st.length)
					s.append("nyomvonal_pontok\t" + ro[0] + "\t" + (2 * i + 2) + "\t" + Math.round((lng(st[i]) + lng(st[i + 1])) * 5e5) / 1e6 + "\t" + Math.round((lat(st[i]) + lat(st[i + 1]) + 0.0008) * 5e5) / 1e6 + "\n");
			}
		}
		for (Object[] p : PLACES) {
			int id = (Integer) p[0];
			s.append("foldhelyek\t" + id + "\t" + p[1] + "\t" + p[3] + "\t" + p[2] + "\t" + id + "\n");
			for (int n = 1; n <= 2; n++)
				s.append("kocsiallasok\t" + (id * 10 + n) + "\t" + id + "\t" + lng(id * 10 + n) + "\t" + lat(id * 10 + n) + "\t" + qr(id * 10 + n) + "\t" + n + "\n");
		}
		for (int t = 0; t < TRIPS.size(); t++) {
			int[] trip = TRIPS.get(t);
			Object route = ROUTES[trip[1]][0];
			s.append("jaratok\t" + trip[0] + "\t" + route + "\t" + ((Integer) route * 10 + 1) + "\t" + trip[2] + "\t" + DAYS.get(t) + "\n");
		}
		return s.toString();
	}

	static List<List<Object>> answer(String type, String id) {
		List<List<Object>> rows = new ArrayList<List<Object>>();
		LocalDateTime now = LocalDateTime.now();
		int sec = now.toLocalTime().toSecondOfDay();
		if (type.equals("STOP") || type.equals("QR")) {
			int stand = -1;
			for (Object[] p : PLACES)
				for (int n = 1; n <= 2; n++) {
					int st = (Integer) p[0] * 10 + n;
					if (type.equals("STOP") ? id.equals("" + st) : id.equals(qr(st))) stand = st;
				}
			if (stand < 0) {
				rows.add(row("error", "Ismeretlen megálló: " + id));
				return rows;
			}
			List<long[]> found = new ArrayList<long[]>(); // seconds left, trip index, stop index
			for (int t = 0; t < TRIPS.size(); t++) {
				int[] trip = TRIPS.get(t);
				int[] st = stands(trip[1]);
				for (int i = 0; i < st.length - 1; i++) // no departure from the last stop
					if (st[i] == stand)
						for (int d = -1; d <= 1; d++)
							if (runs(t, now, d)) {
								long left = d * 86400L + (trip[2] + i * HOP) * 60L - sec;
								if (left >= 0) found.add(new long[]{left, t, i});
							}
			}
			found.sort((a, b) -> Long.compare(a[0], b[0]));
			for (long[] f : found.subList(0, Math.min(10, found.size()))) {
				int[] trip = TRIPS.get((int) f[1]);
				int[] st = stands(trip[1]);
				rows.add(row(ROUTES[trip[1]][1], place(st[st.length - 1])[1], now.toLocalDate().atStartOfDay().plusSeconds(sec + f[0]).withSecond(0).toString().replace('T', ' ') + ":00", stand,
						trip[0], ROUTES[trip[1]][0], f[0], f[0] / 60, f[0] < 60 ? 1 : 0, place(stand)[1]));
			}
			return rows;
		}
		for (int t = 0; t < TRIPS.size(); t++) {
			int[] trip = TRIPS.get(t);
			boolean match = type.equals("binf") ? ("" + ROUTES[trip[1]][0]).equals(id) : ("" + trip[0]).equals(id);
			int[] st = stands(trip[1]);
			int delay = trip[0] % 4;
			for (int d = -1; d <= 0 && match; d++) {
				long gone = sec - d * 86400L - trip[2] * 60L; // seconds since the scheduled start
				if (!runs(t, now, d) || gone < 0 || gone > ((st.length - 1) * HOP + delay) * 60L) continue;
				// where the bus is: the delay holds it back on the schedule
				double along = Math.max(0, gone - delay * 60L) / (HOP * 60.0);
				int i = Math.min((int) along, st.length - 2);
				double f = Math.min(along - i, 1);
				double la = lat(st[i]) + (lat(st[i + 1]) - lat(st[i])) * f, lo = lng(st[i]) + (lng(st[i + 1]) - lng(st[i])) * f;
				long mla = Math.round(la * 3600000), mlo = Math.round(lo * 3600000);
				int heading = (int) ((Math.toDegrees(Math.atan2(lng(st[i + 1]) - lng(st[i]), lat(st[i + 1]) - lat(st[i]))) + 360) % 360);
				int speed = f > 0 && f < 1 ? 25 : 0;
				if (type.equals("BLATE")) rows.add(row(delay, i + 2, st[i + 1]));
				if (type.equals("ONWAY")) rows.add(row(trip[0], ROUTES[trip[1]][1], st[i + 1]));
				if (type.equals("binf")) rows.add(row(trip[0], ROUTES[trip[1]][1], mla, mlo, speed, heading, "V" + trip[0]));
				if (type.equals("binfj")) rows.add(row(trip[0], ROUTES[trip[1]][1], mlo, mla, speed, heading, "V" + trip[0]));
			}
		}
		if (!List.of("BLATE", "ONWAY", "binf", "binfj").contains(type)) rows.add(row("error", "Ismeretlen kérés: " + type));
		return rows;
	}

	/** Whether trip t runs on the day d days from today. */
	static boolean runs(int t, LocalDateTime now, int d) {
		return DAYS.get(t).charAt(now.toLocalDate().plusDays(d).getDayOfWeek().getValue() - 1) == '1';
	}

	static byte[] pdf() {
		StringBuilder text = new StringBuilder("BT /F1 20 Tf 60 780 Td (Menetrend) Tj /F1 12 Tf");
		for (int r = 0; r < ROUTES.length; r++)
			text.append(" 0 -24 Td (" + ROUTES[r][1] + ": " + ascii(routeName(r)) + ") Tj");
		text.append(" ET");
		String[] objects = {
			"<< /Type /Catalog /Pages 2 0 R >>",
			"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
			"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
			"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
			"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	/** The text without accents, for the PDF's standard font. */
	static String ascii(String s) {
		return java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFD).replaceAll("[^\\x20-\\x7e]", "");
	}
}
