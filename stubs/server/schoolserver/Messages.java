// Part of the stand-in for the school's server: messages between users, their threads and replies,
// and the recipients and templates a sender chooses from.
package schoolserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static schoolserver.SchoolServer.JSON;

/**
 * Answers in the shapes StudentsInClassroomResponseDeserializer, TeachersMessageResponse,
 * TemplateResponse, MessagesSentResponse and MessagesThreadResponse read; Home's inbox adds
 * {@link #received}. A sent message is kept in "messages" with its "recipients"
 * ([{"user_id", "student_id"}]: a parent is reached about a child, a student or teacher about
 * themselves) and its "replies".
 */
final class Messages {
    private Messages() {}

    /** The audience entry that stands for the school's administration. */
    private static final String ADMIN = "admin";

    static void register(SchoolServer s) {
        s.route("GET", "/api/v1/teacher/students", Messages::students);
        s.route("GET", "/api/v1/teacher/templates", Messages::templates);
        s.route("GET", "/api/v1/parent/audience", Messages::audience);
        s.route("GET", "/api/v1/student/audience", Messages::audience);
        for (String role : SchoolServer.ROLES) {
            s.route("POST", "/api/v1/" + role + "/messages", Messages::send);
            s.route("GET", "/api/v1/" + role + "/messages/sent", Messages::sent);
            // After Home's ".../messages/inbox", which would match too.
            s.route("GET", "/api/v1/" + role + "/messages/{id}", Messages::thread);
        }
        s.route("POST", "/api/v1/messages/{id}/reply", Messages::reply);
    }

    /**
     * The classroom's students a message reaches with the send-to flags: to parents only, the
     * students who have one (their names as "position"); with neither flag, all of them, with
     * their place in the classroom as "position" (the students screen lists them so).
     */
    static Object students(Request r) {
        boolean toParent = flag(r.query("send_to_parent")), toStudent = flag(r.query("send_to_student"));
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("students");
        List<Long> ids = SchoolServer.ids(r.classroom().get("student_ids"));
        for (int i = 0; i < ids.size(); i++) {
            List<ObjectNode> parents = parentsOf(r.server, ids.get(i));
            if (toParent && !toStudent && parents.isEmpty()) continue;
            ObjectNode student = entry(r.server.find("users", ids.get(i)));
            student.put("position", toParent ? parents.stream().map(SchoolServer::fullName).collect(Collectors.joining(", ")) : String.valueOf(i + 1));
            list.add(student);
        }
        return out;
    }

    /** The templates that suit every chosen kind of recipient. */
    static Object templates(Request r) {
        boolean toParent = flag(r.query("send_to_parent")), toStudent = flag(r.query("send_to_student"));
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("templates");
        r.server.list("message_templates")
                .filter(t -> (!toParent || t.path("to_parent").asBoolean()) && (!toStudent || t.path("to_student").asBoolean()))
                .forEach(t -> list.addObject().put("id", t.path("id").asText()).put("text", t.path("text").asText()));
        return out;
    }

    /** Whom a parent (about the selected child) or a student may write to, as the classroom's settings allow. */
    static Object audience(Request r) {
        ObjectNode classroom = r.classroom();
        JsonNode settings = r.server.settings(classroom);
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("audience");
        if (classroom != null && settings.path(r.role() + "_send_message_to_teacher").asBoolean())
            teachersOf(r.server, classroom.path("id").asLong()).forEach(list::add);
        if (settings.path(r.role() + "_send_message_to_admin").asBoolean()) {
            String school = r.server.state.path("school").path("name").asText();
            list.addObject().put("id", ADMIN).put("name", school).put("initials", school.substring(0, 1)).put("position", "Administration");
        }
        return out;
    }

    /**
     * A new message, form fields or multipart with files in "attachments[]". A teacher sends to
     * students of one of their classrooms ("user_ids[]", "-1" for all) for their parents and/or
     * themselves, a template's text or free text; a parent or student to one teacher ("user_id") or
     * the administration.
     */
    static Object send(Request r) {
        Body b = new Body(r);
        ObjectNode m = JSON.createObjectNode();
        long id = r.server.list("messages").mapToLong(n -> n.path("id").asLong()).max().orElse(0) + 1;
        m.put("id", id);
        m.put("announcement", false);
        m.put("sender_id", r.userId());
        ArrayNode recipients = m.putArray("recipients");
        String text = b.first("text_message");
        if (r.role().equals("teacher")) {
            long classroomId = Long.parseLong(b.first("classroom_id"));
            if (!SchoolServer.teacherClassroomIds(r.user).contains(classroomId)) throw new SchoolServer.HttpError(403, "Not your classroom.");
            List<Long> students = SchoolServer.ids(r.server.find("classrooms", classroomId).get("student_ids"));
            List<String> ids = b.all("user_ids[]");
            boolean toParent = flag(b.first("send_to_parent")), toStudent = flag(b.first("send_to_student"));
            for (long student : ids.equals(List.of("-1")) ? students : ids.stream().map(Long::parseLong).toList()) {
                if (!students.contains(student)) throw new SchoolServer.HttpError(422, "Not a student of this classroom.");
                if (toParent) parentsOf(r.server, student).forEach(p -> to(recipients, p.path("id").asLong(), student));
                if (toStudent) to(recipients, student, student);
            }
            if (!flag(b.first("is_free_text"))) {
                ObjectNode template = b.first("template_id") == null ? null : r.server.find("message_templates", Long.parseLong(b.first("template_id")));
                if (template == null) throw new SchoolServer.HttpError(422, "Choose a template.");
                text = template.path("text").asText();
            }
            ids.forEach(m.putArray("audience_ids")::add);
            m.put("classroom_id", classroomId);
            m.put("subject_id", Long.parseLong(b.first("subject_id")));
            m.put("receiver_can_reply", flag(b.first("receiver_can_reply")));
        } else {
            ObjectNode classroom = r.classroom();
            long about = r.role().equals("parent") ? r.childId() : r.userId();
            if (flag(b.first("send_to_admin"))) m.put("to_admin", true);
            else if (classroom != null && teachersOf(r.server, classroom.path("id").asLong()).anyMatch(t -> t.path("id").asText().equals(b.first("user_id"))))
                to(recipients, Long.parseLong(b.first("user_id")), about);
            if (classroom != null) m.put("classroom_id", classroom.path("id").asLong());
            m.put("student_id", about);
            m.put("receiver_can_reply", true);
        }
        if (recipients.isEmpty() && !m.has("to_admin")) throw new SchoolServer.HttpError(422, "The message reaches no one.");
        if ((text == null || text.isBlank()) && b.files.isEmpty()) throw new SchoolServer.HttpError(422, "Write a message.");
        if (b.first("topic") != null) m.put("topic", b.first("topic"));
        m.put("message", text);
        m.put("created_at", OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS).toString());
        m.set("attachments", attachments(r, b, "/uploads/messages/" + id + "/"));
        m.putArray("replies");
        ((ArrayNode) r.server.state.get("messages")).add(m);
        r.status = 201;
        return null;
    }

    /** A reply joins the thread of a message the user can see and may answer. */
    static Object reply(Request r) {
        ObjectNode m = visible(r, r.param("id"));
        if (!canReply(r, m)) throw new SchoolServer.HttpError(403, "This message takes no replies.");
        Body b = new Body(r);
        ArrayNode replies = m.has("replies") ? (ArrayNode) m.get("replies") : m.putArray("replies");
        int number = replies.size() + 1;
        ObjectNode reply = JSON.createObjectNode();
        reply.put("id", number);
        reply.put("sender_id", r.userId());
        reply.put("message", b.first("text_message"));
        reply.put("created_at", OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS).toString());
        reply.set("attachments", attachments(r, b, "/uploads/messages/" + m.path("id").asLong() + "/replies/" + number + "/"));
        replies.add(reply);
        r.status = 201;
        return null;
    }

    /**
     * What the user sent (a parent: about the selected child; a teacher: in the selected classroom and subject), newest first, paged,
     * each with its "recipient_names".
     */
    static Object sent(Request r) {
        boolean teacher = r.role().equals("teacher");
        long classroom = teacher ? r.classroom().path("id").asLong() : -1;
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("messages");
        r.page(r.server.list("messages").filter(m -> isSender(r, m))
                .filter(m -> !teacher || m.path("classroom_id").asLong() == classroom && m.path("subject_id").asText().equals(r.query("subject_id")))
                .sorted(Comparator.comparing((ObjectNode m) -> m.path("id").asLong()).reversed()).toList())
                .forEach(m -> list.add(item(r, m).put("recipient_names", recipientNames(r.server, m))));
        return out;
    }

    /** A message and its replies, oldest first, and whether the user may reply. */
    static Object thread(Request r) {
        ObjectNode m = visible(r, r.param("id"));
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("messages");
        list.add(item(r, m));
        m.path("replies").forEach(reply -> list.add(item(r, reply)));
        out.put("can_reply", canReply(r, m));
        return out;
    }

    /** Messages sent to the request's user (a parent's: about the selected child; a teacher's: in the selected classroom). */
    static Stream<ObjectNode> received(Request r) {
        boolean teacher = r.role().equals("teacher");
        long classroom = teacher ? r.classroom().path("id").asLong() : -1;
        return r.server.list("messages").filter(m -> isRecipient(r, m) && (!teacher || m.path("classroom_id").asLong() == classroom));
    }

    private static boolean isRecipient(Request r, JsonNode m) {
        for (JsonNode to : m.path("recipients"))
            if (to.path("user_id").asLong() == r.userId() && (!r.role().equals("parent") || to.path("student_id").asLong() == r.childId())) return true;
        return false;
    }

    private static boolean isSender(Request r, JsonNode m) {
        return m.path("sender_id").asLong() == r.userId() && (!r.role().equals("parent") || m.path("student_id").asLong() == r.childId());
    }

    /** The message with this id if the user sent or received it, or it went to their classroom; else 404. */
    private static ObjectNode visible(Request r, String id) {
        ObjectNode m = r.server.find("messages", Long.parseLong(id));
        if (m == null || !(isSender(r, m) || isRecipient(r, m) || m.has("classroom_ids") && r.classroom() != null
                && SchoolServer.ids(m.get("classroom_ids")).contains(r.classroom().path("id").asLong())))
            throw new SchoolServer.HttpError(404, "Not found");
        return m;
    }

    /** Announcements take no replies; other messages take their sender's, and the receivers' when the sender allowed it. */
    private static boolean canReply(Request r, JsonNode m) {
        return !m.path("announcement").asBoolean() && (isSender(r, m) || m.path("receiver_can_reply").asBoolean());
    }

    /** A message or reply as the inbox lists it (MessagesInboxResponse's keys); files from their full address. */
    static ObjectNode item(Request r, JsonNode m) {
        String host = "http://" + r.exchange.getRequestHeaders().getFirst("Host");
        ObjectNode j = JSON.createObjectNode();
        j.put("id", m.path("id").asInt());
        for (String key : new String[]{"topic", "message", "created_at"}) if (m.hasNonNull(key)) j.set(key, m.get(key));
        j.put("sender_name", SchoolServer.fullName(r.server.find("users", m.path("sender_id").asLong())));
        ArrayNode attachments = j.putArray("attachments");
        for (JsonNode a : m.path("attachments")) {
            ObjectNode copy = a.deepCopy();
            if (a.has("url")) copy.put("url", host + a.path("url").asText());
            attachments.add(copy);
        }
        return j;
    }

    /** The body's link (as a link attachment) and files, the files kept under [folder]. */
    private static ArrayNode attachments(Request r, Body b, String folder) {
        ArrayNode out = JSON.createArrayNode();
        String link = b.first("link");
        if (link != null && !link.isBlank())
            out.addObject().put("id", 1).put("name", link).put("content_type", "link").put("is_link", true);
        for (Request.Part file : b.files) {
            out.addObject().put("id", out.size() + 1).put("name", file.fileName()).put("url", r.server.store(folder, file))
                    .put("content_type", file.contentType());
        }
        return out;
    }

    /** A teacher of the classroom as an audience entry, their subjects there as "position". */
    private static Stream<ObjectNode> teachersOf(SchoolServer s, long classroomId) {
        return s.users().filter(u -> u.path("role").asText().equals("teacher")).flatMap(t -> {
            for (JsonNode c : t.path("classrooms"))
                if (c.path("id").asLong() == classroomId)
                    return Stream.of(entry(t).put("position", SchoolServer.ids(c.get("subject_ids")).stream()
                            .map(id -> s.find("subjects", id).path("name").asText()).collect(Collectors.joining(", "))));
            return Stream.empty();
        });
    }

    /** Whom a message reaches, each once: users by name, and the school for the administration. */
    private static String recipientNames(SchoolServer s, JsonNode m) {
        List<String> names = new ArrayList<>();
        for (JsonNode to : m.path("recipients")) {
            String name = SchoolServer.fullName(s.find("users", to.path("user_id").asLong()));
            if (!names.contains(name)) names.add(name);
        }
        if (m.path("to_admin").asBoolean()) names.add(s.state.path("school").path("name").asText());
        return String.join(", ", names);
    }

    private static List<ObjectNode> parentsOf(SchoolServer s, long studentId) {
        return s.users().filter(u -> SchoolServer.ids(u.get("children")).contains(studentId)).toList();
    }

    private static ObjectNode entry(JsonNode user) {
        return JSON.createObjectNode().put("id", user.path("id").asText()).put("name", SchoolServer.fullName(user))
                .put("initials", user.path("first_name").asText().substring(0, 1) + user.path("last_name").asText().substring(0, 1));
    }

    private static void to(ArrayNode recipients, long userId, long studentId) {
        recipients.addObject().put("user_id", userId).put("student_id", studentId);
    }

    private static boolean flag(String value) {
        return Boolean.parseBoolean(value);
    }

    /** A form or multipart body: its text fields (a field may repeat, as "user_ids[]") and its files. */
    private static final class Body {
        final Map<String, List<String>> fields = new HashMap<>();
        final List<Request.Part> files = new ArrayList<>();

        Body(Request r) {
            if (r.isMultipart()) {
                for (Request.Part part : r.parts()) if (part.fileName() == null) add(part.name(), part.text()); else files.add(part);
            } else for (String pair : new String(r.body(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) add(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private void add(String name, String value) {
            fields.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        List<String> all(String name) {
            return fields.getOrDefault(name, List.of());
        }

        String first(String name) {
            return all(name).isEmpty() ? null : all(name).get(0);
        }
    }
}
