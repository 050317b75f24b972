// Stands in for the RAC backend: answers the app's /RACAPP1/ addresses over https (port 443)
// from the seed data in stubs/backend/seed.json, which the requests change.
package ntl.rac.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The backend server. Its state is the seed JSON as Gson parsed it (maps and lists); trips get
 * their "trip_date" (dd-MM-yyyy) from the seed's day offset. Trip status: "1" new, "2" accepted,
 * "3" rejected, "4" closed, "5" ended by a breakdown; employee trip_status "1" open, "2" done.
 */
public class RacBackend {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final String[] EMPLOYEE_FIELDS = {"emp_name", "emp_mobile", "pickup", "emp_status", "trip_status",
            "latitude", "longitude", "reporting_address", "special_ins"};
    private static final String[] CLOSE_FIELDS = {"close_km", "close_date", "close_time", "permit_charge",
            "parking_charge", "toll_charge", "trip_advance", "mobile_close_km", "trip_info"};

    private final Gson mGson = new Gson();
    private final Map<String, Object> mState;
    private final List<Map<String, Object>> mBookings = new ArrayList<>();
    private final Map<String, Map<String, Object>> mCabPositions = new HashMap<>();
    private Map<String, String> mLastAlert;
    private String mLastSignatureFile;
    private HttpsServer mHttps;

    @SuppressWarnings("unchecked")
    private RacBackend(Map<String, Object> seed) {
        mState = seed;
        for (Map<String, Object> trip : list("trips")) {
            long day = ((Number) trip.remove("day")).longValue();
            trip.put("trip_date", LocalDate.now().plusDays(day).format(DATE));
        }
    }

    /**
     * Loads the seed (system property "rac.backend.seed", else stubs/backend/seed.json) and listens on 443
     * of the address the hosts file gives the backend's names (127.0.0.1).
     */
    @SuppressWarnings("unchecked")
    public static RacBackend start() throws Exception {
        RacBackend backend;
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("rac.backend.seed", "stubs/backend/seed.json")))) {
            backend = new RacBackend(new Gson().fromJson(reader, Map.class));
        }
        InetAddress address = InetAddress.getByName("api.example");
        backend.mHttps = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        backend.mHttps.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        backend.mHttps.createContext("/", backend::handle);
        backend.mHttps.start();
        return backend;
    }

    public void stop() {
        mHttps.stop(0);
    }

    /** The trip as kept by the server (live map), or null. */
    public synchronized Map<String, Object> trip(String routeId) {
        return find("trips", "route_id", routeId);
    }

    /** The driver as kept by the server (live map: cab_no, closekm, logged_in, google_gcm, auto_logout...), or null. */
    public synchronized Map<String, Object> driver(String number) {
        return find("drivers", "number", number);
    }

    public synchronized String driverCloseKm(String number) {
        Map<String, Object> driver = driver(number);
        return driver == null ? null : (String) driver.get("closekm");
    }

    /** The cab's last reported position ("latitude", "longitude" as doubles), or null. */
    public synchronized Map<String, Object> cabPosition(String cabNo) {
        return mCabPositions.get(cabNo);
    }

    /** The trips made by continue booking, oldest first. */
    public synchronized List<Map<String, Object>> bookings() {
        return new ArrayList<>(mBookings);
    }

    public synchronized void setVersion(int version) {
        mState.put("version", version);
    }

    /** The query parameters of the last employee alert, or null. */
    public synchronized Map<String, String> lastAlert() {
        return mLastAlert;
    }

    /** The file holding the signature of the last closed trip, or null. */
    public synchronized String lastSignatureFile() {
        return mLastSignatureFile;
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("javax.net.ssl.keyStore", System.getProperty("javax.net.ssl.trustStore"));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore store = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", "PKCS12"));
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Object answer = path.startsWith("/RACAPP1/")
                    ? answer(path.substring(9), query(exchange.getRequestURI().getRawQuery()), exchange) : null;
            if (answer == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes(UTF_8));
            } else if (answer instanceof byte[]) {
                send(exchange, 200, "application/vnd.android.package-archive", (byte[]) answer);
            } else if (answer instanceof String) {
                send(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", mGson.toJson(answer).getBytes(UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private Object answer(String name, Map<String, String> q, HttpExchange exchange) throws IOException {
        Map<String, Object> trip = find("trips", "route_id", q.get("route_id"));
        switch (name) {
            case "login_logout1.php":
                return login(q);
            case "ownvehicle_login.php": {
                Map<String, Object> driver = find("drivers", "number", q.get("username"));
                if (driver == null || empty(q.get("cab_no"))) {
                    return map("status", 0);
                }
                driver.put("cab_no", q.get("cab_no"));
                return loggedIn(driver, q);
            }
            case "driver_login_logout.php": {
                Map<String, Object> driver = find("drivers", "number", q.get("username"));
                if (driver != null) {
                    driver.put("logged_in", false);
                    driver.put("logout_reason", q.get("logout_reason"));
                }
                return api(driver != null ? "1" : "0");
            }
            case "rac_trip_assigning.php":
                return todayTrips(q.get("cab_no"));
            case "rac_trip_Status.php": {
                String status = q.get("trip_status");
                if (trip == null || !("2".equals(status) || "3".equals(status))) {
                    return api("False");
                }
                trip.put("trip_status", status);
                trip.put("reject_reason", q.get("reject_reason"));
                return api("True");
            }
            case "rac_trip_execution_new.php":
                return employeeRows(trip);
            case "rac_trip_arrived_with_kilometer.php": {
                String action = q.get("action");
                boolean done = trip != null && !empty(q.get("starting_km")) && ("1".equals(action) || "2".equals(action));
                if (done) {
                    trip.put("start_km", q.get("starting_km"));
                    markDone(trip, "1".equals(action) ? "Arrived" : "Different Location");
                }
                return map("Apiresponse", done ? 1 : 0, "Intime", done ? 1 : 0);
            }
            case "rac_trip_arrived.php":
                return arrival(trip, "DIFFERNTLOCATION".equals(q.get("action")) ? "Different Location" : "Arrived");
            case "rac_trip_noshow.php":
                return arrival(trip, "No Show: " + q.get("noshow_reason"));
            case "employee_verification.php": {
                boolean match = false;
                for (Map<String, Object> employee : staff(trip)) {
                    match |= q.get("employee_id") != null && q.get("employee_id").equals(employee.get("emp_id"))
                            && q.get("employee_pwd") != null && q.get("employee_pwd").equals(employee.get("password"));
                }
                return map("Apiresponse", match ? "True" : "False", "Intime", match ? "1" : "0");
            }
            case "employee_sms.php":
                mLastAlert = q;
                return api("True");
            case "rac_trip_close_new.php":
                return closeTrip(multipart(exchange));
            case "driver_trip_intime.php":
                return api(trip != null && "1".equals(trip.get("intime")) ? "1" : "0");
            case "rac_cab_emergency.php":
                if (trip == null) {
                    return api("False");
                }
                trip.put("trip_status", "5");
                trip.put("breakdown_reason", q.get("breakdown_reason"));
                return api("True");
            case "rac_cab_type.php":
                return api(map("cabtype", mState.get("cab_types")));
            case "rac_trip_type.php":
                return api(map("triptype", mState.get("trip_types")));
            case "rac_reporting_location.php":
                return api(map("location", mState.get("reporting_places")));
            case "rac_continue_booking.php":
                return api(book(q, trip));
            case "rac_cab_refresh.php":
                try {
                    Map<String, Object> position = map("latitude", Double.parseDouble(q.get("latitude")),
                            "longitude", Double.parseDouble(q.get("longitude")));
                    if (empty(q.get("cab_no"))) {
                        return api("False");
                    }
                    mCabPositions.put(q.get("cab_no"), position);
                    return api("True");
                } catch (RuntimeException e) {
                    return api("False");
                }
            case "driver_trip_history.php":
                return page("Trip history", q.get("cab_no"), t -> "4".equals(t.get("trip_status")) || "5".equals(t.get("trip_status")));
            case "driver_trip_tomorrow.php": {
                String tomorrow = LocalDate.now().plusDays(1).format(DATE);
                return page("Tomorrow's trips", q.get("cab_no"), t -> tomorrow.equals(t.get("trip_date")));
            }
            default:
                return name.equals("DriverApp/DRIVERAPP" + version() + ".apk") ? apk() : null;
        }
    }

    private Map<String, Object> login(Map<String, String> q) {
        if ("driver_logout".equals(q.get("action"))) {
            Map<String, Object> driver = driverOfCab(q.get("cab_no"));
            boolean loggedIn = driver != null && Boolean.TRUE.equals(driver.get("logged_in"));
            if (loggedIn) {
                driver.put("logged_in", false);
                driver.put("logout_reason", q.get("logout_reason"));
            }
            return map("status", loggedIn ? 1 : 0);
        }
        Map<String, Object> driver = find("drivers", "number", q.get("username"));
        return driver == null || !"driver_login".equals(q.get("action")) ? map("status", 0) : loggedIn(driver, q);
    }

    private Map<String, Object> loggedIn(Map<String, Object> driver, Map<String, String> q) {
        driver.put("logged_in", true);
        driver.put("google_gcm", q.get("google_gcm"));
        Map<String, Object> cab = find("cabs", "cab_no", (String) driver.get("cab_no"));
        Map<?, ?> org = (Map<?, ?>) mState.get("org");
        return map("status", 1, "login_details", map("version", version(), "vehicleno", driver.get("cab_no"),
                "closekm", driver.get("closekm"), "org_master_code", org.get("org_master_code"),
                "org_branch_code", org.get("org_branch_code"), "sitename", org.get("sitename"),
                "attach_type", ((Number) driver.get("attach_type")).intValue(), "cabmodel", cab == null ? "" : cab.get("cabmodel")));
    }

    private Map<String, Object> todayTrips(String cabNo) {
        String today = LocalDate.now().format(DATE);
        Map<String, Object> driver = driverOfCab(cabNo);
        int autoLogout = driver == null ? 0 : ((Number) driver.getOrDefault("auto_logout", 0)).intValue();
        List<Object> trips = new ArrayList<>();
        for (Map<String, Object> trip : list("trips")) {
            String status = (String) trip.get("trip_status");
            if (trip.get("cab_no").equals(cabNo) && today.equals(trip.get("trip_date")) && !"4".equals(status) && !"5".equals(status)) {
                trips.add(map("pick_location", trip.get("pick_location"), "emp_count", String.valueOf(staff(trip).size()),
                        "route_id", trip.get("route_id"), "trip_date", trip.get("trip_date"), "trip_status", status,
                        "pickup_time", trip.get("pickup_time"), "AppVersion", version(), "AutoLogout", autoLogout,
                        "cab_model", trip.get("cab_model")));
            }
        }
        return api(trips);
    }

    private Map<String, Object> employeeRows(Map<String, Object> trip) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> employee : staff(trip)) {
            Map<String, Object> row = map("company_code", trip.get("company_code"), "division_code", trip.get("division_code"),
                    "pickup_time", trip.get("pickup_time"), "tripdate", trip.get("trip_date"), "cab_model", trip.get("cab_model"),
                    "arrivel_radius", mState.get("arrivel_radius"), "radius", mState.get("radius"));
            for (String field : EMPLOYEE_FIELDS) {
                row.put(field, employee.get(field));
            }
            rows.add(row);
        }
        return api(rows);
    }

    private Map<String, Object> arrival(Map<String, Object> trip, String empStatus) {
        if (trip != null) {
            markDone(trip, empStatus);
        }
        return map("Apiresponse", trip != null ? "True" : "False", "Intime", trip != null ? "1" : "0");
    }

    private void markDone(Map<String, Object> trip, String empStatus) {
        for (Map<String, Object> employee : staff(trip)) {
            if ("1".equals(employee.get("trip_status"))) {
                employee.put("trip_status", "2");
                employee.put("emp_status", empStatus);
            }
        }
        trip.put("intime", "1");
    }

    private Map<String, Object> closeTrip(Map<String, byte[]> parts) throws IOException {
        Map<String, Object> trip = find("trips", "route_id", text(parts, "route_id"));
        byte[] signature = parts.get("signature");
        if (trip == null || signature == null || signature.length == 0) {
            return api("False");
        }
        Path file = Files.createTempFile("signature", ".png");
        Files.write(file, signature);
        mLastSignatureFile = file.toString();
        for (String field : CLOSE_FIELDS) {
            trip.put(field, text(parts, field));
        }
        trip.put("signature", mLastSignatureFile);
        trip.put("trip_status", "4");
        Map<String, Object> driver = driverOfCab((String) trip.get("cab_no"));
        if (driver != null) {
            driver.put("closekm", text(parts, "close_km"));
        }
        return api("True");
    }

    /** A new trip for the cab; the employees of the route it continues are picked up at the reporting place. */
    private String book(Map<String, String> q, Map<String, Object> from) {
        String date;
        String time;
        try {
            date = LocalDate.parse(q.get("trip_date"), DateTimeFormatter.ofPattern("d-M-yyyy")).format(DATE);
            time = LocalTime.parse(q.get("trip_time"), DateTimeFormatter.ofPattern("H:m:s")).format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        } catch (RuntimeException e) {
            return "FALSE";
        }
        if (empty(q.get("cab_no")) || empty(q.get("cab_type")) || empty(q.get("reporting_place"))) {
            return "FALSE";
        }
        List<Object> employees = new ArrayList<>();
        for (Map<String, Object> employee : staff(from)) {
            Map<String, Object> copy = new LinkedHashMap<>(employee);
            copy.putAll(map("pickup", q.get("reporting_place"), "latitude", q.get("latitude"), "longitude", q.get("longitude"),
                    "emp_status", "Pending", "trip_status", "1"));
            employees.add(copy);
        }
        Map<String, Object> trip = map("route_id", "BK" + (101 + mBookings.size()) + "#1", "cab_no", q.get("cab_no"),
                "trip_date", date, "pickup_time", time,
                "pick_location", q.get("reporting_place"), "trip_status", "1", "trip_type", q.get("trip_type"),
                "cab_model", q.get("cab_type"), "company_code", q.get("company_code"), "division_code", q.get("division_code"),
                "employees", employees);
        list("trips").add(trip);
        mBookings.add(trip);
        return "TRUE";
    }

    private String page(String title, String cabNo, Predicate<Map<String, Object>> which) {
        StringBuilder html = new StringBuilder("<html><body><h3>" + escape(title + " - " + cabNo) + "</h3><table border=\"1\">"
                + "<tr><th>Route</th><th>Date</th><th>Pickup time</th><th>Pickup place</th><th>Employees</th><th>Status</th></tr>");
        int count = 0;
        for (Map<String, Object> trip : list("trips")) {
            if (trip.get("cab_no").equals(cabNo) && which.test(trip)) {
                count++;
                Object status = trip.get("trip_status");
                String state = "4".equals(status) ? "Closed at " + trip.get("close_km") + " km"
                        : "5".equals(status) ? "Breakdown: " + trip.get("breakdown_reason")
                        : "3".equals(status) ? "Rejected" : "2".equals(status) ? "Accepted" : "New";
                html.append("<tr>");
                for (Object cell : new Object[] {trip.get("route_id"), trip.get("trip_date"), trip.get("pickup_time"),
                        trip.get("pick_location"), staff(trip).size(), state}) {
                    html.append("<td>").append(escape(String.valueOf(cell))).append("</td>");
                }
                html.append("</tr>");
            }
        }
        return html.append(count == 0 ? "<tr><td colspan=\"6\">No trips</td></tr>" : "").append("</table></body></html>").toString();
    }

    /**
     * The installer served here is a zip whose only entry is a text line with the version, not an
     * Android package a device could install, unlike a real update download.
     */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("versionCode=" + version()).getBytes(UTF_8));
        }
        return bytes.toByteArray();
    }

    /** The form fields of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)")
                .matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        if (!boundary.find()) {
            return parts;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(ISO_8859_1);
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        for (int at = indexOf(data, delimiter, 0), next; at >= 0; at = next) {
            int start = at + delimiter.length + 2;
            next = indexOf(data, delimiter, start);
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            Matcher field = name.matcher(new String(data, start, headersEnd - start, ISO_8859_1));
            if (field.find()) {
                parts.put(field.group(1), Arrays.copyOfRange(data, headersEnd + 4, next));
            }
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static String text(Map<String, byte[]> parts, String name) {
        return parts.containsKey(name) ? new String(parts.get(name), UTF_8) : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }

    private int version() {
        return ((Number) mState.get("version")).intValue();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) mState.get(key);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> staff(Map<String, Object> trip) {
        return trip == null ? new ArrayList<>() : (List<Map<String, Object>>) trip.get("employees");
    }

    private Map<String, Object> find(String listKey, String field, String value) {
        for (Map<String, Object> item : list(listKey)) {
            if (value != null && value.equals(item.get(field))) {
                return item;
            }
        }
        return null;
    }

    /** The driver of the cab, the logged-in one when several had it. */
    private Map<String, Object> driverOfCab(String cabNo) {
        Map<String, Object> found = null;
        for (Map<String, Object> driver : list("drivers")) {
            if (cabNo != null && cabNo.equals(driver.get("cab_no")) && (found == null || Boolean.TRUE.equals(driver.get("logged_in")))) {
                found = driver;
            }
        }
        return found;
    }

    private static Map<String, Object> api(Object value) {
        return map("Apiresponse", value);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
