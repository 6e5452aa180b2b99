// Part of the stand-in for the school's server: one request as the handlers see it.
package schoolserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Request {
    public final SchoolServer server;
    public final HttpExchange exchange;
    /** Path parameters of the matched route. */
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> query;
    /** The session's user (null outside /api/v1/). */
    public ObjectNode user;
    /** The answer's status; a handler may change it (e.g. 201). */
    public int status = 200;
    private byte[] body;

    Request(SchoolServer server, HttpExchange exchange) {
        this.server = server;
        this.exchange = exchange;
        this.query = decode(exchange.getRequestURI().getRawQuery());
    }

    public String role() {
        return user.path("role").asText();
    }

    public long userId() {
        return user.path("id").asLong();
    }

    public String param(String name) {
        return params.get(name);
    }

    public String query(String name) {
        return query.get(name);
    }

    public int intQuery(String name, int fallback) {
        String v = query.get(name);
        return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
    }

    public byte[] body() {
        try {
            if (body == null) body = exchange.getRequestBody().readAllBytes();
            return body;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public JsonNode json() throws IOException {
        return SchoolServer.JSON.readTree(body());
    }

    /** An application/x-www-form-urlencoded body. */
    public Map<String, String> form() {
        return decode(new String(body(), StandardCharsets.UTF_8));
    }

    /** One part of a multipart/form-data body; a file's part has a file name. */
    public record Part(String name, String fileName, String contentType, byte[] data) {
        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public boolean isMultipart() {
        return String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/form-data");
    }

    /** A multipart/form-data body's parts, in order. */
    public List<Part> parts() {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so files survive the split unchanged.
        String body = new String(body(), StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        for (String chunk : body.split(Pattern.quote(boundary))) {
            int headersEnd = chunk.indexOf("\r\n\r\n");
            if (headersEnd < 0) continue;
            String headers = chunk.substring(0, headersEnd);
            byte[] data = chunk.substring(headersEnd + 4, chunk.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher partType = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            parts.add(new Part(header(headers, "name"), header(headers, "filename"), partType.find() ? partType.group(1) : null, data));
        }
        return parts;
    }

    /** The multipart fields (parts without a file), by name. */
    public Map<String, String> fields() {
        Map<String, String> fields = new HashMap<>();
        for (Part p : parts()) if (p.fileName() == null) fields.put(p.name(), p.text());
        return fields;
    }

    private static String header(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** The `page` (1-based) of `limit` items; without a limit, all of them. */
    public <T> List<T> page(List<T> all) {
        int limit = intQuery("limit", 0), page = Math.max(1, intQuery("page", 1));
        if (limit <= 0) return all;
        int from = Math.min(all.size(), (page - 1) * limit);
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    /**
     * The classroom a role-scoped call is about: a teacher's `classroom_id` (one of theirs), a
     * parent's `student_id` (one of their children) → that child's classroom, a student's own.
     * 403 when the id is not the user's; null when the student has no classroom.
     */
    public ObjectNode classroom() {
        switch (role()) {
            case "teacher": {
                String id = query("classroom_id");
                if (id == null || !SchoolServer.teacherClassroomIds(user).stream().map(String::valueOf).toList().contains(id))
                    throw new SchoolServer.HttpError(403, "Not your classroom.");
                return server.find("classrooms", Long.parseLong(id));
            }
            case "parent":
                return server.classroomOf(childId());
            default:
                return server.classroomOf(userId());
        }
    }

    /**
     * A parent's `student_id`, which must be one of their children (else 403); a parent without a
     * child names none and is answered as for a child with nothing (-1, in no classroom).
     */
    public long childId() {
        String id = query("student_id");
        if (id == null && user.path("children").isEmpty()) return -1;
        if (id == null || !SchoolServer.ids(user.get("children")).stream().map(String::valueOf).toList().contains(id))
            throw new SchoolServer.HttpError(403, "Not your child.");
        return Long.parseLong(id);
    }

    private static Map<String, String> decode(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
