// Stands in for the school's server (the real one can't be had): a small in-memory HTTP server for tests and local runs.
package schoolserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * State is the data file's JSON tree, held in memory; handlers read and change it. Each app area
 * registers its routes in its own class (see {@link #AREAS}).
 */
public class SchoolServer {
    public static final ObjectMapper JSON = new ObjectMapper();
    public static final List<String> ROLES = List.of("teacher", "parent", "student");
    private static final List<java.util.function.Consumer<SchoolServer>> AREAS = List.of(Account::register, Gallery::register,
            Files::register, Home::register, AccountArea::register, Homework::register, Messages::register, Payments::register);

    /** A seeded user's auth headers. */
    public static final class Session {
        public final String accessToken, uid, client;

        Session(JsonNode s) {
            accessToken = s.path("access-token").asText();
            uid = s.path("uid").asText();
            client = s.path("client").asText();
        }
    }

    /** Thrown by a handler to answer {"errors":[message]} with this status. */
    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Returns the JSON answer (any Jackson-serialisable value), or null for an empty body. */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** An answer that is not JSON and says its type (a page). */
    public record Raw(String contentType, byte[] bytes) {}

    private record Route(String method, Pattern pattern, List<String> names, Handler handler) {}

    public final ObjectNode state;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    private SchoolServer(ObjectNode state) {
        this.state = state;
    }

    public static SchoolServer start(int port, Path dataFile) throws IOException {
        SchoolServer s = new SchoolServer((ObjectNode) JSON.readTree(dataFile.toFile()));
        AREAS.forEach(area -> area.accept(s));
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public Session session(String login) {
        return new Session(users().filter(u -> login.equals(u.path("login").asText())).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No user " + login)).get("session"));
    }

    /** Adds a route; a path segment "{name}" matches anything and is read with {@link Request#param}. */
    public void route(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        while (m.find()) names.add(m.group(1));
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)")), names, handler));
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        Object body;
        int status;
        try {
            Request r = new Request(this, ex);
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/v1/")) {
                r.user = userBySession(ex.getRequestHeaders().getFirst("access-token"),
                        ex.getRequestHeaders().getFirst("uid"), ex.getRequestHeaders().getFirst("client"));
                if (r.user == null) throw new HttpError(401, "Authorized users only.");
                String prefix = path.split("/")[3];
                if (ROLES.contains(prefix) && !prefix.equals(r.role()))
                    throw new HttpError(403, "Only a " + prefix + " can do this.");
            }
            Route route = null;
            Matcher m = null;
            for (Route candidate : routes) {
                m = candidate.pattern.matcher(path);
                if (candidate.method.equals(ex.getRequestMethod()) && m.matches()) { route = candidate; break; }
            }
            if (route == null) throw new HttpError(404, "Not found");
            for (int i = 0; i < route.names.size(); i++) r.params.put(route.names.get(i), m.group(i + 1));
            body = route.handler.handle(r);
            status = r.status;
        } catch (HttpError e) {
            status = e.status;
            body = errors(e.getMessage());
        } catch (Exception e) {
            status = 500;
            body = errors(String.valueOf(e));
        }
        // A byte[] answer is a file, sent as it is; a Raw one (a page) says its type
        byte[] bytes = body == null ? new byte[0] : body instanceof byte[] file ? file : body instanceof Raw raw ? raw.bytes() : JSON.writeValueAsBytes(body);
        ex.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "application/octet-stream"
                : body instanceof Raw raw ? raw.contentType() : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static Map<String, List<String>> errors(String message) {
        return Map.of("errors", List.of(message));
    }

    private ObjectNode userBySession(String token, String uid, String client) {
        return users().filter(u -> {
            Session s = new Session(u.get("session"));
            return s.accessToken.equals(token) && s.uid.equals(uid) && s.client.equals(client);
        }).findFirst().orElse(null);
    }

    // ---- state helpers shared by the areas ----

    /** The objects of a top-level array of the state ("users", "classrooms", "albums", ...). */
    public Stream<ObjectNode> list(String name) {
        return StreamSupport.stream(state.path(name).spliterator(), false).map(n -> (ObjectNode) n);
    }

    public Stream<ObjectNode> users() {
        return list("users");
    }

    /** Keeps an uploaded file in the state's "uploads" (served at its path, see Files) and gives that path. */
    public String store(String area, long id, Request.Part file) {
        return store("/uploads/" + area + "/" + id + "/", file);
    }

    /** The same, under [folder] (ending in "/"). */
    public String store(String folder, Request.Part file) {
        String path = folder + file.fileName();
        (state.has("uploads") ? (ObjectNode) state.get("uploads") : state.putObject("uploads")).put(path, file.data());
        return path;
    }

    /** The next free id in a top-level array of the state. */
    public long nextId(String list) {
        return list(list).mapToLong(n -> n.path("id").asLong()).max().orElse(0) + 1;
    }

    public ObjectNode find(String list, long id) {
        return list(list).filter(n -> n.path("id").asLong() == id).findFirst().orElse(null);
    }

    /** The ids in an array of numbers (missing array → empty). */
    public static List<Long> ids(JsonNode array) {
        List<Long> ids = new ArrayList<>();
        if (array != null) array.forEach(n -> ids.add(n.asLong()));
        return ids;
    }

    /** The classroom whose "student_ids" holds this student, or null. */
    public ObjectNode classroomOf(long studentId) {
        return list("classrooms").filter(c -> ids(c.get("student_ids")).contains(studentId)).findFirst().orElse(null);
    }

    /** A teacher's classrooms as in the data: [{"id", "subject_ids"}]. */
    public static List<Long> teacherClassroomIds(JsonNode teacher) {
        List<Long> ids = new ArrayList<>();
        teacher.path("classrooms").forEach(c -> ids.add(c.path("id").asLong()));
        return ids;
    }

    public static String fullName(JsonNode user) {
        return user.path("first_name").asText() + " " + user.path("last_name").asText();
    }

    /** One more unread item of [module] for a classroom's students and, per child, their parents. */
    public void notifyClassroom(long classroomId, String module) {
        ObjectNode classroom = find("classrooms", classroomId);
        if (classroom == null) return;
        for (long studentId : ids(classroom.get("student_ids"))) {
            raise(studentId, null, module);
            users().filter(u -> ids(u.get("children")).contains(studentId)).forEach(p -> raise(p.path("id").asLong(), studentId, module));
        }
    }

    private void raise(long userId, Long studentId, String module) {
        ObjectNode entry = list("notification_counts")
                .filter(e -> e.path("user_id").asLong() == userId && (studentId == null ? !e.has("student_id") : e.path("student_id").asLong() == studentId))
                .findFirst().orElseGet(() -> {
                    ObjectNode e = state.withArray("notification_counts").addObject().put("user_id", userId);
                    if (studentId != null) e.put("student_id", studentId);
                    return e;
                });
        ObjectNode counts = entry.has("counts") ? (ObjectNode) entry.get("counts") : entry.putObject("counts");
        counts.put(module, counts.path(module).asInt() + 1);
    }

    /** A classroom's (or a teacher's) settings, else the school's. */
    public JsonNode settings(JsonNode classroom) {
        return classroom != null && classroom.has("settings") ? classroom.get("settings") : state.path("school").path("settings");
    }

    public static void main(String[] args) throws IOException {
        SchoolServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 3000,
                Path.of(args.length > 1 ? args[1] : "stubs/server/school.json"));
        System.out.println("School server at " + s.url());
    }
}
