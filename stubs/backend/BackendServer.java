// Stand-in for the app's backend, which can't be had here: a small HTTP server on a loopback port that keeps
// its records in memory (loaded fresh from the class-path resource /backend/data.json at every start) and
// answers the managers' endpoints by the generic routes listed in that file. Replies have the {status, msg, data}
// shape that callback/JsonConvert parses into bean/BaseResponse.
//
// data.json: "records" holds the collections; "routes" maps an endpoint ("Module/method", or with its "v1/" or
// "other_api/brand/" prefix where two differ) to {"op", "of": collection, options}. Ops: list (the ListBean page),
// one, add, edit, del, put (edit or add), toggle, exists, count, log, login, sms, me, editme, delme. Options: key
// ("param" for the id, or "param>field"), by (["param>field"]), where (constant field values), need, ignore, set
// ($id $now $today $month $user.f $param.p $rec.f), rename, parse (JSON text params kept as JSON), unique, code (the
// param holding the phone an sms code was sent to), split ({"param": "[field>]name"}: a comma-separated param kept
// as a list of {name: part}, under field if given), mine (the field holding the signed-in user's id), after (param >
// field), group (by, as, into, len, sum: a field added up into each group's "sum"), join ({"[list.]field":
// "coll>foreign[=local]"}), fill ({"listField": "coll>key"}), refs ({"field": "coll"}), pluck ({"param": "field"}), to
// (toggle: the param holding the new value), from, copy (see store()), listAs, reply (field map), flat, nodata, first,
// each, emptyCode/empty, msg, all ({"param": "value"}: that value of the param filters nothing), strict (params that
// filter even when empty), many (the key param holds comma-joined values: edit/del act on, and list keeps, every record matching one),
// also (routes run after an edit/del with the same params), removed (a del's reply: the removed records by kind, see
// removed()), form (posted values filling a form's items), map (a param's sent codes to stored codes), names +
// namesFrom (code params also stored as the names that a code list gives them). A param named like a record field filters by it; "search" params match any text. An
// endpoint with no route is read from its method name (getXxxList, addXxx, delXxx...).
// More options: sum (totals over linked records, see sums()), sort (a param choosing the order of a list) and rank
// (a list ordered, numbered and cut to some fields, with the signed-in user's place; both see order()), plus (records
// of another collection added to a list, see plus()), render (a text filled from a record the params pick, see render()).
// Op tally: figures counted and added up from records by period, store and the route's params (see tally()); option
// versus (the store against the other stores: percents below it, grades and texts, see versus()).
// Option like (a route, or a shared entry of "routes" that no endpoint names, whose options this route takes, its own
// laid over them, see like()), tallies (a tally route's figures for each entry of a record's nested list, see tallies()).
// Op sum (totals of fields, "totals"; "week": the same for this week, see sum()), and options pick (a param's value
// keeps records with given field values), period (a date field within the preset, month or date range params).
// Option counts (counts, flags or last values from another collection's linked records, for each answered record or
// each entry of its lists, see counts()); among (a list's entries kept by the nested lists of linked records, see
// among()); echo (one, exists: the params answered where the record lacks them).
// Option own (fields of the signed-in user's record in another collection). "views" (beside "records"): collections made
// afresh on each read from the records (see view()). Option given (an add made only for a linked record, see add()).
// Options push (posted items added to the keyed record's list fields, see push()), elapsed (minutes since a field's time).
// Option nest (a list field regrouped by a date prefix, latest first); flatten (a list of the found records' list entries, see flatten()).
// A copy's "where": the linked record must have those field values too; its "span": the linked record's dates must hold a
// param's date (see copy()). A tally's "base" may name several collections, and its rows may "lend" the fields a row
// record lacks from another collection (see tally()). A "join" may list several specs, and a pair "foreign!=local" wants
// the two to differ (see join()).
// Also: inc ({"field": n}: n added to the stored record's number on add or edit), same (a list of the records like
// the one a param names, see sameAs()), expand (lists built from fields of comma-joined ids, see expand()), rename
// "list.field" (renames a field in each entry of a list field), percent (a share of a record's list, see percentDone()).
// Options defaults (values, filled as "set" fills them, for the params that a request leaves empty), within (a period
// that the records a "sum" adds up or a "join" links must lie in, see sums()), cover (an add refused when the signed-in
// user's total doesn't cover a record's price, see add()), range (a number field between a min and a max param, see
// inRange()) and entry (params written into a list field's matching entries, see store()). An "also" route may add too.
// A route's "log" entry keeps its key param. Under /files/ (ApiManager.IMG_HOST) it serves what the OSS stand-in
// stored (its folder given by uploads(dir) or the system property oss.dir) and, for the picture and video paths that
// records name, the plain placeholders in files/ beside data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final Map<String, Object> conf;
    private final Map<String, Object> routes;
    private final Map<String, List<Map<String, Object>>> records;
    private final Map<String, Map<String, Object>> sessions = new HashMap<>();
    private final Random random = new Random();
    private HttpServer http;
    private ExecutorService executor;
    private volatile java.io.File uploads = System.getProperty("oss.dir") == null ? null : new java.io.File(System.getProperty("oss.dir"));

    private BackendServer(Map<String, Object> conf) {
        this.conf = conf;
        this.routes = map(conf.get("routes"));
        this.records = new HashMap<>();
        Map<String, Object> data = map(conf.get("records"));
        for (Map.Entry<String, Object> e : data.entrySet()) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object o : (List<?>) e.getValue()) list.add(map(o));
            records.put(e.getKey(), list);
        }
    }

    /** Binds 127.0.0.1 on a free port, with the records of data.json loaded fresh. */
    public static BackendServer start() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) throw new IllegalStateException("/backend/data.json is not on the class path");
            Map<String, Object> conf = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Object>>() {}.getType());
            BackendServer s = new BackendServer(conf);
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.executor);
            s.http.createContext("/", s::handle);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** For ApiServer.RELEASE_HOST. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/smi/";
    }

    /** For ApiServer.ORDER_HOST. */
    public String orderBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/brandsmi/";
    }

    /** The folder where the OSS stand-in stores uploads (<bucket>/<object key>), served under /files/. */
    public void uploads(java.io.File dir) {
        uploads = dir;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The live records of a collection (a test may read them, or change them, e.g. to mark an order paid). */
    public synchronized List<Map<String, Object>> records(String collection) {
        return coll(collection);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> reply;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                file(ex, path.substring("/files/".length()));
                return;
            }
            String rest = null;
            for (String base : new String[]{"/smi/", "/brandsmi/"}) {
                if (path.startsWith(base)) rest = path.substring(base.length());
            }
            if (rest == null) {
                send(ex, 404, "{}");
                return;
            }
            Map<String, Object> params = new LinkedHashMap<>();
            readQuery(ex.getRequestURI().getRawQuery(), params);
            readBody(ex, params);
            String token = ex.getRequestHeaders().getFirst(str(conf.get("tokenHeader")));
            if (empty(token) && params.get("token") instanceof String) token = (String) params.get("token");
            synchronized (this) {
                reply = answer(rest, params, token);
            }
        } catch (RuntimeException e) {
            reply = error(e.toString());
        }
        send(ex, 200, GSON.toJson(reply));
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * /files/<key> (ApiManager.IMG_HOST): the upload stored at <bucket>/<key> in the uploads folder, else, for a picture
     * or video path that a record names, the placeholder of its kind beside data.json (files/placeholder.png or .mp4).
     * A picture-size suffix that the app appends (/t, /small, /fit) is dropped.
     */
    private void file(HttpExchange ex, String key) throws IOException {
        byte[] body = null;
        for (String k : new String[]{key, key.replaceFirst("/(t|small|fit)$", "")}) {
            java.io.File[] buckets = uploads == null ? null : uploads.listFiles(java.io.File::isDirectory);
            for (java.io.File bucket : buckets == null ? new java.io.File[0] : buckets) {
                if (body == null && new java.io.File(bucket, k).isFile()) body = java.nio.file.Files.readAllBytes(new java.io.File(bucket, k).toPath());
            }
            String kind = k.matches("(?i).+\\.(jpe?g|png|gif|webp)") ? "png" : k.matches("(?i).+\\.(mp4|mov|3gp)") ? "mp4" : null;
            if (body != null || kind == null) continue;
            boolean named;
            synchronized (this) {
                named = names(records, k);
            }
            if (named) {
                try (InputStream in = BackendServer.class.getResourceAsStream("/backend/files/placeholder." + kind)) {
                    body = in.readAllBytes();
                }
            }
        }
        if (body == null) {
            send(ex, 404, "{}");
            return;
        }
        String type = java.net.URLConnection.guessContentTypeFromName(key.replaceFirst("/(t|small|fit)$", ""));
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Whether some text in a tree of records, lists and maps equals the value. */
    private static boolean names(Object tree, String value) {
        if (tree instanceof Map) return names(((Map<?, ?>) tree).values(), value);
        if (tree instanceof Collection) {
            for (Object o : (Collection<?>) tree) if (names(o, value)) return true;
            return false;
        }
        return value.equals(tree);
    }

    private static void readQuery(String raw, Map<String, Object> params) {
        if (empty(raw)) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void readBody(HttpExchange ex, Map<String, Object> params) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(buf);
        }
        byte[] body = buf.toByteArray();
        if (body.length == 0) return;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/form-data")) {
            readMultipart(type, body, params);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            readQuery(text, params);
        } else if (text.trim().startsWith("{")) {
            params.putAll(map(GSON.fromJson(text, new TypeToken<Map<String, Object>>() {}.getType())));
        }
    }

    private static void readMultipart(String type, byte[] body, Map<String, Object> params) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep);
            String value = part.substring(sep + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            // A file part is kept by its file name; its bytes are not stored.
            params.put(name.group(1), file.find() ? file.group(1)
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- routing

    private Map<String, Object> answer(String rest, Map<String, Object> params, String token) {
        String endpoint = rest;
        for (String prefix : new String[]{"v2/", "v1/", "other_api/brand/"}) {
            if (rest.startsWith(prefix)) endpoint = rest.substring(prefix.length());
        }
        Map<String, Object> route = map(routes.containsKey(rest) ? routes.get(rest) : routes.get(endpoint));
        if (route.isEmpty()) route = derive(endpoint);
        route = like(route);
        Map<String, Object> user = token == null ? null : sessions.get(token);
        if (user == null && !matches(rest, endpoint, list(conf.get("public")))) {
            return reply(str(map(conf.get("codes")).get("token")), message("token"), null);
        }
        // "defaults": {"param": value}: a param that the request leaves empty takes that value ($today, $user.f ...)
        for (Map.Entry<String, Object> e : map(route.get("defaults")).entrySet()) {
            if (empty(param(params, e.getKey()))) params.put(e.getKey(), fill(e.getValue(), new HashMap<>(), params, user));
        }
        for (Object p : list(route.get("need"))) {
            if (empty(param(params, str(p)))) return error(message("missing") + p);
        }
        String op = str(route.get("op"));
        List<Map<String, Object>> coll = coll(str(route.get("of")));
        Object data;
        switch (op) {
            case "list": data = list(route, params, coll, user); break;
            case "one": data = one(route, params, coll, user); break;
            case "add": data = add(route, params, coll, user); break;
            case "edit": data = edit(route, params, coll, user); break;
            case "del": data = del(route, params, coll, user); break;
            case "put": data = keyed(route, params, coll, user) != null ? edit(route, params, coll, user)
                    : add(route, params, coll, user); break;
            case "toggle": data = toggle(route, params, coll, user); break;
            case "exists": data = exists(route, params, coll, user); break;
            case "login": data = login(route, params, coll); break;
            case "sms": data = sms(route, params, coll); break;
            case "count": data = count(route, params, coll, user); break;
            case "tally": data = tally(route, params, user); break;
            case "sum": data = sum(route, params, coll, user); break;
            case "me": data = user; break;
            case "editme": data = store(route, params, user, user); break;
            case "delme":
                coll.remove(user);
                sessions.values().removeIf(u -> u == user);
                data = null;
                break;
            default: data = null; // "log" and "ok" answer with no data
        }
        if (data instanceof Failure) return error(((Failure) data).msg);
        Map<String, List<Object>> gone = new HashMap<>();
        if (op.equals("del") && data instanceof List) gone.put(str(route.get("of")), list(data));
        for (Object o : list(route.get("also"))) {
            Map<String, Object> sub = map(o);
            Object more = str(sub.get("op")).equals("del") ? del(sub, params, coll(str(sub.get("of"))), user)
                    : str(sub.get("op")).equals("add") ? add(sub, params, coll(str(sub.get("of"))), user)
                    : edit(sub, params, coll(str(sub.get("of"))), user);
            if (more instanceof List) gone.computeIfAbsent(str(sub.get("of")), k -> new ArrayList<>()).addAll(list(more));
        }
        if (route.containsKey("removed")) data = removed(map(route.get("removed")), list(gone.get(str(route.get("of")))), coll);
        if (data instanceof Empty) {
            return reply(str(route.get("emptyCode")), str(route.get("empty")), null);
        }
        if (route.containsKey("join")) data = join(route, data, params, user);
        if (route.containsKey("among")) data = among(route, data, params, user);
        if (route.containsKey("percent")) data = percentDone(map(route.get("percent")), data);
        if (route.containsKey("fill")) data = fill(route, data);
        if (route.containsKey("tallies")) data = tallies(route, data, params);
        if (route.containsKey("sum") && data instanceof Map && !op.equals("list")) data = sums(route, map(data), params);
        if (route.containsKey("render") && data instanceof Map) data = render(route, map(data), params, user);
        if (data instanceof Failure) return error(((Failure) data).msg);
        if (route.containsKey("counts") || route.containsKey("nest") || route.containsKey("own")) data = perRecord(route, data, params, user);
        if (route.containsKey("log")) {
            Map<String, Object> entry = fields(route, params);
            if (key(route) != null && params.containsKey(key(route)[0])) entry.putIfAbsent(key(route)[0], params.get(key(route)[0]));
            if (user != null) entry.put("user_id", user.get("id"));
            entry.put("time", now("yyyy-MM-dd HH:mm:ss"));
            coll(str(route.get("log"))).add(entry);
        }
        if (data instanceof Map && route.get("reply") != null) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : map(route.get("reply")).entrySet()) {
                out.put(e.getKey(), ((Map<?, ?>) data).get(str(e.getValue())));
            }
            data = out;
        }
        if (Boolean.TRUE.equals(route.get("nodata"))) data = null;
        Map<String, Object> reply = reply(str(map(conf.get("codes")).get("ok")),
                route.containsKey("msg") ? str(route.get("msg")) : message("ok"), visible(data));
        if (Boolean.TRUE.equals(route.get("flat")) && reply.get("data") instanceof Map) {
            reply.putAll(map(reply.remove("data")));
        }
        return reply;
    }

    /** "like": the options of the route (or shared entry) that it names, this route's own laid over them (maps key by key). */
    private Map<String, Object> like(Map<String, Object> route) {
        if (!route.containsKey("like")) return route;
        Map<String, Object> out = merged(like(map(routes.get(str(route.get("like"))))), route);
        out.remove("like");
        return out;
    }

    private static Map<String, Object> merged(Map<String, Object> base, Map<String, Object> over) {
        Map<String, Object> out = new LinkedHashMap<>(base);
        for (Map.Entry<String, Object> e : over.entrySet()) {
            boolean both = e.getValue() instanceof Map && out.get(e.getKey()) instanceof Map;
            out.put(e.getKey(), both ? merged(map(out.get(e.getKey())), map(e.getValue())) : e.getValue());
        }
        return out;
    }

    private static boolean matches(String rest, String endpoint, List<Object> patterns) {
        for (Object p : patterns) {
            String s = str(p);
            if (s.equals(rest) || s.equals(endpoint)) return true;
            if (s.endsWith("*") && (rest.startsWith(s.substring(0, s.length() - 1))
                    || endpoint.startsWith(s.substring(0, s.length() - 1)))) return true;
        }
        return false;
    }

    /** A route for an endpoint that data.json doesn't list, read from its method name (getXxxList, addXxx, delXxx...). */
    private static Map<String, Object> derive(String endpoint) {
        String method = endpoint.substring(endpoint.lastIndexOf('/') + 1).replaceAll("(_v2|V2|V3)$", "");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^([a-z]+)(.*)$").matcher(method);
        String verb = m.matches() ? m.group(1) : "";
        String noun = m.matches() ? m.group(2) : method;
        String op;
        if (verb.equals("get") || verb.equals("check")) op = noun.endsWith("List") ? "list" : "one";
        else if (verb.equals("add") || verb.equals("save")) op = "add";
        else if (verb.equals("edit") || verb.equals("update") || verb.equals("set") || verb.equals("change")) op = "edit";
        else if (verb.equals("del") || verb.equals("remove")) op = "del";
        else op = "log";
        noun = noun.replaceAll("(List|Info)$", "");
        if (noun.isEmpty()) noun = method;
        Map<String, Object> route = new HashMap<>();
        route.put("op", op);
        route.put("of", Character.toLowerCase(noun.charAt(0)) + noun.substring(1));
        if (op.equals("log")) route.put("log", route.get("of"));
        return route;
    }

    // ---------------------------------------------------------------- operations

    private Object list(Map<String, Object> route, Map<String, Object> params,
                        List<Map<String, Object>> coll, Map<String, Object> user) {
        List<Object> found = new ArrayList<>(select(route, params, coll, user, false));
        for (Object o : list(route.get("plus"))) found.addAll(plus(map(o), params, user));
        if (route.containsKey("same")) found = sameAs(map(route.get("same")), params, coll, found);
        if (route.containsKey("flatten")) found = flatten(map(route.get("flatten")), params, found);
        if (found.isEmpty() && route.get("emptyCode") != null) return new Empty();
        Map<String, Object> mine = new LinkedHashMap<>();
        found = order(route, params, found, user, mine);
        Map<String, Object> group = map(route.get("group"));
        if (!group.isEmpty()) found = group(group, found);
        int total = found.size();
        String page = param(params, str(conf.get("pageParam")));
        int size = total;
        if (!empty(page)) {
            size = ((Number) conf.get("pageSize")).intValue();
            for (Object p : list(conf.get("sizeParams"))) {
                String v = param(params, str(p));
                if (!empty(v)) size = Integer.parseInt(v.trim());
            }
            int from = Math.max(0, (Integer.parseInt(page.trim()) - 1) * size);
            found = new ArrayList<>(found.subList(Math.min(from, total), Math.min(from + size, total)));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(route.containsKey("listAs") ? str(route.get("listAs")) : "list", found);
        out.put("count", total);
        out.put("pages", size == 0 ? 0 : (total + size - 1) / size);
        if (!empty(page)) out.put("page", Integer.parseInt(page.trim()));
        out.putAll(mine);
        return out;
    }

    /**
     * A list's "sum" fields, "sort" and "rank", before it is grouped or paged. "sort": {"param": {"value": "[-]field"}}
     * orders the records by the field that the param's value names ("-": highest first). "rank": {"by", "as", "fields",
     * "me"} orders them by "by", highest first, numbers them from 1 in "as", keeps of each the fields that "fields"
     * ({"entry field": "record field"}) names, and puts into mine the signed-in user's entry's values that "me"
     * ({"reply field": "entry field"}) names.
     */
    private List<Object> order(Map<String, Object> route, Map<String, Object> params, List<Object> found,
                               Map<String, Object> user, Map<String, Object> mine) {
        List<Object> out = new ArrayList<>();
        for (Object o : found) out.add(route.containsKey("sum") ? sums(route, map(o), params) : o);
        for (Map.Entry<String, Object> e : map(route.get("sort")).entrySet()) {
            String field = str(map(e.getValue()).get(param(params, e.getKey())));
            boolean down = field.startsWith("-");
            String f = field.substring(down ? 1 : 0);
            if (!f.isEmpty()) out.sort((a, b) -> (down ? -1 : 1) * compare(map(a).get(f), map(b).get(f)));
        }
        Map<String, Object> rank = map(route.get("rank"));
        if (rank.isEmpty()) return out;
        String by = str(rank.get("by"));
        out.sort((a, b) -> compare(map(b).get(by), map(a).get(by)));
        List<Object> ranked = new ArrayList<>();
        for (Object o : out) {
            Map<String, Object> entry = new LinkedHashMap<>();
            for (Map.Entry<String, Object> f : map(rank.get("fields")).entrySet()) entry.put(f.getKey(), map(o).get(str(f.getValue())));
            entry.put(str(rank.get("as")), ranked.size() + 1);
            ranked.add(entry);
            if (user == null || !str(user.get("id")).equals(str(map(o).get("id")))) continue;
            for (Map.Entry<String, Object> m : map(rank.get("me")).entrySet()) mine.put(m.getKey(), entry.get(str(m.getValue())));
        }
        return ranked;
    }

    /**
     * "flatten": {"list": field, "holds": {"param": "[^]field"}, "fields": {"entry field": "[^]field"}}: instead of the found
     * records, the entries of their list field whose field (with "^" the record's) holds the param's value (equals it, has
     * it among its comma-joined parts, or is a list holding it), each cut to the named fields (with "^" the record's).
     */
    private static List<Object> flatten(Map<String, Object> spec, Map<String, Object> params, List<Object> found) {
        List<Object> out = new ArrayList<>();
        for (Object o : found) {
            for (Object item : list(map(o).get(str(spec.get("list"))))) {
                boolean ok = true;
                for (Map.Entry<String, Object> h : map(spec.get("holds")).entrySet()) {
                    String want = param(params, h.getKey());
                    String f = str(h.getValue());
                    Object have = f.startsWith("^") ? map(o).get(f.substring(1)) : map(item).get(f);
                    if (!empty(want) && !same(want, have) && !java.util.Arrays.asList(str(have).split("\\s*,\\s*")).contains(want)) ok = false;
                }
                Map<String, Object> entry = new LinkedHashMap<>();
                for (Map.Entry<String, Object> e : map(spec.get("fields")).entrySet()) {
                    String f = str(e.getValue());
                    entry.put(e.getKey(), f.startsWith("^") ? map(o).get(f.substring(1)) : map(item).get(f));
                }
                if (ok) out.add(entry);
            }
        }
        return out;
    }

    /**
     * "plus": [{"of": coll, "where", "fields", "set"}]: the records of another collection that the request selects, listed
     * after the route's own, each cut to the fields that "fields" ({"entry field": "record field"}) names, with the
     * "set" values (filled as a store's "set").
     */
    private List<Object> plus(Map<String, Object> more, Map<String, Object> params, Map<String, Object> user) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : select(more, params, coll(str(more.get("of"))), user, false)) {
            if (!more.containsKey("fields")) {
                out.add(r);
                continue;
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            for (Map.Entry<String, Object> f : map(more.get("fields")).entrySet()) entry.put(f.getKey(), r.get(str(f.getValue())));
            for (Map.Entry<String, Object> f : map(more.get("set")).entrySet()) entry.put(f.getKey(), fill(f.getValue(), r, params, user));
            out.add(entry);
        }
        return out;
    }

    /**
     * "render": {"field": "coll>param,param..."} answers a copy of the record whose field, a text holding $rec.f
     * ($param.p, $user.f), is filled from the record of coll whose fields named like those params equal them (coll
     * may name a tally route instead: the entries of its list for the same params).
     */
    private Object render(Map<String, Object> route, Map<String, Object> rec, Map<String, Object> params, Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>(rec);
        for (Map.Entry<String, Object> e : map(route.get("render")).entrySet()) {
            String[] spec = str(e.getValue()).split(">");
            Map<String, Object> from = null;
            List<Map<String, Object>> source = routes.containsKey(spec[0]) ? new ArrayList<>() : coll(spec[0]);
            if (routes.containsKey(spec[0])) {
                for (Object o : list(map(tally(like(map(routes.get(spec[0]))), params, user)).get("list"))) source.add(map(o));
            }
            for (Map<String, Object> r : source) {
                boolean same = true;
                for (String p : spec[1].split(",")) same &= param(params, p).equals(str(r.get(p)));
                if (same && from == null) from = r;
            }
            if (from == null) return notFound(route);
            out.put(e.getKey(), fill(rec.get(e.getKey()), from, params, user));
        }
        return out;
    }

    /**
     * op "tally": figures of the records of the route's "from" sources ({"name": {"of": coll, "date": field, "level":
     * "field" or "userField>users", "tree": "coll>parentField", "by": ["param>field"], "from", "to"}}) that fall in the
     * period that the params date_type ("" all; 1 to 5: the last week, month, quarter, half year, year) or month_txt
     * (yyyy-MM) name, and between the dates of the params that the source's "from" and "to" name, and belong to the
     * store that the param level_id names (any when empty; with "tree", also a level above the store: coll's records
     * by level_id, each under its parentField): "figures" ({"field": "source[?f=v][+value]", "a/b" or "a-b"}) counts a
     * source's records (those whose f is v), adds up their value field, gives figure a as a percent of figure b ("a//b":
     * a whole percent), or figure a less b (not below 0); a
     * figure given as {"param": {"value": "spec"}} takes the spec that the param's value names (else the first).
     * "base" names a collection (or a list of them) whose first record (of those whose fields named like params equal them) lends the answer its other fields. "rows" (one or a list of {"of":
     * coll, "where", "params": {"param": "row field"}, "fields": {"entry field": "row field"}, "sort": field, "share":
     * {"field": "figure"}, "limit", "into"}) answers instead, under "into" (or "list"), the figures of each row
     * record, with those params taken from it, highest "sort" first, the first "limit" of them; "share" gives each
     * entry the percent that its figure is of all the rows'; "by" (["param>field"]) keeps the row records that the
     * request's params match, "lend" ({"of": coll, "by": ["param>field"]}) gives each row record the fields it lacks from
     * the first record of coll that the request's params match, "distinct" (a field) the first of those with each value of it, and "choose" ({"param",
     * "into", "figures": {"value": "figure"}}) puts into "into" the figure that the param's value names. "whole": true
     * answers the figures for the request's params too. "series" (see series()) answers figures span by span. The
     * param " user" holds the signed-in user's id (a source's "by": [" user>id"] keeps that user's record).
     */
    private Object tally(Map<String, Object> route, Map<String, Object> params, Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>();
        params = new LinkedHashMap<>(params);
        if (user != null) params.put(" user", str(user.get("id")));
        for (Object b : route.get("base") instanceof List ? list(route.get("base")) : java.util.Collections.singletonList(route.get("base"))) {
            List<Map<String, Object>> base = select(new HashMap<>(), params, coll(str(b)), user, false);
            if (!base.isEmpty()) out.putAll(base.get(0));
        }
        List<Object> rows = route.get("rows") instanceof List ? list(route.get("rows")) : new ArrayList<>();
        if (route.get("rows") instanceof Map) rows.add(route.get("rows"));
        if (rows.isEmpty() && route.containsKey("series")) series(route, params, out);
        if ((rows.isEmpty() || Boolean.TRUE.equals(route.get("whole"))) && !route.containsKey("series")) out.putAll(figures(route, params));
        for (Object o : rows) {
            Map<String, Object> spec = map(o);
            out.put(spec.containsKey("into") ? str(spec.get("into")) : "list", rows(route, spec, params));
        }
        if (route.containsKey("versus")) versus(route, params, user, out);
        return out;
    }

    /**
     * "versus": {"of": coll, "where", "params": {"param": "row field"}, "percent": {"field": "figure"}, "grade": {"field":
     * "percent field"}, "grades": {"word": least percent}, "than": {"field": ["figure", "text", "text"]}}: the row record
     * that the params name (else the signed-in user's field of that name) against the other rows, each with its
     * figures for those params: "percent" is the percent of the others whose figure is below its own, "grade" the
     * first word whose least percent that reaches, "than" the first text when its figure is at least the average of
     * all the rows', else the second.
     */
    private void versus(Map<String, Object> route, Map<String, Object> params, Map<String, Object> user, Map<String, Object> out) {
        Map<String, Object> vs = map(route.get("versus"));
        Map<String, Object> own = null;
        List<Map<String, Object>> others = new ArrayList<>();
        for (Map<String, Object> r : coll(str(vs.get("of")))) {
            if (!where(vs, r)) continue;
            Map<String, Object> p = new LinkedHashMap<>(params);
            boolean mine = true;
            for (Map.Entry<String, Object> e : map(vs.get("params")).entrySet()) {
                String want = param(params, e.getKey());
                if (empty(want) && user != null) want = str(user.get(e.getKey()));
                p.put(e.getKey(), str(r.get(str(e.getValue()))));
                mine &= want.equals(p.get(e.getKey()));
            }
            if (mine && own == null) own = figures(route, p);
            else others.add(figures(route, p));
        }
        if (own == null) return;
        for (Map.Entry<String, Object> e : map(vs.get("percent")).entrySet()) {
            int below = 0;
            for (Map<String, Object> o : others) below += compare(o.get(str(e.getValue())), own.get(str(e.getValue()))) < 0 ? 1 : 0;
            out.put(e.getKey(), percent(below, others.size()));
        }
        for (Map.Entry<String, Object> e : map(vs.get("grade")).entrySet()) {
            for (Map.Entry<String, Object> g : map(vs.get("grades")).entrySet()) {
                if ((Double) out.get(str(e.getValue())) < ((Number) g.getValue()).doubleValue()) continue;
                out.put(e.getKey(), g.getKey());
                break;
            }
        }
        for (Map.Entry<String, Object> e : map(vs.get("than")).entrySet()) {
            List<Object> than = list(e.getValue());
            java.math.BigDecimal mine = new java.math.BigDecimal(str(own.get(str(than.get(0))))), all = mine;
            for (Map<String, Object> o : others) all = all.add(new java.math.BigDecimal(str(o.get(str(than.get(0))))));
            out.put(e.getKey(), than.get(mine.multiply(java.math.BigDecimal.valueOf(others.size() + 1)).compareTo(all) >= 0 ? 1 : 2));
        }
    }

    /**
     * "tallies": {"list.field": {"of": tally route, "params": {"param": "entry field"}, "best": {"flag": "figure"}}}: each
     * entry of the field of each entry of the answered record's list gets that route's figures for the request's params
     * with those taken from it (else from the outer entry); "best" flags with "1" the entry of each field whose figure
     * is highest (the first of equals), "0" the others.
     */
    private Object tallies(Map<String, Object> route, Object data, Map<String, Object> params) {
        if (!(data instanceof Map)) return data;
        Map<String, Object> out = new LinkedHashMap<>(map(data));
        for (Map.Entry<String, Object> e : map(route.get("tallies")).entrySet()) {
            String[] path = e.getKey().split("\\.");
            Map<String, Object> spec = map(e.getValue());
            Map<String, Object> tally = like(map(routes.get(str(spec.get("of")))));
            List<Object> outer = new ArrayList<>();
            for (Object o : list(out.get(path[0]))) {
                Map<String, Object> round = new LinkedHashMap<>(map(o));
                List<Object> inner = new ArrayList<>();
                for (Object i : list(round.get(path[1]))) {
                    Map<String, Object> entry = new LinkedHashMap<>(map(i)), both = new LinkedHashMap<>(round), p = new LinkedHashMap<>(params);
                    both.putAll(entry);
                    for (Map.Entry<String, Object> f : map(spec.get("params")).entrySet()) p.put(f.getKey(), str(both.get(str(f.getValue()))));
                    entry.putAll(figures(tally, p));
                    inner.add(entry);
                }
                for (Map.Entry<String, Object> b : map(spec.get("best")).entrySet()) {
                    Object top = null;
                    for (Object i : inner) if (top == null || compare(map(i).get(str(b.getValue())), map(top).get(str(b.getValue()))) > 0) top = i;
                    for (Object i : inner) map(i).put(b.getKey(), i == top ? "1" : "0");
                }
                round.put(path[1], inner);
                outer.add(round);
            }
            out.put(path[0], outer);
        }
        return out;
    }

    /** The entries of one "rows" spec of a tally (see tally()). */
    private List<Object> rows(Map<String, Object> route, Map<String, Object> rows, Map<String, Object> params) {
        List<Object> list = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        Map<String, Object> choose = map(rows.get("choose"));
        Map<String, Object> lend = map(rows.get("lend"));
        for (Map<String, Object> row : coll(str(rows.get("of")))) {
            if (!where(rows, row) || !byPairs(rows, params, row)) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            for (Map<String, Object> l : coll(str(lend.get("of")))) if (r.isEmpty() && byPairs(lend, params, l)) r.putAll(l);
            r.putAll(row);
            if (rows.get("distinct") != null && !seen.add(str(r.get(str(rows.get("distinct")))))) continue;
            Map<String, Object> p = new LinkedHashMap<>(params);
            for (Map.Entry<String, Object> e : map(rows.get("params")).entrySet()) p.put(e.getKey(), str(r.get(str(e.getValue()))));
            Map<String, Object> entry = new LinkedHashMap<>();
            for (Map.Entry<String, Object> f : map(rows.get("fields")).entrySet()) entry.put(f.getKey(), r.get(str(f.getValue())));
            entry.putAll(figures(route, p));
            String chosen = str(map(choose.get("figures")).get(param(params, str(choose.get("param")))));
            if (!choose.isEmpty()) entry.put(str(choose.get("into")), entry.get(chosen));
            list.add(entry);
        }
        String sort = str(rows.get("sort"));
        list.sort((a, b) -> compare(map(b).get(sort), map(a).get(sort)));
        for (Map.Entry<String, Object> e : map(rows.get("share")).entrySet()) {
            java.math.BigDecimal all = java.math.BigDecimal.ZERO;
            for (Object o : list) all = all.add(new java.math.BigDecimal(str(map(o).get(str(e.getValue())))));
            for (Object o : list) map(o).put(e.getKey(), percent(map(o).get(str(e.getValue())), all));
        }
        if (rows.get("limit") == null) return list;
        return new ArrayList<>(list.subList(0, Math.min(list.size(), ((Number) rows.get("limit")).intValue())));
    }

    /**
     * "series": {"param", "months": {"value": months a span}, "spans", "lists": {"list field": "figure"}}: the figures of
     * each of the last "spans" spans of that many months (by the param's value; up to this month) as lists of
     * {time_name, num}; the answer's own figures cover all those spans.
     */
    private void series(Map<String, Object> route, Map<String, Object> params, Map<String, Object> out) {
        Map<String, Object> series = map(route.get("series"));
        Object per = map(series.get("months")).get(param(params, str(series.get("param"))));
        int months = per == null ? 1 : ((Number) per).intValue();
        int spans = ((Number) series.get("spans")).intValue();
        java.time.YearMonth first = java.time.YearMonth.now().minusMonths((long) months * spans - 1);
        Map<String, Object> p = new LinkedHashMap<>(params);
        p.remove(str(series.get("param")));
        for (Object list : map(series.get("lists")).keySet()) out.put(str(list), new ArrayList<>());
        for (int i = 0; i < spans; i++) {
            java.time.YearMonth from = first.plusMonths((long) i * months);
            java.time.YearMonth to = from.plusMonths(months - 1);
            p.put(" span", from + "~" + to);
            Map<String, Object> f = figures(route, p);
            for (Map.Entry<String, Object> e : map(series.get("lists")).entrySet()) {
                Map<String, Object> point = new LinkedHashMap<>();
                point.put("time_name", months == 1 ? str(from) : from + "~" + to);
                point.put("num", f.get(str(e.getValue())));
                list(out.get(e.getKey())).add(point);
            }
        }
        p.put(" span", first + "~" + java.time.YearMonth.now());
        out.putAll(figures(route, p));
    }

    /** The route's "figures" over its "from" sources, for these params (see tally()). */
    private Map<String, Object> figures(Map<String, Object> route, Map<String, Object> params) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map(route.get("figures")).entrySet()) {
            Object figure = e.getValue();
            for (Map.Entry<String, Object> by : map(figure).entrySet()) {
                Map<String, Object> specs = map(by.getValue());
                figure = specs.containsKey(param(params, by.getKey())) ? specs.get(param(params, by.getKey())) : specs.values().iterator().next();
            }
            String[] whole = str(figure).split("//");
            if (whole.length == 2) {
                out.put(e.getKey(), Math.round(percent(out.get(whole[0]), out.get(whole[1]))));
                continue;
            }
            String[] ratio = str(figure).split("/");
            if (ratio.length > 1) {
                out.put(e.getKey(), percent(out.get(ratio[0]), out.get(ratio[1])));
                continue;
            }
            String[] less = str(figure).split("-");
            if (less.length == 2 && out.containsKey(less[0]) && out.containsKey(less[1])) {
                java.math.BigDecimal left = new java.math.BigDecimal(str(out.get(less[0]))).subtract(new java.math.BigDecimal(str(out.get(less[1]))));
                out.put(e.getKey(), left.max(java.math.BigDecimal.ZERO));
                continue;
            }
            String[] spec = str(figure).split("\\+");
            String[] src = spec[0].split("\\?");
            String[] only = src.length > 1 ? src[1].split("=") : null;
            Map<String, Object> from = map(map(route.get("from")).get(src[0]));
            java.math.BigDecimal total = java.math.BigDecimal.ZERO;
            for (Map<String, Object> r : coll(str(from.get("of")))) {
                if (only != null && !only[1].equals(str(r.get(only[0]))) || !counted(from, params, r)) continue;
                String v = spec.length > 1 ? str(r.get(spec[1])) : "1";
                if (!empty(v)) total = total.add(new java.math.BigDecimal(v));
            }
            out.put(e.getKey(), new java.math.BigDecimal(total.stripTrailingZeros().toPlainString()));
        }
        return out;
    }

    /** part as a percent of all, to one decimal (0 when all is 0). */
    private static double percent(Object part, Object all) {
        java.math.BigDecimal whole = new java.math.BigDecimal(str(all));
        if (whole.signum() == 0) return 0;
        return new java.math.BigDecimal(str(part)).multiply(java.math.BigDecimal.valueOf(100))
                .divide(whole, 1, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** A tally's period (see inPeriod()): date_type 1 to 5, the last week, month, quarter, half year or year; or month_txt. */
    private static final Map<String, Object> TALLY_PERIOD = Map.of("preset", "date_type", "month", "month_txt",
            "days", Map.of("1", 7, "2", 30, "3", 91, "4", 182, "5", 365));

    /** Whether a source's record falls in the period and the store that the params name (see tally()). */
    private boolean counted(Map<String, Object> from, Map<String, Object> params, Map<String, Object> r) {
        if (!byPairs(from, params, r)) return false;
        String date = str(r.get(str(from.get("date"))));
        String[] span = param(params, " span").split("~");
        String ym = date.substring(0, Math.min(7, date.length()));
        if (span.length == 2 && (ym.compareTo(span[0]) < 0 || ym.compareTo(span[1]) > 0)) return false;
        Map<String, Object> period = new LinkedHashMap<>(TALLY_PERIOD);
        period.put("field", from.get("date"));
        for (String bound : new String[]{"from", "to"}) if (from.containsKey(bound)) period.put(bound, from.get(bound));
        if (!inPeriod(period, params, r)) return false;
        String level = param(params, "level_id");
        if (empty(level)) return true;
        String[] via = str(from.get("level")).split(">");
        Object owner = r.get(via[0]);
        if (via.length > 1) {
            owner = null;
            for (Map<String, Object> u : coll(via[1])) {
                if (str(u.get("id")).equals(str(r.get(via[0])))) owner = u.get("level_id");
            }
        }
        String[] tree = str(from.get("tree")).split(">");
        for (int up = 0; owner != null && tree.length > 1 && !level.equals(str(owner)) && up < 10; up++) {
            Object parent = null;
            for (Map<String, Object> l : coll(tree[0])) if (str(l.get("level_id")).equals(str(owner))) parent = l.get(tree[1]);
            owner = parent;
        }
        return level.equals(str(owner));
    }

    /** Numbers compare as numbers, other values as text. */
    private static int compare(Object a, Object b) {
        try {
            return new java.math.BigDecimal(str(a)).compareTo(new java.math.BigDecimal(str(b)));
        } catch (NumberFormatException e) {
            return str(a).compareTo(str(b));
        }
    }

    /**
     * "sum": {"field": ["[-]coll>foreign[=local][&f=$param.p...]:value[!f=v]", ...]} answers a copy of the record with, in field, the
     * total of value over the records of coll whose foreign field equals the record's local field (its id by
     * default) and whose field f equals the param p (when sent; see linked()), leaving out those whose field f is v; a term with "-" is taken off. "within" (a period, as for "period")
     * keeps only the linked records whose date lies in the period that the params name.
     */
    private Map<String, Object> sums(Map<String, Object> route, Map<String, Object> rec, Map<String, Object> params) {
        Map<String, Object> out = new LinkedHashMap<>(rec);
        for (Map.Entry<String, Object> e : map(route.get("sum")).entrySet()) {
            java.math.BigDecimal total = java.math.BigDecimal.ZERO;
            for (Object t : list(e.getValue())) {
                String term = str(t).replaceFirst("^-", "");
                String[] unless = term.contains("!") ? term.substring(term.indexOf('!') + 1).split("=", 2) : null;
                String[] spec = term.replaceFirst("!.*$", "").split("[>:]");
                for (Map<String, Object> r : coll(spec[0])) {
                    String v = str(r.get(spec[2]));
                    if (!linked(spec[1], rec, params, null, r) || empty(v) || unless != null && unless[1].equals(str(r.get(unless[0])))
                            || !inPeriod(map(route.get("within")), params, r)) continue;
                    total = str(t).startsWith("-") ? total.subtract(new java.math.BigDecimal(v)) : total.add(new java.math.BigDecimal(v));
                }
            }
            out.put(e.getKey(), total.stripTrailingZeros().toPlainString());
        }
        return out;
    }

    /**
     * "same": {"key": "param[>field]", "fields": [...]}: of the found records, those that share the listed fields with the
     * record whose field (id by default) the param names, that record left out (none when no record has it).
     */
    private static List<Object> sameAs(Map<String, Object> spec, Map<String, Object> params,
                                       List<Map<String, Object>> coll, List<Object> found) {
        String[] key = str(spec.get("key")).split(">");
        Map<String, Object> asked = null;
        for (Map<String, Object> r : coll) {
            if (str(r.get(key.length > 1 ? key[1] : "id")).equals(param(params, key[0]))) asked = r;
        }
        List<Object> out = new ArrayList<>();
        for (Object o : found) {
            boolean ok = asked != null && o != asked;
            for (Object f : list(spec.get("fields"))) {
                if (ok && !str(map(o).get(str(f))).equals(str(asked.get(str(f))))) ok = false;
            }
            if (ok) out.add(o);
        }
        return out;
    }

    private Object count(Map<String, Object> route, Map<String, Object> params,
                         List<Map<String, Object>> coll, Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(route.containsKey("as") ? str(route.get("as")) : "count", select(route, params, coll, user, false).size());
        return out;
    }

    /**
     * Op "sum": {"totals": {"out": "field"}} answers each out field with the total of that field over the matching records
     * ("" counts them); with "week": suffix, also the same totals under out + suffix for the records whose "period" field
     * falls in the current week (from Monday), whatever period the params name.
     */
    private Object sum(Map<String, Object> route, Map<String, Object> params,
                       List<Map<String, Object>> coll, Map<String, Object> user) {
        Map<String, Object> out = totals(route, select(route, params, coll, user, false), "");
        if (route.get("week") == null) return out;
        Map<String, Object> period = map(route.get("period"));
        Map<String, Object> rest = new LinkedHashMap<>(params);
        for (String p : new String[]{"preset", "month", "from", "to"}) rest.remove(str(period.get(p)));
        String monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY).toString();
        List<Map<String, Object>> week = new ArrayList<>();
        for (Map<String, Object> r : select(route, rest, coll, user, false)) {
            if (str(r.get(str(period.get("field")))).compareTo(monday) >= 0) week.add(r);
        }
        out.putAll(totals(route, week, str(route.get("week"))));
        return out;
    }

    private static Map<String, Object> totals(Map<String, Object> route, List<Map<String, Object>> found, String suffix) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map(route.get("totals")).entrySet()) {
            java.math.BigDecimal total = java.math.BigDecimal.ZERO;
            for (Map<String, Object> r : found) {
                String v = empty(str(e.getValue())) ? "1" : str(r.get(str(e.getValue())));
                if (!empty(v)) total = total.add(new java.math.BigDecimal(v));
            }
            out.put(e.getKey() + suffix, total.toPlainString());
        }
        return out;
    }

    private static List<Object> group(Map<String, Object> group, List<Object> found) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        int len = group.get("len") == null ? Integer.MAX_VALUE : ((Number) group.get("len")).intValue();
        for (Object o : found) {
            String v = str(((Map<?, ?>) o).get(str(group.get("by"))));
            groups.computeIfAbsent(v.substring(0, Math.min(len, v.length())), k -> new ArrayList<>()).add(o);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : groups.entrySet()) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put(str(group.get("as")), e.getKey());
            g.put(str(group.get("into")), e.getValue());
            if (group.get("sum") != null) {
                java.math.BigDecimal total = java.math.BigDecimal.ZERO;
                for (Object o : e.getValue()) {
                    String v = str(((Map<?, ?>) o).get(str(group.get("sum"))));
                    if (!empty(v)) total = total.add(new java.math.BigDecimal(v));
                }
                g.put("sum", total.toPlainString());
            }
            out.add(g);
        }
        return out;
    }

    private Object one(Map<String, Object> route, Map<String, Object> params,
                       List<Map<String, Object>> coll, Map<String, Object> user) {
        List<Map<String, Object>> found = select(route, params, coll, user, true);
        if (found == null || found.isEmpty()) return notFound(route);
        Map<String, Object> out = new LinkedHashMap<>(found.get(0));
        for (Object p : list(route.get("echo"))) out.putIfAbsent(str(p), params.get(str(p)));
        return out;
    }

    private Object add(Map<String, Object> route, Map<String, Object> params,
                       List<Map<String, Object>> coll, Map<String, Object> user) {
        Object code = checkCode(route, params);
        if (code != null) return code;
        // "cover": {"sum": [terms, as in "sum", over the signed-in user], "price": "coll>field=param:value", "msg"}: refused
        // with msg when the value of the record of coll whose field equals the param is more than the user's total
        Map<String, Object> cover = map(route.get("cover"));
        if (!cover.isEmpty() && user != null) {
            Object have = sums(Map.of("sum", Map.of("t", cover.get("sum"))), user, params).get("t");
            String[] price = str(cover.get("price")).split("[>=:]");
            for (Map<String, Object> r : coll(price[0])) {
                if (param(params, price[2]).equals(str(r.get(price[1]))) && compare(r.get(price[3]), have) > 0) return new Failure(str(cover.get("msg")));
            }
        }
        for (Object u : list(route.get("unique"))) {
            String v = param(params, str(u));
            for (Map<String, Object> r : coll) {
                if (!empty(v) && v.equals(str(r.get(str(u))))) return new Failure(message("exists"));
            }
        }
        // "given": {"of": "coll>foreign=local[&...]", "below": {"field": "field"}, "fields": {"param": "field"}}: the add is made
        // only for the first record of coll linked to the request (as "join" links them, its locals read from the params)
        // whose each "below" field is less than its other field, with that record's "fields" as those params; none adds
        // nothing
        Map<String, Object> given = map(route.get("given"));
        if (!given.isEmpty()) {
            Map<String, Object> found = null;
            for (Object o : joined(given.get("of"), new HashMap<>(), params, params, user)) {
                boolean below = true;
                for (Map.Entry<String, Object> b : map(given.get("below")).entrySet()) below &= compare(map(o).get(b.getKey()), map(o).get(str(b.getValue()))) < 0;
                if (below) {
                    found = map(o);
                    break;
                }
            }
            if (found == null) return null;
            params = new LinkedHashMap<>(params);
            for (Map.Entry<String, Object> f : map(given.get("fields")).entrySet()) params.put(f.getKey(), found.get(str(f.getValue())));
        }
        if (route.get("each") != null) {
            List<Object> added = new ArrayList<>();
            for (Object item : items(params.get(str(route.get("each"))))) {
                Map<String, Object> p = new LinkedHashMap<>(params);
                p.remove(str(route.get("each")));
                p.putAll(map(item));
                added.add(addOne(route, p, coll, user));
            }
            return added;
        }
        return addOne(route, params, coll, user);
    }

    private Map<String, Object> addOne(Map<String, Object> route, Map<String, Object> params,
                                       List<Map<String, Object>> coll, Map<String, Object> user) {
        Map<String, Object> rec = new LinkedHashMap<>();
        long max = 0;
        for (Map<String, Object> r : coll) {
            try {
                max = Math.max(max, Long.parseLong(str(r.get("id"))));
            } catch (NumberFormatException ignored) {
            }
        }
        rec.put("id", String.valueOf(max + 1));
        if (route.get("mine") != null && user != null) rec.put(str(route.get("mine")), user.get("id"));
        coll.add(rec);
        return store(route, params, rec, user);
    }

    private Object edit(Map<String, Object> route, Map<String, Object> params,
                        List<Map<String, Object>> coll, Map<String, Object> user) {
        Object code = checkCode(route, params);
        if (code != null) return code;
        if (route.get("each") != null) {
            List<Object> edited = new ArrayList<>();
            for (Object item : items(params.get(str(route.get("each"))))) {
                Map<String, Object> p = new LinkedHashMap<>(params);
                p.remove(str(route.get("each")));
                p.putAll(map(item));
                Object one = edit(without(route, "each"), p, coll, user);
                if (one instanceof Failure) return one;
                edited.add(one);
            }
            return edited;
        }
        if (Boolean.TRUE.equals(route.get("many"))) {
            List<Object> edited = new ArrayList<>();
            for (Map<String, Object> r : many(route, params, coll, user)) edited.add(store(route, params, r, user));
            return edited;
        }
        Map<String, Object> rec = keyed(route, params, coll, user);
        if (rec == null) return notFound(route);
        return store(route, params, rec, user);
    }

    private Object del(Map<String, Object> route, Map<String, Object> params,
                       List<Map<String, Object>> coll, Map<String, Object> user) {
        if (Boolean.TRUE.equals(route.get("many"))) {
            List<Map<String, Object>> found = many(route, params, coll, user);
            coll.removeIf(r -> found.stream().anyMatch(f -> f == r));
            return new ArrayList<Object>(found);
        }
        Map<String, Object> rec = keyed(route, params, coll, user);
        if (rec == null) return notFound(route);
        coll.remove(rec);
        return null;
    }

    /** "many": the records whose key field equals one of the comma-joined values of the key param (none for none). */
    private List<Map<String, Object>> many(Map<String, Object> route, Map<String, Object> params,
                                           List<Map<String, Object>> coll, Map<String, Object> user) {
        String[] key = key(route);
        List<String> values = new ArrayList<>();
        for (String v : param(params, key[0]).split(",")) if (!v.trim().isEmpty()) values.add(v.trim());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : coll) {
            if (values.contains(str(r.get(key[1]))) && where(route, r) && (route.get("mine") == null
                    || user != null && str(user.get("id")).equals(str(r.get(str(route.get("mine"))))))) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * "removed": {"by": field, "lists": {value: list name}, "id": field, "flag": field} answers a del with, per list,
     * the removed records whose "by" field has that value: their "id" field's value as id, and in "flag" "1" when the
     * collection still holds a record of that kind and id, else "0".
     */
    private static Map<String, Object> removed(Map<String, Object> spec, List<Object> gone, List<Map<String, Object>> coll) {
        String by = str(spec.get("by"));
        String id = str(spec.get("id"));
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map(spec.get("lists")).entrySet()) {
            List<Object> items = new ArrayList<>();
            for (Object o : gone) {
                Map<String, Object> r = map(o);
                if (!e.getKey().equals(str(r.get(by)))) continue;
                boolean still = false;
                for (Map<String, Object> left : coll) {
                    if (e.getKey().equals(str(left.get(by))) && str(r.get(id)).equals(str(left.get(id)))) still = true;
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", r.get(id));
                item.put(str(spec.get("flag")), still ? "1" : "0");
                items.add(item);
            }
            out.put(str(e.getValue()), items);
        }
        return out;
    }

    private Object toggle(Map<String, Object> route, Map<String, Object> params,
                          List<Map<String, Object>> coll, Map<String, Object> user) {
        Map<String, Object> rec = keyed(route, params, coll, user);
        if (rec == null) return notFound(route);
        String field = str(route.get("toggle"));
        boolean was = "1".equals(str(rec.get(field)));
        // "to" names the param that holds the new value ("1" counts as on); without it the flag flips.
        String value = route.get("to") == null ? (was ? "0" : "1") : param(params, str(route.get("to")));
        rec.put(field, value);
        boolean on = "1".equals(value);
        if (route.get("count") != null && on != was) {
            String count = str(route.get("count"));
            long n = empty(str(rec.get(count))) ? 0 : new java.math.BigDecimal(str(rec.get(count))).longValue();
            rec.put(count, Math.max(0, n + (on ? 1 : -1)));
        }
        return rec;
    }

    /**
     * Whether a matching record exists: the record (or nothing), the echoed params where it lacks them, a yes/no flag
     * field and the "totals" (see sum()) of all the matching records.
     */
    private Object exists(Map<String, Object> route, Map<String, Object> params,
                          List<Map<String, Object>> coll, Map<String, Object> user) {
        List<Map<String, Object>> found = select(route, params, coll, user, true);
        boolean yes = found != null && !found.isEmpty();
        Map<String, Object> out = yes ? new LinkedHashMap<>(found.get(0)) : new LinkedHashMap<>();
        for (Object p : list(route.get("echo"))) out.putIfAbsent(str(p), params.get(str(p)));
        out.put(str(route.get("flag")), yes ? str(route.get("yes")) : str(route.get("no")));
        out.putAll(totals(route, yes ? found : new ArrayList<>(), ""));
        return out;
    }

    /** Options counts, nest and own, on a copy of the answered record, of each answered record, or of each record of a list page. */
    private Object perRecord(Map<String, Object> route, Object data, Map<String, Object> params, Map<String, Object> user) {
        if (data instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) data) out.add(perRecord(route, o, params, user));
            return out;
        }
        if (!(data instanceof Map)) return data;
        Map<String, Object> out = new LinkedHashMap<>(map(data));
        if (out.get("list") instanceof List && out.containsKey("pages")) {
            out.put("list", perRecord(route, out.get("list"), params, user));
            return out;
        }
        return own(route, nest(route, counts(route, out, params, user)), user);
    }

    /**
     * "counts": {"[lists.]field": {"of": "collection>foreign[=local][&foreign=local...]", "where": {...}, "last": "field", "any": true}}
     * sets the field of each answered record (with "lists.", of each entry of its comma-joined list fields) from the
     * records of that collection linked to it (as "join" links them, see linked()) that have the "where" values: their
     * count, with "any" "1" when there is one and "0" when none, or with "last" that field of the last of them (none
     * leaves the record's own value).
     */
    private Map<String, Object> counts(Map<String, Object> route, Map<String, Object> rec, Map<String, Object> params, Map<String, Object> user) {
        for (Map.Entry<String, Object> e : map(route.get("counts")).entrySet()) {
            Map<String, Object> spec = map(e.getValue());
            String[] path = e.getKey().split("\\.", 2);
            List<Map<String, Object>> holders = new ArrayList<>();
            if (path.length == 1) holders.add(rec);
            for (String l : path.length > 1 ? path[0].split(",") : new String[0]) {
                if (!(rec.get(l) instanceof List)) continue;
                List<Object> entries = new ArrayList<>();
                for (Object i : list(rec.get(l))) {
                    holders.add(new LinkedHashMap<>(map(i)));
                    entries.add(holders.get(holders.size() - 1));
                }
                rec.put(l, entries);
            }
            for (Map<String, Object> h : holders) {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Object r : joined(spec.get("of"), new HashMap<>(), h, params, user)) if (where(spec, map(r))) found.add(map(r));
                String field = path[path.length - 1];
                if (Boolean.TRUE.equals(spec.get("any"))) h.put(field, found.isEmpty() ? "0" : "1");
                else if (spec.get("last") == null) h.put(field, found.size());
                else if (!found.isEmpty()) h.put(field, found.get(found.size() - 1).get(str(spec.get("last"))));
            }
        }
        return rec;
    }

    /**
     * "among": {"listField": {"of": "collection>foreign[=local][&...]", "lists": [fields], "key": field, "where": {...}}} keeps
     * of the answered record's list field the entries whose key field equals that of an entry (with the "where" values)
     * of those list fields of the records of the collection linked to the answered record (as "join" links them).
     */
    private Object among(Map<String, Object> route, Object data, Map<String, Object> params, Map<String, Object> user) {
        if (!(data instanceof Map)) return data;
        Map<String, Object> out = new LinkedHashMap<>(map(data));
        for (Map.Entry<String, Object> e : map(route.get("among")).entrySet()) {
            Map<String, Object> spec = map(e.getValue());
            String key = str(spec.get("key"));
            List<String> keys = new ArrayList<>();
            for (Object r : joined(spec.get("of"), new HashMap<>(), out, params, user)) {
                for (Object l : list(spec.get("lists"))) {
                    for (Object i : list(map(r).get(str(l)))) if (where(spec, map(i))) keys.add(str(map(i).get(key)));
                }
            }
            List<Object> kept = new ArrayList<>();
            for (Object i : list(out.get(e.getKey()))) if (keys.contains(str(map(i).get(key)))) kept.add(i);
            out.put(e.getKey(), kept);
        }
        return out;
    }

    /**
     * "nest": {"listField": {"by": field, "len": n, "into": field}} regroups a list field of the answered record, latest "by"
     * first: entries whose "by" values share the first n characters make one entry, a copy of the latest of them that
     * holds them all (latest first) under "into", and in each field of "sum" ({"field": "entry field"}) their total.
     */
    private static Map<String, Object> nest(Map<String, Object> route, Map<String, Object> rec) {
        for (Map.Entry<String, Object> e : map(route.get("nest")).entrySet()) {
            Map<String, Object> spec = map(e.getValue());
            String by = str(spec.get("by"));
            String into = str(spec.get("into"));
            int len = spec.get("len") == null ? Integer.MAX_VALUE : ((Number) spec.get("len")).intValue();
            List<Object> entries = new ArrayList<>(list(rec.get(e.getKey())));
            java.util.Collections.reverse(entries);
            entries.sort((a, b) -> str(map(b).get(by)).compareTo(str(map(a).get(by))));
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Object o : entries) {
                String v = str(map(o).get(by));
                Map<String, Object> g = groups.computeIfAbsent(v.substring(0, Math.min(len, v.length())), k -> {
                    Map<String, Object> latest = new LinkedHashMap<>(map(o));
                    latest.put(into, new ArrayList<>());
                    return latest;
                });
                list(g.get(into)).add(o);
            }
            for (Map<String, Object> g : groups.values()) {
                List<Map<String, Object>> in = new ArrayList<>();
                for (Object o : list(g.get(into))) in.add(map(o));
                g.putAll(totals(Map.of("totals", map(spec.get("sum"))), in, ""));
            }
            rec.put(e.getKey(), new ArrayList<Object>(groups.values()));
        }
        return rec;
    }

    /**
     * "own": {"collection>field[=userField]": {"replyField": "recordField"}} copies into the answered record the fields of the
     * signed-in user's record in that collection (the one whose field holds the user's id, or their userField) that it has.
     */
    private Map<String, Object> own(Map<String, Object> route, Map<String, Object> rec, Map<String, Object> user) {
        for (Map.Entry<String, Object> e : map(route.get("own")).entrySet()) {
            String[] spec = e.getKey().split(">");
            String[] on = spec[1].split("=");
            for (Map<String, Object> r : coll(spec[0])) {
                if (user == null || !str(user.get(on.length > 1 ? on[1] : "id")).equals(str(r.get(on[0])))) continue;
                for (Map.Entry<String, Object> f : map(e.getValue()).entrySet()) {
                    if (!empty(str(r.get(str(f.getValue()))))) rec.put(f.getKey(), r.get(str(f.getValue())));
                }
            }
        }
        return rec;
    }

    /**
     * "join": {"field": "collection>foreign[=local][&foreign=local...]"} puts into each answered record the records of that
     * collection whose foreign field equals its local field (id by default; a local with "$" is a text filled as "set"
     * fills it, e.g. $user.level_id or $param.p; one that fills empty links any; "foreign!=local": differs from it), within
     * the route's "within" period (see sums()). A list of such specs puts their records one after another.
     */
    private Object join(Map<String, Object> route, Object data, Map<String, Object> params, Map<String, Object> user) {
        if (data instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) data) out.add(join(route, o, params, user));
            return out;
        }
        if (!(data instanceof Map)) return data;
        Map<String, Object> out = new LinkedHashMap<>(map(data));
        String listField = route.containsKey("listAs") ? str(route.get("listAs")) : "list";
        if (out.get(listField) instanceof List && out.containsKey("pages")) {
            out.put(listField, join(route, out.get(listField), params, user));
            return out;
        }
        for (Map.Entry<String, Object> e : map(route.get("join")).entrySet()) {
            String[] path = e.getKey().split("\\.", 2);
            if (path.length > 1) {
                // "list.field": the join is made in each entry of the record's list field, its locals read from the
                // entry, else from the record
                if (!(out.get(path[0]) instanceof List)) continue;
                List<Object> entries = new ArrayList<>();
                for (Object o : list(out.get(path[0]))) {
                    Map<String, Object> entry = new LinkedHashMap<>(map(o)), both = new LinkedHashMap<>(out);
                    both.putAll(entry);
                    entry.put(path[1], joined(e.getValue(), new HashMap<>(), both, params, user));
                    entries.add(entry);
                }
                out.put(path[0], entries);
                continue;
            }
            out.put(e.getKey(), joined(e.getValue(), map(route.get("within")), out, params, user));
        }
        return out;
    }

    /** The records that a join's spec (or list of specs) links to rec, within the period (see join()). */
    private List<Object> joined(Object specs, Map<String, Object> within, Map<String, Object> rec, Map<String, Object> params,
                                Map<String, Object> user) {
        List<Object> found = new ArrayList<>();
        for (Object s : specs instanceof List ? list(specs) : java.util.Collections.singletonList(specs)) {
            String[] spec = str(s).split(">");
            for (Map<String, Object> r : coll(spec[0])) {
                if (inPeriod(within, params, r) && linked(spec[1], rec, params, user, r)) found.add(r);
            }
        }
        return found;
    }

    /**
     * Whether r is linked to rec by "foreign[=local][&foreign=local...]" (as "join" and "sum" write it): each foreign field
     * of r equals rec's local field (id by default), or a local with "$" filled as "set" fills it (one that fills empty
     * links any); a "foreign!=local" pair wants them to differ.
     */
    private static boolean linked(String pairs, Map<String, Object> rec, Map<String, Object> params, Map<String, Object> user,
                                  Map<String, Object> r) {
        boolean ok = true;
        for (String pair : pairs.split("&")) {
            String[] on = pair.split("=");
            boolean filled = on.length > 1 && on[1].startsWith("$"), not = on[0].endsWith("!");
            String local = filled ? str(fill(on[1], rec, params, user)) : str(rec.get(on.length > 1 ? on[1] : "id"));
            ok &= not != local.equals(str(r.get(on[0].replaceFirst("!$", "")))) || filled && local.isEmpty();
        }
        return ok;
    }

    /** "percent": {"field": f, "list": l, "done": d}: f is the whole share in percent of the entries of the record's list l whose d is set. */
    private static Object percentDone(Map<String, Object> spec, Object data) {
        if (!(data instanceof Map)) return data;
        Map<String, Object> out = new LinkedHashMap<>(map(data));
        List<Object> items = list(out.get(str(spec.get("list"))));
        int done = 0;
        for (Object o : items) {
            if (!empty(str(map(o).get(str(spec.get("done")))))) done++;
        }
        out.put(str(spec.get("field")), items.isEmpty() ? 0 : done * 100 / items.size());
        return out;
    }

    private Object login(Map<String, Object> route, Map<String, Object> params, List<Map<String, Object>> users) {
        Map<String, Object> user = keyed(route, params, users, null);
        if (user == null) return notFound(route);
        if (route.get("pass") != null
                && !str(user.get("password")).equals(param(params, str(route.get("pass"))))) {
            return new Failure(str(route.get("wrongPass")));
        }
        for (Map.Entry<String, Object> e : map(route.get("active")).entrySet()) {
            if (!str(e.getValue()).equals(str(user.get(e.getKey())))) return new Failure(str(route.get("inactive")));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        Map<String, Object> out = new LinkedHashMap<>(user);
        out.put(str(route.get("token")), token);
        return out;
    }

    /**
     * "fill": {"listField": "collection>key"} completes each entry of a record's list field with the fields of the
     * record of that collection whose id equals the entry's key field; the entry's own fields win.
     */
    private Object fill(Map<String, Object> route, Object data) {
        if (data instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) data) out.add(fill(route, o));
            return out;
        }
        if (!(data instanceof Map)) return data;
        Map<String, Object> out = new LinkedHashMap<>(map(data));
        if (out.get("list") instanceof List && out.containsKey("pages")) {
            out.put("list", fill(route, out.get("list")));
            return out;
        }
        for (Map.Entry<String, Object> e : map(route.get("fill")).entrySet()) {
            if (!(out.get(e.getKey()) instanceof List)) continue;
            String[] spec = str(e.getValue()).split(">");
            List<Object> entries = new ArrayList<>();
            for (Object entry : (List<?>) out.get(e.getKey())) {
                Map<String, Object> filled = new LinkedHashMap<>();
                for (Map<String, Object> r : coll(spec[0])) {
                    if (str(r.get("id")).equals(str(map(entry).get(spec[1])))) filled.putAll(r);
                }
                filled.putAll(map(entry));
                entries.add(filled);
            }
            out.put(e.getKey(), entries);
        }
        return out;
    }

    /** Keeps a fresh code for the phone, as a text message would carry it; a test reads it with records("sms"). */
    private Object sms(Map<String, Object> route, Map<String, Object> params, List<Map<String, Object>> coll) {
        Map<String, Object> rec = fields(route, params);
        rec.put("code", String.format("%06d", random.nextInt(1000000)));
        rec.put("time", now("yyyy-MM-dd HH:mm:ss"));
        coll.add(rec);
        return null;
    }

    /** A route with "code" needs the param code to equal the last code sent (op sms) to the phone in that param. */
    private Object checkCode(Map<String, Object> route, Map<String, Object> params) {
        if (route.get("code") == null) return null;
        String tel = param(params, str(route.get("code")));
        String sent = null;
        for (Map<String, Object> r : coll("sms")) {
            if (tel.equals(str(r.get("tel")))) sent = str(r.get("code"));
        }
        if (sent == null || !sent.equals(param(params, "code"))) return new Failure(message("badCode"));
        return null;
    }

    // ---------------------------------------------------------------- records

    /** Records that match the request: the key param, the "by" pairs, params named like a record field, search words. */
    private List<Map<String, Object>> select(Map<String, Object> route, Map<String, Object> params,
                                             List<Map<String, Object>> coll, Map<String, Object> user, boolean needKey) {
        Map<String, String> pairs = new LinkedHashMap<>();
        String[] key = key(route);
        if (key != null) {
            if (empty(param(params, key[0]))) {
                if (needKey) return null;
            } else {
                pairs.put(key[0], key[1]);
            }
        }
        for (Object b : list(route.get("by"))) {
            String[] kv = str(b).split(">");
            pairs.put(kv[0], kv[1]);
        }
        List<Object> skip = skipped(route);
        for (String p : params.keySet()) {
            if (pairs.containsKey(p) || skip.contains(p) || list(conf.get("search")).contains(p)) continue;
            if (map(route.get("after")).containsKey(p)) continue;
            for (Map<String, Object> r : coll) {
                if (r.containsKey(p)) {
                    pairs.put(p, p);
                    break;
                }
            }
        }
        List<Object> strict = list(route.get("strict"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : coll) {
            boolean ok = true;
            for (Map.Entry<String, String> e : pairs.entrySet()) {
                Object v = params.get(e.getKey());
                if (v instanceof Map || v instanceof Collection || empty(str(v)) && !strict.contains(e.getKey())) continue;
                if (map(route.get("all")).containsKey(e.getKey()) && str(v).equals(str(map(route.get("all")).get(e.getKey())))) continue;
                boolean many = Boolean.TRUE.equals(route.get("many")) && key != null && e.getKey().equals(key[0]);
                if (many ? !java.util.Arrays.asList(str(v).split("\\s*,\\s*")).contains(str(r.get(e.getValue()))) : !same(v, r.get(e.getValue()))) ok = false;
            }
            for (Map.Entry<String, Object> e : map(route.get("after")).entrySet()) {
                String v = param(params, e.getKey());
                if (!empty(v) && str(r.get(str(e.getValue()))).compareTo(v) <= 0) ok = false;
            }
            if (!where(route, r)) ok = false;
            if (!picked(route, params, r) || !inPeriod(map(route.get("period")), params, r) || !inRange(map(route.get("range")), params, r)) ok = false;
            if (route.get("mine") != null && (user == null || !str(user.get("id")).equals(str(r.get(str(route.get("mine"))))))) {
                ok = false;
            }
            for (Object s : list(conf.get("search"))) {
                String word = param(params, str(s));
                if (!empty(word) && !skip.contains(s) && !contains(r, word)) ok = false;
            }
            if (ok) out.add(r);
        }
        return out;
    }

    /**
     * "pick": {"param": {"value": {"field": "value" or ["values"]}}}: that value of the param keeps only records with those
     * values (filled as "set" fills them, e.g. $param.p).
     */
    private static boolean picked(Map<String, Object> route, Map<String, Object> params, Map<String, Object> r) {
        for (Map.Entry<String, Object> e : map(route.get("pick")).entrySet()) {
            for (Map.Entry<String, Object> f : map(map(e.getValue()).get(param(params, e.getKey()))).entrySet()) {
                boolean any = false;
                for (Object v : f.getValue() instanceof List ? list(f.getValue()) : java.util.Collections.singletonList(f.getValue())) {
                    any |= str(fill(v, r, params, null)).equals(str(r.get(f.getKey())));
                }
                if (!any) return false;
            }
        }
        return true;
    }

    /**
     * "period": {"field", "preset", "days": {value: n}, "month", "from", "to"}: the record's date field must lie within the
     * last n days for the value of the preset param, in the month param (yyyy-MM) and between the from and to params (dates).
     */
    private static boolean inPeriod(Map<String, Object> period, Map<String, Object> params, Map<String, Object> r) {
        if (period.isEmpty()) return true;
        String date = str(r.get(str(period.get("field"))));
        Object days = map(period.get("days")).get(param(params, str(period.get("preset"))));
        if (days != null && date.compareTo(java.time.LocalDate.now().minusDays(((Number) days).longValue()).toString()) < 0) return false;
        String month = param(params, str(period.get("month")));
        String from = param(params, str(period.get("from")));
        String to = param(params, str(period.get("to")));
        if (!month.isEmpty() && !date.startsWith(month) || !from.isEmpty() && date.compareTo(from) < 0) return false;
        return to.isEmpty() || date.substring(0, Math.min(to.length(), date.length())).compareTo(to) <= 0;
    }

    /** "range": {"field", "min", "max"}: the record's number in field is at least the min param and below the max param (each when sent). */
    private static boolean inRange(Map<String, Object> range, Map<String, Object> params, Map<String, Object> r) {
        if (range.isEmpty()) return true;
        Object v = r.get(str(range.get("field")));
        String min = param(params, str(range.get("min")));
        String max = param(params, str(range.get("max")));
        return (min.isEmpty() || compare(v, min) >= 0) && (max.isEmpty() || compare(v, max) < 0);
    }

    /** A request value matches a field equal to it, or a list field holding it (or holding a record with that id). */
    private static boolean same(Object value, Object field) {
        if (field instanceof Collection) {
            for (Object o : (Collection<?>) field) {
                if (str(value).equals(str(o instanceof Map ? ((Map<?, ?>) o).get("id") : o))) return true;
            }
            return false;
        }
        return str(value).equals(str(field));
    }

    /** The route's "where" values: constant field values a record must have. */
    private static boolean where(Map<String, Object> route, Map<String, Object> r) {
        for (Map.Entry<String, Object> e : map(route.get("where")).entrySet()) {
            if (!str(e.getValue()).equals(str(r.get(e.getKey())))) return false;
        }
        return true;
    }

    private boolean contains(Object value, String word) {
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!list(conf.get("hidden")).contains(str(e.getKey())) && contains(e.getValue(), word)) return true;
            }
            return false;
        }
        if (value instanceof Collection) {
            for (Object v : (Collection<?>) value) if (contains(v, word)) return true;
            return false;
        }
        return value instanceof String && ((String) value).contains(word);
    }

    private Map<String, Object> keyed(Map<String, Object> route, Map<String, Object> params,
                                      List<Map<String, Object>> coll, Map<String, Object> user) {
        if (Boolean.TRUE.equals(route.get("first"))) return coll.isEmpty() ? null : coll.get(0);
        String[] key = key(route);
        if (key == null && route.get("mine") != null) key = new String[]{null, null};
        if (key == null) key = new String[]{"id", "id"};
        if (key[0] == null) {
            for (Map<String, Object> r : coll) {
                if (user != null && str(user.get("id")).equals(str(r.get(str(route.get("mine")))))) return r;
            }
            return null;
        }
        String v = param(params, key[0]);
        if (empty(v)) return null;
        for (Map<String, Object> r : coll) {
            if (v.equals(str(r.get(key[1]))) && where(route, r) && byPairs(route, params, r)
                    && (route.get("mine") == null || user != null && str(user.get("id")).equals(str(r.get(str(route.get("mine"))))))) {
                return r;
            }
        }
        return null;
    }

    /** The route's "by" pairs that the request fills must match the record too (for a keyed record). */
    private static boolean byPairs(Map<String, Object> route, Map<String, Object> params, Map<String, Object> r) {
        for (Object b : list(route.get("by"))) {
            String[] kv = str(b).split(">");
            String v = param(params, kv[0]);
            if (!empty(v) && !v.equals(str(r.get(kv[1])))) return false;
        }
        return true;
    }

    private static String[] key(Map<String, Object> route) {
        if (route.get("key") == null) return null;
        String[] kv = str(route.get("key")).split(">");
        return new String[]{kv[0], kv.length > 1 ? kv[1] : "id"};
    }

    /**
     * Writes the request's params (renamed where the route says) and the route's "set" values into the record.
     * "copy" (one or a list of {"from": "coll>field=param", "fields": {"field": "linked field"} or "*"}) first copies
     * fields of the record that the param names (all of them, where the record lacks them, for "*"); one with
     * "into": "list field" (and "when": {field: value}) copies, after the params are stored, into each item of that
     * list the fields of the record that the item's own field names.
     */
    private Map<String, Object> store(Map<String, Object> route, Map<String, Object> params,
                                      Map<String, Object> rec, Map<String, Object> user) {
        List<Object> copies = route.get("copy") instanceof List ? list(route.get("copy")) : new ArrayList<>();
        if (route.get("copy") instanceof Map) copies.add(route.get("copy"));
        for (Object o : copies) {
            Map<String, Object> copy = map(o);
            if (copy.get("into") == null) copy(copy, param(params, str(copy.get("from")).split("=")[1]), rec, params);
        }
        rec.putAll(fields(route, params));
        // "refs": {"field": "collection"}: a field sent as comma-separated ids is kept as those records
        for (Map.Entry<String, Object> e : map(route.get("refs")).entrySet()) {
            if (!(rec.get(e.getKey()) instanceof String)) continue;
            List<Object> found = new ArrayList<>();
            for (String id : ((String) rec.get(e.getKey())).split(",")) {
                for (Map<String, Object> r : coll(str(e.getValue()))) {
                    if (!id.isEmpty() && id.trim().equals(str(r.get("id")))) found.add(new LinkedHashMap<>(r));
                }
            }
            rec.put(e.getKey(), found);
        }
        for (Object o : copies) {
            Map<String, Object> copy = map(o);
            if (copy.get("into") == null) continue;
            for (Object item : list(rec.get(str(copy.get("into"))))) {
                Map<String, Object> it = map(item);
                boolean when = true;
                for (Map.Entry<String, Object> w : map(copy.get("when")).entrySet()) {
                    if (!str(w.getValue()).equals(str(it.get(w.getKey())))) when = false;
                }
                if (when) copy(copy, str(it.get(str(copy.get("from")).split("=")[1])), it, params);
            }
        }
        if (route.get("form") != null) fillForm(map(route.get("form")), params, rec);
        // "entry": {"list": field, "key": "param>entry field", "fields": [params]}: those params written into the entries of
        // the record's list field whose entry field equals the key param
        Map<String, Object> entry = map(route.get("entry"));
        for (Object item : list(rec.get(str(entry.get("list"))))) {
            String[] k = str(entry.get("key")).split(">");
            if (!param(params, k[0]).equals(str(map(item).get(k[1])))) continue;
            for (Object f : list(entry.get("fields"))) map(item).put(str(f), params.get(str(f)));
        }
        expand(list(route.get("expand")), rec);
        renameInner(map(route.get("rename")), rec);
        for (Map.Entry<String, Object> e : map(route.get("names")).entrySet()) {
            Object named = byCode(coll(str(route.get("namesFrom"))), param(params, e.getKey()));
            if (named != null) rec.put(str(e.getValue()), map(named).get("name"));
        }
        for (Map.Entry<String, Object> e : map(route.get("set")).entrySet()) {
            rec.put(e.getKey(), fill(e.getValue(), rec, params, user));
        }
        inc(route, rec);
        // "from": {"collection>field": [fields]} copies those fields of the record whose id the record's field holds
        for (Map.Entry<String, Object> e : map(route.get("from")).entrySet()) {
            String[] spec = e.getKey().split(">");
            for (Map<String, Object> r : coll(spec[0])) {
                if (str(r.get("id")).equals(str(rec.get(spec[1])))) {
                    for (Object f : list(e.getValue())) rec.put(str(f), r.get(str(f)));
                }
            }
        }
        if (route.get("push") != null) push(map(route.get("push")), params, rec, user);
        elapsed(route, rec);
        return rec;
    }

    /**
     * "push": {"param", "by", "kinds": {value: {"into": field or [fields], "from", "as", "group", "set"}}} adds each item of
     * the JSON list in param to the record's list field(s) that the kind named by the item's "by" value gives: the records
     * of "from" whose id is one of the item's comma-joined ids, each as an entry, or with "as" all in one entry under that
     * field (grouped by "group" as the list op groups), each entry with the kind's "set" values.
     */
    private void push(Map<String, Object> push, Map<String, Object> params, Map<String, Object> rec, Map<String, Object> user) {
        for (Object item : items(params.get(str(push.get("param"))))) {
            Map<String, Object> kind = map(map(push.get("kinds")).get(str(map(item).get(str(push.get("by"))))));
            if (kind.isEmpty()) continue;
            List<Object> linked = new ArrayList<>();
            for (String id : str(map(item).get("id")).split(",")) {
                for (Map<String, Object> r : coll(str(kind.get("from")))) {
                    if (!id.trim().isEmpty() && id.trim().equals(str(r.get("id")))) linked.add(new LinkedHashMap<>(r));
                }
            }
            List<Object> entries = kind.get("as") == null ? linked : new ArrayList<>(java.util.Collections.singletonList(
                    new LinkedHashMap<>(java.util.Collections.singletonMap(str(kind.get("as")),
                            kind.get("group") == null ? linked : group(map(kind.get("group")), linked)))));
            for (Object entry : entries) {
                for (Map.Entry<String, Object> e : map(kind.get("set")).entrySet()) map(entry).put(e.getKey(), fill(e.getValue(), rec, params, user));
            }
            for (Object into : kind.get("into") instanceof List ? list(kind.get("into")) : java.util.Collections.singletonList(kind.get("into"))) {
                if (into == null) continue;
                List<Object> target = new ArrayList<>(list(rec.get(str(into))));
                target.addAll(entries);
                rec.put(str(into), target);
            }
        }
    }

    /** "elapsed": {"field": "start field"}: the whole minutes from the record's start time (yyyy-MM-dd HH:mm:ss) to now. */
    private static void elapsed(Map<String, Object> route, Map<String, Object> rec) {
        for (Map.Entry<String, Object> e : map(route.get("elapsed")).entrySet()) {
            try {
                Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(rec.get(str(e.getValue()))));
                rec.put(e.getKey(), String.valueOf((System.currentTimeMillis() - start.getTime()) / 60000));
            } catch (java.text.ParseException ignored) {
                // no start time: no stay
            }
        }
    }

    /** "inc": {"field": n} adds n to the record's number in that field (none counts as 0), kept as text where it was text. */
    private static void inc(Map<String, Object> route, Map<String, Object> rec) {
        for (Map.Entry<String, Object> e : map(route.get("inc")).entrySet()) {
            Object was = rec.get(e.getKey());
            long n = (empty(str(was)) ? 0 : new java.math.BigDecimal(str(was)).longValue()) + ((Number) e.getValue()).longValue();
            rec.put(e.getKey(), was instanceof String ? String.valueOf(n) : (Object) n);
        }
    }

    /**
     * Copies into {@code to} the "fields" of the first record of "from" whose linked field equals {@code value}. With "span":
     * {"param": ["start field", "end field"]}, that record's start and end dates must hold the param's date, and of several
     * such records the one that starts latest is copied.
     */
    private void copy(Map<String, Object> copy, String value, Map<String, Object> to, Map<String, Object> params) {
        String[] from = str(copy.get("from")).split(">");
        String field = from[1].split("=")[0];
        Map<String, Object> linked = null;
        for (Map<String, Object> r : coll(from[0])) {
            if (!str(r.get(field)).equals(value) || !where(copy, r)) continue;
            boolean in = true, later = linked == null;
            for (Map.Entry<String, Object> s : map(copy.get("span")).entrySet()) {
                String date = param(params, s.getKey()), start = str(r.get(str(list(s.getValue()).get(0)))), end = str(r.get(str(list(s.getValue()).get(1))));
                in &= date.compareTo(start) >= 0 && date.substring(0, Math.min(end.length(), date.length())).compareTo(end) <= 0;
                later |= linked != null && start.compareTo(str(linked.get(str(list(s.getValue()).get(0))))) > 0;
            }
            if (in && later) linked = r;
        }
        if (linked == null) return;
        if ("*".equals(copy.get("fields"))) {
            for (Map.Entry<String, Object> e : linked.entrySet()) to.putIfAbsent(e.getKey(), e.getValue());
        } else {
            for (Map.Entry<String, Object> e : map(copy.get("fields")).entrySet()) to.put(e.getKey(), linked.get(str(e.getValue())));
        }
    }

    /** "rename" entries "list.field": "name" rename that field in each entry of the record's list field. */
    private static void renameInner(Map<String, Object> rename, Map<String, Object> rec) {
        for (Map.Entry<String, Object> e : rename.entrySet()) {
            String[] path = e.getKey().split("\\.", 2);
            if (path.length < 2) continue;
            for (Object item : list(rec.get(path[0]))) {
                if (map(item).containsKey(path[1])) map(item).put(str(e.getValue()), map(item).remove(path[1]));
            }
        }
    }

    /**
     * "expand": [{"field": "[list.]field", "from": "coll[>list]", "where", "as": field, "fields": [...], "join": field, "group": {...}}]:
     * a field of comma-joined ids (the record's, or that of each entry of its list) gets beside it, in "as", the records
     * of coll (those with the "where" values) with those ids (or the entries of their list, each with its record's id as pa_id), cut to "fields" where
     * given; with "join", their join field joined by commas instead; with "group", grouped as the option group does.
     */
    private void expand(List<Object> specs, Map<String, Object> rec) {
        for (Object o : specs) {
            Map<String, Object> spec = map(o);
            String[] path = str(spec.get("field")).split("\\.", 2);
            String[] from = str(spec.get("from")).split(">");
            List<Object> holders = path.length > 1 ? list(rec.get(path[0])) : java.util.Collections.singletonList(rec);
            for (Object h : holders) {
                List<Object> found = new ArrayList<>();
                List<String> joined = new ArrayList<>();
                for (String id : str(map(h).get(path[path.length - 1])).split(",")) {
                    for (Map<String, Object> r : coll(from[0])) {
                        if (!where(spec, r)) continue;
                        for (Object e : from.length > 1 ? list(r.get(from[1])) : java.util.Collections.singletonList(r)) {
                            if (id.trim().isEmpty() || !id.trim().equals(str(map(e).get("id")))) continue;
                            Map<String, Object> item = new LinkedHashMap<>();
                            for (Map.Entry<String, Object> f : map(e).entrySet()) {
                                if (spec.get("fields") == null || list(spec.get("fields")).contains(f.getKey())) item.put(f.getKey(), f.getValue());
                            }
                            if (from.length > 1) item.put("pa_id", r.get("id"));
                            found.add(item);
                            joined.add(str(map(e).get(str(spec.get("join")))));
                        }
                    }
                }
                map(h).put(str(spec.get("as")), spec.get("join") != null ? String.join(",", joined)
                        : spec.get("group") != null ? group(map(spec.get("group")), found) : found);
            }
        }
    }

    /**
     * "form": {param, into, from, list, key: "postedField>itemField", value}: values posted in param (a JSON list) fill
     * the matching items of a form whose groups (each with its item list) come from the collection "from" on the
     * first store and from the record's own field "into" afterwards.
     */
    private void fillForm(Map<String, Object> form, Map<String, Object> params, Map<String, Object> rec) {
        Object posted = params.get(str(form.get("param")));
        if (posted == null) return;
        String into = str(form.get("into"));
        Object groups = rec.get(into) instanceof List ? rec.get(into) : coll(str(form.get("from")));
        List<Object> copy = GSON.fromJson(GSON.toJson(groups), new TypeToken<List<Object>>() {}.getType());
        String[] key = str(form.get("key")).split(">");
        String value = str(form.get("value"));
        for (Object p : items(posted)) {
            for (Object g : copy) {
                for (Object item : list(map(g).get(str(form.get("list"))))) {
                    if (str(map(item).get(key[1])).equals(str(map(p).get(key[0])))) map(item).put(value, map(p).get(value));
                }
            }
        }
        rec.put(into, copy);
    }

    /** The first object in a tree of lists and maps whose "code" is this code (a code list: provinces, cities...). */
    private static Object byCode(Object tree, String code) {
        if (empty(code)) return null;
        if (tree instanceof Map && code.equals(str(((Map<?, ?>) tree).get("code")))) return tree;
        Collection<?> children = tree instanceof Map ? ((Map<?, ?>) tree).values() : tree instanceof Collection ? (Collection<?>) tree : null;
        if (children == null) return null;
        for (Object child : children) {
            Object found = byCode(child, code);
            if (found != null) return found;
        }
        return null;
    }

    private Map<String, Object> fields(Map<String, Object> route, Map<String, Object> params) {
        Map<String, Object> out = new LinkedHashMap<>();
        String[] key = key(route);
        List<Object> skip = skipped(route);
        Map<String, Object> rename = map(route.get("rename"));
        for (Map.Entry<String, Object> e : params.entrySet()) {
            String p = e.getKey();
            if (skip.contains(p) || p.equals(route.get("each")) || "code".equals(p) && route.get("code") != null) continue;
            if (e.getValue() == null) continue;
            Object v = e.getValue();
            if (key != null && p.equals(key[0])) {
                // a key that names a record field (not the record's id) is kept under that field
                if (!key[1].equals("id")) out.put(key[1], v);
                continue;
            }
            // "parse": params sent as JSON text that the beans read back as lists or objects
            if (list(route.get("parse")).contains(p) && v instanceof String && ((String) v).trim().matches("(?s)^[\\[{].*")) {
                v = GSON.fromJson((String) v, Object.class);
            }
            // "split": {"param": "[field>]name"} keeps a comma-joined param as a list of {name: part}, under field if given
            if (map(route.get("split")).containsKey(p) && v instanceof String) {
                String[] to = str(map(route.get("split")).get(p)).split(">");
                List<Object> parts = new ArrayList<>();
                for (String part : ((String) v).split(",")) {
                    if (!part.isEmpty()) parts.add(new LinkedHashMap<>(java.util.Collections.singletonMap(to[to.length - 1], part)));
                }
                v = parts;
                if (to.length > 1) {
                    out.put(to[0], parts);
                    continue;
                }
            }
            // "pluck": {"param": "field"}: a list of records sent where the reader wants the list of one field
            if (map(route.get("pluck")).containsKey(p) && v instanceof List) {
                List<Object> values = new ArrayList<>();
                for (Object o : (List<?>) v) values.add(map(o).get(str(map(route.get("pluck")).get(p))));
                v = values;
            }
            // "map": {"param": {"sent value": "stored value"}} where the two codes differ
            Map<String, Object> codes = map(map(route.get("map")).get(p));
            if (codes.containsKey(str(v))) v = codes.get(str(v));
            out.put(rename.containsKey(p) ? str(rename.get(p)) : p, v);
        }
        return out;
    }

    /** "$id", "$now", "$today", "$user.<field>", "$param.<name>" and "$rec.<field>" in a "set" value. */
    private static Object fill(Object value, Map<String, Object> rec, Map<String, Object> params, Map<String, Object> user) {
        if (!(value instanceof String) || !((String) value).contains("$")) return value;
        String s = (String) value;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$(id|now|today|month|user\\.\\w+|param\\.\\w+|rec\\.\\w+)").matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String name = m.group(1);
            String v;
            if (name.equals("id")) v = str(rec.get("id"));
            else if (name.equals("now")) v = now("yyyy-MM-dd HH:mm:ss");
            else if (name.equals("today")) v = now("yyyy-MM-dd");
            else if (name.equals("month")) v = now("yyyy-MM");
            else if (name.startsWith("user.")) v = user == null ? "" : str(user.get(name.substring(5)));
            else if (name.startsWith("param.")) v = str(params.get(name.substring(6)));
            else v = str(rec.get(name.substring(4)));
            m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(v));
        }
        m.appendTail(out);
        return out.toString();
    }

    private List<Object> skipped(Map<String, Object> route) {
        List<Object> skip = new ArrayList<>(list(conf.get("ignore")));
        skip.addAll(list(route.get("ignore")));
        return skip;
    }

    /** A copy of the reply data without the fields that are never sent (passwords). */
    private Object visible(Object data) {
        if (data instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                if (!list(conf.get("hidden")).contains(str(e.getKey()))) out.put(str(e.getKey()), visible(e.getValue()));
            }
            return out;
        }
        if (data instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) data) out.add(visible(o));
            return out;
        }
        return data;
    }

    private List<Map<String, Object>> coll(String name) {
        Map<String, Object> view = map(map(conf.get("views")).get(name));
        return view.isEmpty() ? records.computeIfAbsent(name, k -> new ArrayList<>()) : view(view);
    }

    /**
     * "views": {"name": spec}: a collection that is not stored but made afresh on each read, from the records of the spec's
     * "of" (with its "where" values) that "join" gives a list field and "among" keeps the entries of, as a route's options
     * do: the entries of that list ("flatten", see flatten()), each with the spec's "counts" (see counts()).
     */
    private List<Map<String, Object>> view(Map<String, Object> spec) {
        Map<String, Object> none = new HashMap<>();
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> r : select(spec, none, coll(str(spec.get("of"))), null, false)) {
            found.add(among(spec, join(spec, r, none, null), none, null));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : flatten(map(spec.get("flatten")), none, found)) out.add(counts(spec, map(o), none, null));
        return out;
    }

    private Failure notFound(Map<String, Object> route) {
        return new Failure(route.containsKey("empty") ? str(route.get("empty")) : message("notFound"));
    }

    private Map<String, Object> error(String msg) {
        return reply(str(map(conf.get("codes")).get("error")), msg, null);
    }

    private static Map<String, Object> reply(String status, String msg, Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", status);
        out.put("msg", msg);
        out.put("data", data);
        return out;
    }

    private String message(String name) {
        return str(map(conf.get("messages")).get(name));
    }

    private static final class Empty {
    }

    private static final class Failure {
        final String msg;

        Failure(String msg) {
            this.msg = msg;
        }
    }

    // ---------------------------------------------------------------- small helpers

    /** A param as text; arrays and objects (sent by upJson) come back as their JSON. */
    private static String param(Map<String, Object> params, String name) {
        Object v = params.get(name);
        if (v == null) return "";
        return v instanceof String ? (String) v : v instanceof Number ? str(v) : GSON.toJson(v);
    }

    /** The records in a param that holds a JSON array (as an array, or as text). */
    private static List<Object> items(Object value) {
        if (value instanceof List) return new ArrayList<>((List<?>) value);
        if (value instanceof String && ((String) value).trim().startsWith("[")) {
            return GSON.fromJson((String) value, new TypeToken<List<Object>>() {}.getType());
        }
        return new ArrayList<>();
    }

    private static Map<String, Object> without(Map<String, Object> route, String name) {
        Map<String, Object> out = new HashMap<>(route);
        out.remove(name);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
