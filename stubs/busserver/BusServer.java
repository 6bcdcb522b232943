/*
 * Stand-in for the app's bus server, which is not available. It serves
 *   GET /version                        the version number it was started with (text/plain)
 *   GET /message                        the message it was started with (text/plain)
 *   GET /arrivals?stop=CODE[&service=NO] the next buses at a stop (application/json)
 * computed from the route data the app ships (stops.csv, routes.csv) and the current time.
 *
 * Timetable model:
 * - The clock's date picks the day type: Mon-Fri use WD_FirstBus/WD_LastBus, Saturday SAT_*,
 *   Sunday SUN_* of the routes.csv row at the stop (times are "HHmm"; a last bus earlier than
 *   the first bus is on the next day).
 * - Buses reach the stop every HEADWAY_MINUTES from its first-bus to its last-bus time inclusive;
 *   the next MAX_BUSES at or after now are listed. No bus before the first or after the last of
 *   the day's timetable, and no rolling over to the next day.
 * - Buses run at SPEED_KMH along the route (distance = km from the route's first stop). A bus due
 *   at the stop (distance d) at time T is now at x = d - hours(T - now) * SPEED_KMH. x < 0 means it
 *   has not set out (position "0","0", stopCode ""); otherwise its position is interpolated between
 *   the route stops around x, and stopCode is the last stop it passed.
 */
package busserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;

public class BusServer {
    static final int HEADWAY_MINUTES = 10;
    static final double SPEED_KMH = 20;
    static final int MAX_BUSES = 3;
    static final int MINUTES_PER_DAY = 24 * 60;
    static final double SECONDS_PER_HOUR = 3600;
    static final String TEXT = "text/plain; charset=utf-8";
    static final String JSON = "application/json; charset=utf-8";
    static final DateTimeFormatter ARRIVAL_FORMAT = DateTimeFormatter.ofPattern("HH:mm");

    private record Position(double latitude, double longitude) {}
    private static final Position UNKNOWN_POSITION = new Position(0, 0);
    private record RouteStop(int sequence, String stopCode, double distance, Map<String, String> row) {}
    private record Route(String serviceNo, int direction, List<RouteStop> stops) {}

    private final int version;
    private final String message;
    private final Clock clock;
    private final Map<String, Position> stops = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    public BusServer(File dataDir, int version, String message, Clock clock) {
        this.version = version;
        this.message = message == null ? "" : message;
        this.clock = clock;
        try {
            for (Map<String, String> row : readCsv(new File(dataDir, "stops.csv"))) {
                stops.put(row.get("stopCode"), new Position(Double.parseDouble(row.get("latitude")),
                        Double.parseDouble(row.get("longitude"))));
            }
            Map<String, Route> byKey = new LinkedHashMap<>();
            for (Map<String, String> row : readCsv(new File(dataDir, "routes.csv"))) {
                String serviceNo = row.get("serviceNo");
                int direction = Integer.parseInt(row.get("direction"));
                byKey.computeIfAbsent(serviceNo + "/" + direction,
                        k -> new Route(serviceNo, direction, new ArrayList<>())).stops().add(new RouteStop(
                        Integer.parseInt(row.get("stopSequence")), row.get("stopCode"),
                        Double.parseDouble(row.get("distance")), row));
            }
            byKey.values().forEach(route -> route.stops().sort(Comparator.comparingInt(RouteStop::sequence)));
            routes.addAll(byKey.values());
            routes.sort(Comparator.comparing(Route::serviceNo, BusServer::compareServiceNo)
                    .thenComparingInt(Route::direction));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int version = args.length > 1 ? Integer.parseInt(args[1]) : 74;
        String message = args.length > 2 ? args[2] : "";
        File dataDir = new File(args.length > 3 ? args[3] : "src/main/assets");
        int actual = new BusServer(dataDir, version, message, Clock.systemDefaultZone()).start(port);
        System.out.println("bus server on port " + actual);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, TEXT, "method not allowed");
                return;
            }
            switch (exchange.getRequestURI().getPath()) {
                case "/version" -> send(exchange, 200, TEXT, String.valueOf(version));
                case "/message" -> send(exchange, 200, TEXT, message);
                case "/arrivals" -> {
                    Map<String, String> query = parseQuery(exchange.getRequestURI());
                    String stop = query.get("stop");
                    if (stop == null || stop.isEmpty()) {
                        send(exchange, 400, TEXT, "missing stop parameter");
                    } else {
                        send(exchange, 200, JSON, arrivals(stop, query.get("service")));
                    }
                }
                default -> send(exchange, 404, TEXT, "not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, TEXT, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** JSON for the next buses at a stop; service null or empty means all services. */
    String arrivals(String stop, String service) {
        LocalDateTime now = LocalDateTime.now(clock).truncatedTo(ChronoUnit.SECONDS);
        String dayType = switch (now.getDayOfWeek()) {
            case SATURDAY -> "SAT";
            case SUNDAY -> "SUN";
            default -> "WD";
        };
        List<String> services = new ArrayList<>();
        for (Route route : routes) {
            if (service != null && !service.isEmpty() && !route.serviceNo().equals(service)) {
                continue;
            }
            RouteStop here = route.stops().stream()
                    .filter(s -> s.stopCode().equals(stop)).findFirst().orElse(null);
            if (here == null) {
                continue;
            }
            List<String> buses = new ArrayList<>();
            for (LocalDateTime arrival : nextBuses(here, dayType, now)) {
                buses.add(busJson(route, here, arrival, now));
            }
            services.add("{\"serviceNo\":" + quote(route.serviceNo()) + ",\"direction\":" + route.direction()
                    + ",\"destinationCode\":" + quote(route.stops().get(route.stops().size() - 1).stopCode())
                    + ",\"buses\":[" + String.join(",", buses) + "]}");
        }
        return "{\"stop\":" + quote(stop) + ",\"services\":[" + String.join(",", services) + "]}";
    }

    private static List<LocalDateTime> nextBuses(RouteStop here, String dayType, LocalDateTime now) {
        List<LocalDateTime> buses = new ArrayList<>();
        int first = minutesOfDay(here.row().get(dayType + "_FirstBus"));
        int last = minutesOfDay(here.row().get(dayType + "_LastBus"));
        if (first < 0 || last < 0) {
            return buses;
        }
        if (last < first) {
            last += MINUTES_PER_DAY;
        }
        LocalDateTime midnight = now.toLocalDate().atStartOfDay();
        for (int minute = first; minute <= last && buses.size() < MAX_BUSES; minute += HEADWAY_MINUTES) {
            LocalDateTime arrival = midnight.plusMinutes(minute);
            if (!arrival.isBefore(now)) {
                buses.add(arrival);
            }
        }
        return buses;
    }

    private String busJson(Route route, RouteStop here, LocalDateTime arrival, LocalDateTime now) {
        long seconds = Duration.between(now, arrival).getSeconds();
        long etaMinutes = seconds / 60;
        double x = here.distance() - seconds / SECONDS_PER_HOUR * SPEED_KMH;
        String latitude = "0", longitude = "0", stopCode = "";
        List<RouteStop> routeStops = route.stops();
        int i = routeStops.size() - 1;
        while (i >= 0 && routeStops.get(i).distance() > x) {
            i--;
        }
        if (x >= 0 && i >= 0) {
            RouteStop from = routeStops.get(i);
            Position a = stops.getOrDefault(from.stopCode(), UNKNOWN_POSITION);
            Position b = a;
            double fraction = 0;
            if (i + 1 < routeStops.size()) {
                RouteStop to = routeStops.get(i + 1);
                b = stops.getOrDefault(to.stopCode(), UNKNOWN_POSITION);
                fraction = (x - from.distance()) / (to.distance() - from.distance());
            }
            latitude = format(a.latitude() + (b.latitude() - a.latitude()) * fraction);
            longitude = format(a.longitude() + (b.longitude() - a.longitude()) * fraction);
            stopCode = from.stopCode();
        }
        return "{\"eta\":" + quote(etaMinutes == 0 ? "Arr" : etaMinutes + " min")
                + ",\"arrival\":" + quote(arrival.format(ARRIVAL_FORMAT))
                + ",\"latitude\":" + quote(latitude) + ",\"longitude\":" + quote(longitude)
                + ",\"stopCode\":" + quote(stopCode) + "}";
    }

    /** Minutes after midnight of an "HHmm" time, or -1 when there is no such time (e.g. "-"). */
    private static int minutesOfDay(String hhmm) {
        if (hhmm == null || !hhmm.matches("\\d{4}")) {
            return -1;
        }
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2));
    }

    private static int compareServiceNo(String a, String b) {
        if (a.matches("\\d+") && b.matches("\\d+")) {
            return new BigInteger(a).compareTo(new BigInteger(b));
        }
        return a.compareTo(b);
    }

    private static String format(double value) {
        return String.format(Locale.ROOT, "%.5f", value);
    }

    static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }

    private static Map<String, String> parseQuery(URI uri) {
        Map<String, String> query = new HashMap<>();
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.putIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static List<Map<String, String>> readCsv(File file) throws IOException {
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        String[] header = lines.get(0).replace("\uFEFF", "").split(",", -1);
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) {
                continue;
            }
            String[] cells = line.split(",", -1);
            Map<String, String> row = new HashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i].trim(), i < cells.length ? cells[i].trim() : "");
            }
            rows.add(row);
        }
        return rows;
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
