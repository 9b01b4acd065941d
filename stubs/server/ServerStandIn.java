import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the carrier's ELD server, which cannot be had here: a small HTTP server on the JDK
 * alone that serves the calls the app makes, under the app's paths, on 127.0.0.1. It keeps what
 * the app sends (per path, in memory) and answers from what it keeps; the drivers and their
 * carrier come from drivers.json beside this file.
 *
 * Run: java stubs/server/ServerStandIn.java [port] [drivers.json]   (port 8089 by default)
 * GET /stand-in/received?path=<app path> returns the bodies received on that path, as a JSON array.
 */
public class ServerStandIn {
    private final Map<String, Object> data;
    private final Map<String, List<Object>> received = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> sessions = new LinkedHashMap<>();

    ServerStandIn(Map<String, Object> data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path file = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs/server/drivers.json");
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) Json.parse(Files.readString(file));
        ServerStandIn standIn = new ServerStandIn(data);
        if (data.get("seed") instanceof Map) standIn.seed((Map<String, Object>) data.get("seed"));
        // ---- the carrier's trucks and trailers of the data file ("fleet") are in its fleet list ----
        for (Object f : listOf(data.get("fleet"))) {
            Map<String, Object> vehicle = new LinkedHashMap<>((Map<String, Object>) f);
            vehicle.put("companyId", String.valueOf(((Map<String, Object>) data.get("carrier")).get("companyId")));
            Sync.FLEET.add(vehicle);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", standIn::handle);
        server.start();
        System.out.println("server stand-in listening on http://127.0.0.1:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object request = body.isBlank() ? null : Json.parse(body);
        if (path.equals("stand-in/received")) {
            String query = exchange.getRequestURI().getQuery();
            String key = query == null ? "" : query.replaceFirst("^path=", "");
            reply(exchange, 200, received.getOrDefault(key, new ArrayList<>()));
            return;
        }
        received.computeIfAbsent(path, k -> new ArrayList<>()).add(request);
        if (handleLogReport(exchange, path, request)) return;
        if (Sync.handle(this, exchange, path, request)) return; // ---- the calls of class Sync ----
        switch (path.toLowerCase()) {
            case "v11/eld/checkuserexist":
                checkUser(exchange, request);
                break;
            case "v11/eld/getdriverlist":
                reply(exchange, 200, listAnswer(driversOf(query(exchange, "companyId"))));
                break;
            case "v11/eld/savecodriver":
                reply(exchange, 200, Map.of("success", true, "code", 200, "message", "Saved"));
                break;
            case "v11/eld/getcodriver":
                reply(exchange, 200, listAnswer(received.get(path.replace("getCodriver", "saveCodriver"))));
                break;
            // ---- push token and remote-support uploads (kept in received) ----
            case "v11/eld/savemobilenotificationtoken": {
                Map<?, ?> token = request instanceof Map ? (Map<?, ?>) request : Map.of();
                reply(exchange, 200, Map.of("success", token.get("appId") != null, "code", 200,
                        "message", token.get("appId") != null ? "Token saved for user " + token.get("userId") : "No token"));
                break;
            }
            case "v11/eld/savemobiledatarequest": {
                Map<?, ?> upload = request instanceof Map ? (Map<?, ?>) request : Map.of();
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("success", true);
                answer.put("code", 200);
                answer.put("fileName", upload.get("fileName"));
                answer.put("message", "Saved request " + upload.get("requestId"));
                reply(exchange, 200, answer);
                break;
            }
            // ---- end of the push token and remote-support uploads ----
            // ---- rule master list, the rules of the data file changed after lastModified ----
            case "v11/eld/getrulemasterlist": {
                String since = query(exchange, "lastModified");
                long after = since.isEmpty() ? 0 : Long.parseLong(since);
                List<Object> rules = new ArrayList<>();
                for (Object r : (List<Object>) data.getOrDefault("rules", new ArrayList<>())) {
                    if (((Number) ((Map<String, Object>) r).getOrDefault("modifiedAt", 0L)).longValue() > after) rules.add(r);
                }
                reply(exchange, 200, listAnswer(rules));
                break;
            }
            // ---- end of the rule master list ----
            // ---- ELD device (fault codes; the firmware check goes to the ELD maker, see stubs/eldblelib) ----
            case "v11/eld/savefaultcode": {
                // A fault code of a logged-in driver (Auth_Token of a session), kept on this path.
                @SuppressWarnings("unchecked")
                Map<String, Object> code = request instanceof Map ? (Map<String, Object>) request : Map.of();
                if (!sessions.containsKey(exchange.getRequestHeaders().getFirst("Auth_Token"))) {
                    reply(exchange, 401, Map.of("success", false, "code", 401, "message", "Invalid token"));
                } else if (String.valueOf(code.getOrDefault("vin", "")).isEmpty() || String.valueOf(code.getOrDefault("fault_code", "")).isEmpty()) {
                    reply(exchange, 200, Map.of("success", false, "code", 400, "message", "vin and fault_code are required"));
                } else {
                    reply(exchange, 200, Map.of("success", true, "code", 200, "message", "Fault code " + code.get("fault_code") + " saved for " + code.get("vin")));
                }
                break;
            }
            // ---- end of the ELD device ----
            // ---- the carrier's support details, when newer than the app's version ----
            case "v11/eld/getsupportdetails": {
                Map<String, Object> support = (Map<String, Object>) ((Map<String, Object>) data.get("carrier")).getOrDefault("support", Map.of());
                Map<String, Object> details = new LinkedHashMap<>(support);
                Object version = details.remove("version");
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("success", true);
                answer.put("code", 200);
                answer.put("version", version);
                answer.put("data", String.valueOf(version).equals(query(exchange, "version")) ? null : details);
                reply(exchange, 200, answer);
                break;
            }
            // ---- end of the support details ----
            default:
                reply(exchange, 404, Map.of("success", false, "message", "Unknown call " + path));
        }
    }

    /** The drivers of a company, as the driver list shows them (no passwords). */
    @SuppressWarnings("unchecked")
    private List<Object> driversOf(String companyId) {
        List<Object> list = new ArrayList<>();
        Map<String, Object> carrier = (Map<String, Object>) data.get("carrier");
        if (!String.valueOf(carrier.get("companyId")).equals(companyId)) return list;
        for (Object d : (List<Object>) data.get("drivers")) {
            Map<String, Object> driver = new LinkedHashMap<>((Map<String, Object>) d);
            driver.remove("password");
            list.add(driver);
        }
        return list;
    }

    private static Map<String, Object> listAnswer(List<Object> items) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        answer.put("code", 200);
        answer.put("message", "Success");
        answer.put("data", items == null ? new ArrayList<>() : items);
        return answer;
    }

    private static String query(HttpExchange exchange, String name) {
        String q = exchange.getRequestURI().getQuery();
        if (q == null) return "";
        for (String part : q.split("&")) {
            String[] kv = part.split("=", 2);
            if (kv[0].equals(name)) return kv.length > 1 ? kv[1] : "";
        }
        return "";
    }

    /** Checks the login id and password against the drivers of the data file. */
    @SuppressWarnings("unchecked")
    private void checkUser(HttpExchange exchange, Object request) throws IOException {
        Map<String, Object> body = request instanceof Map ? (Map<String, Object>) request : Map.of();
        for (Object d : (List<Object>) data.get("drivers")) {
            Map<String, Object> driver = (Map<String, Object>) d;
            if (!String.valueOf(driver.get("loginId")).equalsIgnoreCase(String.valueOf(body.get("loginId")))) continue;
            if (!String.valueOf(driver.get("password")).equals(String.valueOf(body.get("password")))) break;
            Map<String, Object> details = new LinkedHashMap<>((Map<String, Object>) data.get("carrier"));
            details.putAll(driver);
            String token = UUID.randomUUID().toString();
            sessions.put(token, details);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("success", true);
            answer.put("message", "Login successful");
            answer.put("authToken", token);
            answer.put("data", details);
            reply(exchange, 200, answer);
            return;
        }
        reply(exchange, 200, Map.of("success", false, "message", "Invalid username or password"));
    }

    // ---- log report and self-certification (driver's days, carrier edits, unidentified events, truck/trailer, load sheets) ----
    // The driver's days are the events of the one store (Sync.EVENTS: the app's uploads and the
    // events that the data file's "seed" object or POST stand-in/seed give in the upload's shape),
    // each kept under the userName it carries: the driver's loginId, or <companyId>D0 with
    // recordOrigin 4 for the company's unidentified events. Carrier edits and load sheets come from
    // the seed too. Days are the UTC dates of homeTerminalTime (home-terminal wall time as epoch millis).
    private static final long DAY = 86400000L;
    /** {userId, original: event, edited: event}: a carrier's edit of one of the driver's events. */
    private final List<Map<String, Object>> carrierEdits = new ArrayList<>();
    private final List<Map<String, Object>> loadSheets = new ArrayList<>();
    /** Truck ("Semi") and trailer ("Trailer") selection periods the app saved. */
    private final List<Map<String, Object>> selections = new ArrayList<>();
    /** The driver's answer on an edited or unidentified event: event id -> {userId, accepted}. */
    private final Map<Long, Map<String, Object>> decisions = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    void seed(Map<String, Object> seed) {
        for (Object e : listOf(seed.get("events"))) store(str(((Map<String, Object>) e).get("userName")), (Map<String, Object>) e);
        for (Object c : listOf(seed.get("carrierEdits"))) {
            Map<String, Object> edit = (Map<String, Object>) c;
            withId((Map<String, Object>) edit.get("original"));
            withId((Map<String, Object>) edit.get("edited"));
            carrierEdits.add(edit);
        }
        for (Object l : listOf(seed.get("loadSheets"))) loadSheets.add((Map<String, Object>) l);
    }

    @SuppressWarnings("unchecked")
    private boolean handleLogReport(HttpExchange exchange, String path, Object request) throws IOException {
        Map<String, Object> body = request instanceof Map ? (Map<String, Object>) request : new LinkedHashMap<>();
        String userId = query(exchange, "userId");
        switch (path.toLowerCase()) {
            case "stand-in/seed":
                seed(body);
                reply(exchange, 200, Map.of("success", true));
                return true;
            case "v11/eventlog/getdriverdutyforday": {
                Map<String, Object> session = sessions.get(exchange.getRequestHeaders().getFirst("Auth_Token"));
                long from = dayStart(query(exchange, "forDate"), "yyyy-MM-dd");
                if (session == null || from < 0) {
                    reply(exchange, 200, answer(false, 401, "Unknown session or date", null));
                    return true;
                }
                List<Object> day = new ArrayList<>();
                for (Map<String, Object> e : eventsOf(str(session.get("userId"))))
                    if (num(e.get("homeTerminalTime")) >= from && num(e.get("homeTerminalTime")) < from + DAY) day.add(pojo(e));
                reply(exchange, 200, answer(true, 200, "Success", day));
                return true;
            }
            case "v11/eventlog/getcarriereditedlogsfordaterange":
                reply(exchange, 200, answer(true, 200, "Success", carrierEditsOf(userId, query(exchange, "fromDate"), query(exchange, "toDate"))));
                return true;
            case "v11/eventlog/certifycarriereditedlogs":
                for (Map<String, Object> edit : undecidedEdits(str(body.get("userId")))) {
                    if (!decide(body, (Map<String, Object>) edit.get("edited"))) continue;
                    Sync.EVENTS.remove(Sync.find("", num(((Map<String, Object>) edit.get("original")).get("eventSeqId"))));
                    store(loginOf(str(body.get("userId"))), (Map<String, Object>) edit.get("edited"));
                }
                reply(exchange, 200, answer(true, 200, "Carrier edits certified",
                        carrierEditsOf(str(body.get("userId")), str(body.get("fromDate")), str(body.get("toDate")))));
                return true;
            case "v11/eventlog/getunidentifiedlogsfordaterange":
                reply(exchange, 200, answer(true, 200, "Success", unidentifiedOf(userId, query(exchange, "fromDate"), query(exchange, "toDate"))));
                return true;
            case "v11/eventlog/certifyunidentifiedlogs":
                for (Map<String, Object> e : unidentifiedPool(str(body.get("userId"))))
                    if (decide(body, e)) e.put("userName", loginOf(str(body.get("userId")))); // claimed: now the driver's
                reply(exchange, 200, answer(true, 200, "Unidentified events certified",
                        unidentifiedOf(str(body.get("userId")), str(body.get("fromDate")), str(body.get("toDate")))));
                return true;
            case "v11/eventlog/getselfcertificationlogsbyuser":
                reply(exchange, 200, selfCertificationLogs(userId, query(exchange, "type")));
                return true;
            case "v11/eventlog/getdrivercertifiedhistory": {
                List<Object> history = new ArrayList<>();
                for (Map<String, Object> e : eventsOf(userId))
                    if (num(e.get("eventType")) == 4 && certifiedDay(e, "yyyyMMdd").equals(query(exchange, "choosenDate")))
                        history.add(format(num(e.get("eventDateTime")), "MM/dd/yyyy HH:mm:ss", str(e.get("timeZoneId"))));
                Map<String, Object> answer = answer(true, 200, "Success", history);
                answer.put("errorMessage", "");
                reply(exchange, 200, answer);
                return true;
            }
            case "v11/eld/saveselectedtruck":
            case "v11/eld/saveselectedtrailer": {
                Map<String, Object> selection = new LinkedHashMap<>(body);
                selection.put("vehicleType", path.toLowerCase().endsWith("truck") ? "Semi" : "Trailer");
                selections.removeIf(s -> str(s.get("userId")).equals(str(selection.get("userId")))
                        && s.get("vehicleType").equals(selection.get("vehicleType")) && num(s.get("startDate")) == num(selection.get("startDate")));
                selections.add(selection);
                reply(exchange, 200, answer(true, 200, "Saved", null));
                return true;
            }
            case "v11/eld/getselectedtrucktrailerbydates": {
                List<Object> list = new ArrayList<>();
                long from = num(query(exchange, "fromDate")), to = num(query(exchange, "toDate"));
                for (Map<String, Object> s : selections) {
                    long end = num(s.get("endDate"));
                    if (str(s.get("userId")).equals(userId) && num(s.get("startDate")) <= to && (end == 0 || end >= from)) {
                        Map<String, Object> item = new LinkedHashMap<>(s);
                        item.put("isSync", 1);
                        list.add(item);
                    }
                }
                reply(exchange, 200, listAnswer(list));
                return true;
            }
            case "v11/loadsheet/getloadsheetlist": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> sheet : loadSheets)
                    if (str(sheet.get("userId")).equals(userId)) list.add(sheet);
                reply(exchange, 200, listAnswer(list));
                return true;
            }
            default:
                return false;
        }
    }

    /** The driver's events by time: those of the store kept under his loginId (his own, the carrier edits he accepted and the unidentified events he claimed). */
    private List<Map<String, Object>> eventsOf(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> e : Sync.EVENTS)
            if (loginOf(userId).equalsIgnoreCase(str(e.get("userName")))) list.add(e);
        list.sort((a, b) -> Long.compare(num(a.get("homeTerminalTime")), num(b.get("homeTerminalTime"))));
        return list;
    }

    /** The loginId of the driver with this userId ("" when none): the userName his events carry. */
    @SuppressWarnings("unchecked")
    private String loginOf(String userId) {
        for (Object d : (List<Object>) data.get("drivers"))
            if (str(((Map<String, Object>) d).get("userId")).equals(userId)) return str(((Map<String, Object>) d).get("loginId"));
        return "";
    }

    /** True when the data file's rule with this ruleId is a Canadian one (countryId 2). */
    @SuppressWarnings("unchecked")
    private boolean canadian(Object ruleId) {
        for (Object r : (List<Object>) data.getOrDefault("rules", new ArrayList<>()))
            if (str(((Map<String, Object>) r).get("ruleId")).equals(str(ruleId))) return num(((Map<String, Object>) r).get("countryId")) == 2;
        return false;
    }

    /** Keeps a seeded or accepted event (upload shape) in the store under userName, with its own id when it has one. */
    private Map<String, Object> store(String userName, Map<String, Object> e) {
        Map<String, Object> kept = Sync.keep(userName, withId(e));
        kept.put("eventSeqId", num(e.get("eventSeqId")));
        kept.put("userName", userName);
        return kept;
    }

    /** Records the answer that the certify body's logs give for this event (logId = its eventSeqId); true when accepted. */
    @SuppressWarnings("unchecked")
    private boolean decide(Map<String, Object> body, Map<String, Object> e) {
        for (Object o : listOf(body.get("logs"))) {
            Map<String, Object> log = (Map<String, Object>) o;
            if (num(log.get("logId")) == num(e.get("eventSeqId")) && log.get("isAccepted") instanceof Boolean) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("userId", str(body.get("userId")));
                d.put("accepted", log.get("isAccepted"));
                decisions.put(num(e.get("eventSeqId")), d);
                return Boolean.TRUE.equals(log.get("isAccepted"));
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> undecidedEdits(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> edit : carrierEdits)
            if (str(edit.get("userId")).equals(userId) && !decisions.containsKey(num(((Map<String, Object>) edit.get("edited")).get("eventSeqId"))))
                list.add(edit);
        return list;
    }

    /** The company's active unidentified events that no driver claimed and this driver did not reject. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> unidentifiedPool(String userId) {
        String unidentified = str(((Map<String, Object>) data.get("carrier")).get("companyId")) + "D0";
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> e : Sync.EVENTS) {
            Map<String, Object> d = decisions.get(num(e.get("eventSeqId")));
            if (unidentified.equals(str(e.get("userName"))) && num(e.get("recordOrigin")) == 4 && num(e.getOrDefault("recordStatus", 1L)) == 1
                    && (d == null || (Boolean.FALSE.equals(d.get("accepted")) && !userId.equals(str(d.get("userId"))))))
                list.add(e);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> carrierEditsOf(String userId, String fromDate, String toDate) {
        long from = dayStart(fromDate, "yyyy-MM-dd"), to = dayStart(toDate, "yyyy-MM-dd") + DAY;
        List<Object> originals = new ArrayList<>(), edited = new ArrayList<>();
        for (Map<String, Object> edit : undecidedEdits(userId)) {
            Map<String, Object> e = (Map<String, Object>) edit.get("edited");
            if (num(e.get("homeTerminalTime")) >= from && num(e.get("homeTerminalTime")) < to) {
                originals.add(pojo((Map<String, Object>) edit.get("original")));
                edited.add(pojo(e));
            }
        }
        Map<String, Object> logs = new LinkedHashMap<>();
        logs.put("originalLogs", originals);
        logs.put("carrierEditedLogs", edited);
        return logs;
    }

    private Map<String, Object> unidentifiedOf(String userId, String fromDate, String toDate) {
        long from = dayStart(fromDate, "yyyy-MM-dd"), to = dayStart(toDate, "yyyy-MM-dd") + DAY;
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> e : unidentifiedPool(userId))
            if (num(e.get("homeTerminalTime")) >= from && num(e.get("homeTerminalTime")) < to) list.add(pojo(e));
        return Map.of("unIdentifiedLogs", list);
    }

    /**
     * Type "C": the certified dates (a certification event, eventType 4, names the date in
     * certificationDate), each with the number of times it was certified again. Type "P": the
     * dates of the driver's events that are not certified, of carrier edits and of unidentified
     * events waiting for him, each with its number of events. Dates are MM/dd/yyyy.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> selfCertificationLogs(String userId, String type) {
        TreeMap<String, Integer> certified = new TreeMap<>(), pending = new TreeMap<>(), edits = new TreeMap<>(), unidentified = new TreeMap<>();
        List<Map<String, Object>> events = eventsOf(userId);
        for (Map<String, Object> e : events)
            if (num(e.get("eventType")) == 4) certified.merge(certifiedDay(e, "yyyy-MM-dd"), 1, Integer::sum);
        for (Map<String, Object> e : events) {
            String day = format(num(e.get("homeTerminalTime")), "yyyy-MM-dd", "UTC");
            if (num(e.get("eventType")) != 4 && !certified.containsKey(day)) pending.merge(day, 1, Integer::sum);
        }
        for (Map<String, Object> edit : undecidedEdits(userId))
            edits.merge(format(num(((Map<String, Object>) edit.get("edited")).get("homeTerminalTime")), "yyyy-MM-dd", "UTC"), 1, Integer::sum);
        for (Map<String, Object> e : unidentifiedPool(userId))
            unidentified.merge(format(num(e.get("homeTerminalTime")), "yyyy-MM-dd", "UTC"), 1, Integer::sum);
        boolean c = "C".equalsIgnoreCase(type);
        Map<String, Object> logs = new LinkedHashMap<>();
        logs.put("countStat", String.valueOf(c ? certified.size() : pending.size() + edits.size() + unidentified.size()));
        logs.put("userId", num(userId));
        logs.put("pendingDates", dates(c ? certified : pending, c ? -1 : 0));
        logs.put("carrierEditedDates", dates(c ? new TreeMap<>() : edits, 0));
        logs.put("unidentifiedDates", dates(c ? new TreeMap<>() : unidentified, 0));
        Map<String, Object> answer = answer(true, 200, "Success", logs);
        answer.put("errorMessage", "");
        return answer;
    }

    private static List<Object> dates(TreeMap<String, Integer> days, int add) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> d : days.entrySet())
            list.add(Map.of("certificationDate", format(dayStart(d.getKey(), "yyyy-MM-dd"), "MM/dd/yyyy", "UTC"), "count", d.getValue() + add));
        return list;
    }

    /** The date a certification event certifies, in the event's own time zone. */
    private static String certifiedDay(Map<String, Object> e, String pattern) {
        return format(num(e.get("certificationDate")), pattern, str(e.get("timeZoneId")));
    }

    /** An event as the app reads it back (GetDriverDutyForDayPojo and the edited/unidentified event pojos). */
    private static Map<String, Object> pojo(Map<String, Object> e) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("eventSeqId", num(e.get("eventSeqId")));
        p.put("eventType", str(e.get("eventType")));
        p.put("eventCode", str(e.get("eventCode")));
        p.put("recordOrigin", str(e.get("recordOrigin")));
        p.put("recordStatus", str(e.getOrDefault("recordStatus", 1L)));
        p.put("homeTerminalString", str(e.get("homeTerminalTime")));
        p.put("eventDateTimeString", str(e.get("eventDateTime")));
        p.put("userName", str(e.get("userName")));
        p.put("vehicleMiles", str(km(e)));
        p.put("vehicleHours", str(e.containsKey("engineHours") ? e.get("engineHours") : e.get("vehicleHours")));
        p.put("locationDescription", e.get("locationDescription") == null ? "" : str(e.get("locationDescription")));
        for (String k : new String[]{"accumEngineMiles", "accumEngineHours", "latitude", "longitude", "eventComments",
                "shippingNumber", "timeZoneId", "ssid", "vin"})
            p.put(k, str(e.get(k)));
        return p;
    }

    /**
     * An event's odometer in kilometres, as the app reads vehicleMiles back: the upload's
     * vehicleMilesKM (v5), else its engineMiles (miles: the v11 upload and the seed) turned back, else vehicleMiles.
     */
    static Object km(Map<String, Object> e) {
        if (e.get("vehicleMilesKM") != null) return e.get("vehicleMilesKM");
        if (e.get("engineMiles") == null) return e.get("vehicleMiles");
        return Double.parseDouble(String.valueOf(e.get("engineMiles"))) / 0.621371; // Calculation.kphToMph's factor
    }

    private Map<String, Object> withId(Map<String, Object> e) {
        if (num(e.get("eventSeqId")) <= 0) e.put("eventSeqId", ++Sync.nextId);
        return e;
    }

    private static Map<String, Object> answer(boolean success, int code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", success);
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> listOf(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    private static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null ? null : String.valueOf(o);
    }

    private static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return o == null ? 0 : Long.parseLong(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String format(long millis, String pattern, String zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, java.util.Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(zone == null || zone.isEmpty() ? "UTC" : zone));
        return f.format(new Date(millis));
    }

    /** Start (UTC millis) of a date; -1 when it does not parse. */
    private static long dayStart(String date, String pattern) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern, java.util.Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(date).getTime();
        } catch (Exception e) {
            return -1;
        }
    }
    // ---- end of log report and self-certification ----

    private static void reply(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] bytes = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- sync with the server: upload queues, 14-day pull, manual refresh, dashboard calls ----
    /**
     * The calls of the upload queues, the 14-day pull, the manual refresh and the dashboard, under
     * the app's paths. What the app uploads is kept and answered from: the events (EVENTS, the one
     * store of events, also read by the log-report calls) come back from the pull and by id, edits
     * and deletions change them, the fleet records come back from the fleet list, a rule change
     * from the user detail, and the SSIDs the company's events and debug records carried from the
     * SSID list. The older (v5, v7, v10) calls shorten eventSeqTempId to "61" both ways.
     */
    static final class Sync {
        /** The one store of events, in the pull's shape (GetDriverDutyForDayPojo), plus userName, eventSeqTempId, certificationDate, homeTerminalTime and eventDateTime (ms). */
        static final List<Map<String, Object>> EVENTS = new ArrayList<>();
        /** Fleet records (truck or trailer) with their server id and companyId. */
        static final List<Map<String, Object>> FLEET = new ArrayList<>();
        /** The rule chosen by each driver (userId) through the queued updateRuleByDriver: ruleId (US) or ruleIdCanada. */
        static final Map<String, Map<String, Object>> RULES = new LinkedHashMap<>();
        /** The one id counter of the stand-in's events and records. */
        static long nextId = 900000;
        private static final String[] FIELDS = {"eventType", "eventCode", "recordOrigin", "recordStatus", "accumEngineMiles",
                "accumEngineHours", "locationDescription", "latitude", "longitude", "eventComments", "timeZoneId", "ssid", "vin"};

        /**
         * The events of a driver and the company's unidentified events waiting for him whose
         * home-terminal date (yyyy-MM-dd) is from fromDate to toDate, oldest first, as the pull answers them.
         */
        static List<Object> events(ServerStandIn standIn, String userId, String fromDate, String toDate) {
            List<Map<String, Object>> all = standIn.eventsOf(userId);
            all.addAll(standIn.unidentifiedPool(userId));
            all.sort(java.util.Comparator.comparingLong(e -> num(e.get("homeTerminalTime"))));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> e : all) {
                String date = java.time.Instant.ofEpochMilli(num(e.get("homeTerminalTime"))).atZone(java.time.ZoneOffset.UTC).toLocalDate().toString();
                if (date.compareTo(fromDate) >= 0 && date.compareTo(toDate) <= 0) list.add(pojo(e));
            }
            return list;
        }

        @SuppressWarnings("unchecked")
        static boolean handle(ServerStandIn standIn, HttpExchange exchange, String path, Object request) throws IOException {
            Map<String, Object> body = request instanceof Map ? (Map<String, Object>) request : new LinkedHashMap<>();
            Map<String, Object> session = standIn.sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("Auth_Token")));
            Object who = session != null ? session.get("userId") : body.containsKey("userId") ? body.get("userId") : body.get("userName");
            String user = who == null ? "" : String.valueOf(who);
            String login = session != null ? String.valueOf(session.get("loginId")) : String.valueOf(body.getOrDefault("userName", ""));
            if ("PUT".equals(exchange.getRequestMethod())) { // a queued request of the other-API queue
                Map<String, Object> data = new LinkedHashMap<>(body);
                if (path.equalsIgnoreCase("v11/Eld/updateRuleByDriver") && body.get("ruleId") != null) {
                    RULES.computeIfAbsent(user, k -> new LinkedHashMap<>()).put(standIn.canadian(body.get("ruleId")) ? "ruleIdCanada" : "ruleId", String.valueOf(body.get("ruleId")));
                    data.put("status", 1);
                }
                reply(exchange, 200, answer(data));
                return true;
            }
            switch (path.toLowerCase()) {
                case "v11/eventlog/saveeventlog": {
                    Map<String, Object> e = keep(login, body);
                    Map<String, Object> data = new LinkedHashMap<>();
                    for (String k : new String[]{"eventSeqTempId", "eventSeqId", "eventType", "eventCode", "recordOrigin", "recordStatus", "homeTerminalTime", "eventDateTime"}) {
                        data.put(k, num(e.get(k)));
                    }
                    reply(exchange, 200, answer(data));
                    return true;
                }
                case "v5/saveeventlog": {
                    Map<String, Object> e = keep(login, (Map<String, Object>) full(body));
                    reply(exchange, 200, Map.of("61", e.get("eventSeqTempId"), "eventSeqId", e.get("eventSeqId")));
                    return true;
                }
                case "v8/updateevent": { // the driver's own event, or one of the company's unidentified ones waiting for him
                    Map<String, Object> e = find(login, num(body.get("eventSeqId")));
                    if (e == null) e = standIn.unidentifiedPool(user).stream()
                            .filter(u -> num(u.get("eventSeqId")) == num(body.get("eventSeqId"))).findFirst().orElse(null);
                    boolean known = e != null;
                    Object id = known ? keep(String.valueOf(e.get("userName")), body).get("eventSeqId") : null;
                    reply(exchange, 200, known ? Map.of("code", 200, "data", Map.of("id", id), "message", "Event Log updated")
                            : Map.of("code", 404, "data", Map.of(), "message", "Event Log doesn't exist"));
                    return true;
                }
                case "v11/eld/saveeventhistorylog":
                    reply(exchange, 200, answer(history(login, body)));
                    return true;
                case "v7/saveeventhistorylog":
                    reply(exchange, 200, mini(history(login, (Map<String, Object>) full(body))));
                    return true;
                case "v11/eventlog/getdriverdutyfordaterange":
                case "v11/eventlog/getdriverdutyfordaterangebyeventtypes": {
                    String types = java.net.URLDecoder.decode(query(exchange, "eventTypes"), StandardCharsets.UTF_8);
                    List<String> of = java.util.Arrays.asList((types.isEmpty() ? "7,11,12" : types).split(","));
                    List<Object> list = new ArrayList<>();
                    for (Object e : events(standIn, user, query(exchange, "fromDate"), query(exchange, "toDate"))) {
                        if (of.contains(String.valueOf(((Map<?, ?>) e).get("eventType"))) != types.isEmpty()) list.add(e);
                    }
                    reply(exchange, 200, listAnswer(list));
                    return true;
                }
                case "v11/eventlog/geteventbyid": {
                    Map<String, Object> e = find(login, num(query(exchange, "eventSeqId")));
                    reply(exchange, 200, listAnswer(e == null ? new ArrayList<>() : new ArrayList<>(List.of(new LinkedHashMap<>(e)))));
                    return true;
                }
                case "v11/eld/savedebugdata":
                case "v11/eventlog/saveauditlogs":
                case "v11/eventlog/saveunidentifiedjson":
                    reply(exchange, 200, answer(Map.of("saved", standIn.received.get(path).size())));
                    return true;
                case "v11/eld/appdatadeletedetails": {
                    Map<String, Object> answer = answer(Map.of("id", ++nextId));
                    answer.put("errorMessage", "");
                    answer.put("errorId", "");
                    reply(exchange, 200, answer);
                    return true;
                }
                case "v10/fleetinfoactions": {
                    Map<String, Object> fleet = null;
                    for (Map<String, Object> f : FLEET) {
                        if (String.valueOf(f.get("vin")).equals(String.valueOf(body.get("vin"))) && String.valueOf(f.get("truckNo")).equals(String.valueOf(body.get("truckNo")))) fleet = f;
                    }
                    if (fleet == null) {
                        fleet = new LinkedHashMap<>(Map.of("id", ++nextId));
                        FLEET.add(fleet);
                    }
                    Object id = fleet.get("id");
                    fleet.putAll((Map<String, Object>) full(body));
                    fleet.remove("seqNo");
                    fleet.put("id", id);
                    fleet.put("companyId", session == null ? "" : String.valueOf(session.get("companyId")));
                    reply(exchange, 200, Map.of("type", "save", "seqNo", num(body.get("seqNo")), "id", id));
                    return true;
                }
                case "v11/eld/getfleetlist": {
                    List<Object> list = new ArrayList<>();
                    for (Map<String, Object> f : FLEET) {
                        if (query(exchange, "companyId").equals(f.get("companyId"))) list.add(f);
                    }
                    reply(exchange, 200, listAnswer(list));
                    return true;
                }
                case "v5/getssidbycompany": {
                    List<Object> ssids = new ArrayList<>();
                    List<Object> users = new ArrayList<>();
                    for (Object d : standIn.driversOf(String.valueOf(body.get("companyId")))) users.add(String.valueOf(((Map<?, ?>) d).get("loginId")));
                    List<Object> carried = new ArrayList<>();
                    for (Map<String, Object> e : EVENTS) if (users.contains(e.get("userName"))) carried.add(e.get("ssid"));
                    for (Object d : standIn.received.getOrDefault("v11/Eld/saveDebugData", new ArrayList<>())) {
                        if (d instanceof Map && String.valueOf(((Map<?, ?>) d).get("companyId")).equals(String.valueOf(body.get("companyId")))) carried.add(((Map<?, ?>) d).get("ssid"));
                    }
                    for (Object ssid : carried) if (ssid != null && !String.valueOf(ssid).isEmpty() && !ssids.contains(ssid)) ssids.add(ssid);
                    reply(exchange, 200, Map.of("ssidList", ssids));
                    return true;
                }
                case "getdriverspecialcategory": {
                    for (Object d : (List<Object>) standIn.data.get("drivers")) {
                        Map<String, Object> driver = (Map<String, Object>) d;
                        if (String.valueOf(driver.get("loginId")).equalsIgnoreCase(String.valueOf(body.get("userName")))) {
                            reply(exchange, 200, Map.of("userId", driver.get("userId"), "specialCategories", String.valueOf(driver.get("modStatus"))));
                            return true;
                        }
                    }
                    reply(exchange, 200, Map.of("userId", 0, "specialCategories", ""));
                    return true;
                }
                case "v11/eld/getuserdetail": {
                    if (session == null) {
                        reply(exchange, 401, Map.of("success", false, "code", 401, "message", "Token expired"));
                        return true;
                    }
                    Map<String, Object> details = new LinkedHashMap<>(session);
                    details.remove("password");
                    details.put("userName", details.get("loginId"));
                    details.putAll(RULES.getOrDefault(user, Map.of()));
                    reply(exchange, 200, answer(details));
                    return true;
                }
                case "v5/getdriverlistbycompanyid":
                    reply(exchange, 200, Map.of("driverList", standIn.driversOf(String.valueOf(body.get("companyId")))));
                    return true;
                case "v11/loadsheet/getloadsheetlist": // the app uploads no load sheets or inspections: nothing kept
                case "v11/dvir/getdvirreportfor8days":
                    reply(exchange, 200, listAnswer(new ArrayList<>()));
                    return true;
                default:
                    return false;
            }
        }

        /** Stores or updates the event the body describes (v11 names, v5 names or the app's own columns), under the userName it carries (else user). */
        static Map<String, Object> keep(String user, Map<String, Object> body) {
            if (body.get("userName") != null) user = String.valueOf(body.get("userName"));
            Map<String, Object> e = find(user, num(body.get("eventSeqId")));
            for (Map<String, Object> k : EVENTS) {
                if (e == null && user.equalsIgnoreCase(String.valueOf(k.get("userName"))) && num(k.get("eventDateTime")) == num(body.get("eventDateTime"))
                        && String.valueOf(k.get("eventType")).equals(String.valueOf(body.get("eventType")))
                        && String.valueOf(k.get("eventCode")).equals(String.valueOf(body.get("eventCode")))) e = k;
            }
            if (e == null) {
                e = new LinkedHashMap<>();
                e.put("eventSeqId", ++nextId);
                e.put("userName", user);
                e.put("recordStatus", "1");
                e.put("shippingNumber", "-");
                EVENTS.add(e);
            }
            for (String k : FIELDS) if (body.get(k) != null) e.put(k, String.valueOf(body.get(k)));
            Object miles = km(body);
            Object hours = body.containsKey("engineHours") ? body.get("engineHours") : body.get("vehicleHours");
            if (miles != null) e.put("vehicleMiles", String.valueOf(miles));
            if (hours != null) e.put("vehicleHours", String.valueOf(hours));
            if (body.containsKey("shippingNumber")) e.put("shippingNumber", body.get("shippingNumber") == null ? "-" : String.valueOf(body.get("shippingNumber")));
            for (String k : new String[]{"homeTerminalTime", "eventDateTime", "certificationDate"}) {
                if (body.get(k) != null) e.put(k, num(body.get(k)));
            }
            if (body.get("eventSeqTempId") != null) e.put("eventSeqTempId", num(body.get("eventSeqTempId")));
            e.put("homeTerminalString", String.valueOf(num(e.get("homeTerminalTime"))));
            e.put("eventDateTimeString", String.valueOf(num(e.get("eventDateTime"))));
            return e;
        }

        static Map<String, Object> find(String user, long eventSeqId) {
            for (Map<String, Object> e : EVENTS) {
                if (eventSeqId > 0 && num(e.get("eventSeqId")) == eventSeqId && (user.isEmpty() || user.equalsIgnoreCase(String.valueOf(e.get("userName"))))) return e;
            }
            return null;
        }

        /** An edit of the duty statuses: "dutyStatus" stores or changes one event, "split" replaces one by several, "delete" removes one. */
        @SuppressWarnings("unchecked")
        private static Map<String, Object> history(String user, Map<String, Object> body) {
            String type = String.valueOf(body.get("type"));
            Map<String, Object> original = find(user, num(body.get("eventSeqId")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("eventSeqId", num(body.get("eventSeqId")));
            data.put("eventSeqTempId", num(body.get("eventSeqTempId")));
            data.put("saveStatus", 0);
            data.put("type", type);
            List<Object> eventLog = new ArrayList<>();
            data.put("eventLog", eventLog);
            if (type.equals("dutyStatus")) {
                Map<String, Object> edit = new LinkedHashMap<>(body);
                edit.remove("eventSeqTempId");
                data.put("eventSeqId", keep(user, edit).get("eventSeqId"));
                data.put("saveStatus", 1);
            } else if (type.equals("split") && original != null && body.get("eventLog") instanceof List) {
                original.put("recordStatus", "2");
                for (Object part : (List<Object>) body.get("eventLog")) {
                    Map<String, Object> piece = new LinkedHashMap<>((Map<String, Object>) part);
                    piece.remove("eventSeqId");
                    Object local = piece.remove("eventSeqTempId");
                    eventLog.add(Map.of("eventSeqId", keep(user, piece).get("eventSeqId"), "eventSeqTempId", num(local)));
                }
                data.put("saveStatus", 1);
            } else if (type.equals("delete") && original != null) {
                EVENTS.remove(original);
                data.put("saveStatus", 1);
            }
            return data;
        }

        private static Map<String, Object> answer(Object data) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("success", true);
            answer.put("code", 200);
            answer.put("message", "Success");
            answer.put("data", data);
            return answer;
        }

        /** The older calls' key "61" back to eventSeqTempId (nested too). */
        private static Object full(Object v) {
            return rename(v, "61", "eventSeqTempId");
        }

        private static Object mini(Object v) {
            return rename(v, "eventSeqTempId", "61");
        }

        private static Object rename(Object v, String from, String to) {
            if (v instanceof Map) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    m.put(from.equals(e.getKey()) ? to : String.valueOf(e.getKey()), rename(e.getValue(), from, to));
                }
                return m;
            }
            if (v instanceof List) {
                List<Object> l = new ArrayList<>();
                for (Object o : (List<?>) v) l.add(rename(o, from, to));
                return l;
            }
            return v;
        }

        private static long num(Object v) {
            try {
                return v == null ? 0 : v instanceof Number ? ((Number) v).longValue() : (long) Double.parseDouble(String.valueOf(v));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** JSON reading and writing with maps, lists, strings, numbers, booleans and null. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.skip();
            if (j.i != text.length()) throw new IllegalArgumentException("trailing text at " + j.i);
            return v;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    skip();
                    String k = string();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    skip();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    skip();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return true; }
            if (s.startsWith("false", i)) { i += 5; return false; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.matches("-?\\d+")) return Long.parseLong(n);
            return Double.parseDouble(n);
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++; // opening quote
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 'r': b.append('\r'); break;
                    case 't': b.append('\t'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object v) {
            if (v == null) return "null";
            if (v instanceof String) {
                StringBuilder b = new StringBuilder("\"");
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                return b.append('"').toString();
            }
            if (v instanceof Map) {
                StringBuilder b = new StringBuilder("{");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (b.length() > 1) b.append(',');
                    b.append(write(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
                }
                return b.append('}').toString();
            }
            if (v instanceof List) {
                StringBuilder b = new StringBuilder("[");
                for (Object o : (List<?>) v) {
                    if (b.length() > 1) b.append(',');
                    b.append(write(o));
                }
                return b.append(']').toString();
            }
            return String.valueOf(v);
        }
    }
}
