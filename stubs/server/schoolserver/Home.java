// Part of the stand-in for the school's server: the home dashboard (homework, announcements, files,
// assessments, events, notification counts).
package schoolserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import static schoolserver.SchoolServer.JSON;

/**
 * Answers in the shapes HomeworkParser, MessagesInboxResponse, DocumentsResponse,
 * TeacherExamParser (+ ParseExamSubmissions), EventsResponse and NotificationCountResponseDeserializer
 * read. Everything is scoped to the request's classroom (see Request.classroom).
 */
final class Home {
    private Home() {}

    private static final int LATEST = 5;
    private static final List<String> MODULES = List.of("Homework", "SubjectHomework", "Documents", "Quizzes", "Assignments",
            "Gallery", "Votes", "Notifications", "Messages", "Vacations", "Events", "Violations", "Grades", "Fees");

    static void register(SchoolServer s) {
        for (String role : SchoolServer.ROLES) {
            String p = "/api/v1/" + role;
            s.route("GET", p + "/homeworks/latest", r -> homeworks(r, "homeworks", homework(r, "image")
                    .sorted(newest("available_from")).limit(LATEST)));
            s.route("GET", p + "/homeworks", r -> {
                long lastId = r.query("last_id") == null ? Long.MAX_VALUE : Long.parseLong(r.query("last_id"));
                return homeworks(r, "homeworks", homework(r, "image").filter(h -> h.path("id").asLong() < lastId)
                        .sorted(Comparator.comparing((ObjectNode h) -> h.path("id").asLong()).reversed()).limit(r.intQuery("limit", 10)));
            });
            s.route("GET", p + "/subject_homeworks/latest", r -> homeworks(r, "subject_homeworks", role.equals("teacher")
                    ? bySubject(r).sorted(newest("available_from")).limit(LATEST)
                    // A student's due homework: not yet due, soonest first.
                    : homework(r, "subject").filter(h -> time(h, "due_date").isAfter(OffsetDateTime.now()))
                    .sorted(Comparator.comparing((ObjectNode h) -> time(h, "due_date")))));
            s.route("GET", p + "/subject_homeworks", r -> homeworks(r, "subject_homeworks", bySubject(r)
                    .filter(h -> r.query("last_date") == null || time(h, "due_date").isBefore(OffsetDateTime.parse(r.query("last_date"))))
                    .sorted(newest("due_date")).limit(r.intQuery("limit", 10))));
            s.route("GET", p + "/messages/inbox", Home::announcements);
            s.route("GET", p + "/documents/latest", r -> {
                ObjectNode out = JSON.createObjectNode();
                ArrayNode list = out.putArray("documents");
                // As the files screen shows them; a student sees a file once it is available.
                inClassroom(r, "documents")
                        .filter(d -> role.equals("teacher") || !d.has("available_from") || time(d, "available_from").isBefore(OffsetDateTime.now()))
                        .sorted(newest("created_at")).limit(LATEST).forEach(d -> list.add(Files.document(r.server, d)));
                return out;
            });
            s.route("GET", p + "/assessments/latest", Home::assessments);
            s.route("GET", p + "/events/upcoming", r -> {
                ObjectNode out = JSON.createObjectNode();
                ArrayNode list = out.putArray("events");
                inClassroom(r, "events").filter(e -> !LocalDate.parse(e.path("date").asText()).isBefore(LocalDate.now()))
                        .sorted(Comparator.comparing((ObjectNode e) -> e.path("date").asText()))
                        .forEach(e -> list.addObject().put("id", e.path("id").asInt()).put("title", e.path("title").asText())
                                .put("date", e.path("date").asText()));
                return out;
            });
        }
        s.route("GET", "/api/v1/teacher/subject_homeworks/{id}", r -> {
            ObjectNode out = JSON.createObjectNode();
            out.set("subject_homework", homework(r, teacherHomework(r)));
            return out;
        });
        s.route("DELETE", "/api/v1/teacher/subject_homeworks/{id}", r -> {
            ObjectNode h = teacherHomework(r);
            ArrayNode all = (ArrayNode) r.server.state.get("homeworks");
            for (int i = 0; i < all.size(); i++) if (all.get(i) == h) all.remove(i);
            return null;
        });
        s.route("GET", "/api/v1/notifications/count", Home::notificationCount);
    }

    // ---- homework ----

    /** The homework of the request's classroom of one kind ("image" per class, or per "subject"). */
    private static Stream<ObjectNode> homework(Request r, String kind) {
        long classroom = classroomId(r);
        return r.server.list("homeworks").filter(h -> h.path("classroom_id").asLong() == classroom && h.path("kind").asText().equals(kind));
    }

    /** Subject homework; a teacher's is always of their `subject_id`, a student's only when one is asked for. */
    private static Stream<ObjectNode> bySubject(Request r) {
        String subject = r.query("subject_id");
        return homework(r, "subject").filter(h -> subject == null || subject.isEmpty() || h.path("subject_id").asText().equals(subject));
    }

    private static ObjectNode teacherHomework(Request r) {
        long classroom = classroomId(r);
        ObjectNode h = r.server.find("homeworks", Long.parseLong(r.param("id")));
        if (h == null || h.path("classroom_id").asLong() != classroom || !h.path("kind").asText().equals("subject"))
            throw new SchoolServer.HttpError(404, "Not found");
        return h;
    }

    private static ObjectNode homeworks(Request r, String key, Stream<ObjectNode> list) {
        ObjectNode out = JSON.createObjectNode();
        ArrayNode array = out.putArray(key);
        list.forEach(h -> array.add(homework(r, h)));
        return out;
    }

    /** A homework as the app reads it; a student (or a parent's child) also gets what they submitted, if anything. */
    private static ObjectNode homework(Request r, ObjectNode h) {
        ObjectNode j = JSON.createObjectNode();
        j.put("id", h.path("id").asLong());
        for (String key : new String[]{"title", "description", "due_date", "available_from"}) j.put(key, h.path(key).asText());
        j.put("subject_id", h.path("subject_id").asLong());
        j.put("online_submission_required", h.path("online_submission_required").asBoolean());
        j.set("grade", h.get("grade"));
        j.set("attachments", h.path("attachments").deepCopy());
        if (!r.role().equals("teacher")) {
            long student = r.role().equals("parent") ? r.childId() : r.userId();
            for (JsonNode submission : h.path("submissions"))
                if (submission.path("student_id").asLong() == student) j.set("student_attachments", submission.path("attachments").deepCopy());
        }
        return j;
    }

    // ---- announcements ----

    /** The inbox of the request's classroom: its announcements (announcements=true), or its other messages and those sent to the user; others' only, newest first, paged. */
    private static Object announcements(Request r) {
        boolean announcements = Boolean.parseBoolean(r.query("announcements"));
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("messages");
        r.page(Stream.concat(inClassroom(r, "messages").filter(m -> m.path("announcement").asBoolean() == announcements
                                && m.path("sender_id").asLong() != r.userId()),
                        announcements ? Stream.empty() : Messages.received(r))
                .sorted(newest("created_at")).toList()).forEach(m -> list.add(Messages.item(r, m)));
        return out;
    }

    // ---- assessments ----

    /** A teacher's latest assessments of the classroom and subject with their submissions; a student's of the classroom. */
    private static Object assessments(Request r) {
        boolean teacher = r.role().equals("teacher");
        long classroom = classroomId(r), student = teacher ? -1 : r.role().equals("parent") ? r.childId() : r.userId();
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("assessments");
        r.server.list("assessments").filter(a -> a.path("classroom_id").asLong() == classroom)
                .filter(a -> !teacher || a.path("subject_id").asText().equals(r.query("subject_id")))
                .sorted(newest("available_from")).limit(LATEST).forEach(a -> {
                    ObjectNode j = list.addObject();
                    j.put("id", a.path("id").asInt());
                    for (String key : new String[]{"title", "type", "available_from", "available_to"}) j.put(key, a.path(key).asText());
                    j.put("subject_name", r.server.find("subjects", a.path("subject_id").asLong()).path("name").asText());
                    boolean open = OffsetDateTime.now().isAfter(time(a, "available_from")) && OffsetDateTime.now().isBefore(time(a, "available_to"))
                            && submission(a, student) == null;
                    j.put("state", open ? "open" : "closed");
                    j.set("questions", a.path("questions").deepCopy());
                    if (teacher) submissions(r, a, j);
                });
        return out;
    }

    private static JsonNode submission(JsonNode assessment, long student) {
        for (JsonNode s : assessment.path("submissions")) if (s.path("student_id").asLong() == student) return s;
        return null;
    }

    /** Each student of the classroom: their submission, or "not_submitted". */
    private static void submissions(Request r, ObjectNode assessment, ObjectNode j) {
        ArrayNode list = j.putArray("submissions");
        int submitted = 0;
        for (long id : SchoolServer.ids(r.server.find("classrooms", classroomId(r)).get("student_ids"))) {
            ObjectNode student = r.server.find("users", id);
            JsonNode s = submission(assessment, id);
            ObjectNode e = list.addObject();
            e.put("student_name", SchoolServer.fullName(student));
            e.put("student_initials", student.path("first_name").asText().substring(0, 1) + student.path("last_name").asText().substring(0, 1));
            e.put("student_id", id);
            e.set("mark", s == null ? null : s.path("mark"));
            e.put("status", s == null ? "not_submitted" : s.path("status").asText());
            e.set("submission_date", s == null ? null : s.path("submission_date"));
            if (s != null) submitted++;
        }
        j.put("submitted_count", submitted);
        j.put("not_submitted_count", list.size() - submitted);
    }

    // ---- notification counts ----

    /**
     * The user's unread counts per module (a parent's for the child `student_id`); new files and
     * albums raise them, reading a module (Account's notifications/read) clears them.
     */
    private static Object notificationCount(Request r) {
        String child = r.role().equals("parent") ? String.valueOf(r.childId()) : null;
        ObjectNode out = JSON.createObjectNode();
        ArrayNode badges = out.putArray("notifications_badges");
        int total = 0;
        for (ObjectNode entry : r.server.list("notification_counts").toList()) {
            if (entry.path("user_id").asLong() != r.userId() || (child != null && !entry.path("student_id").asText().equals(child))) continue;
            for (Map.Entry<String, JsonNode> count : (Iterable<Map.Entry<String, JsonNode>>) entry.path("counts")::fields) {
                String module = count.getKey();
                int unread = count.getValue().asInt();
                badges.addObject().put("id", MODULES.indexOf(module) + 1).put("name", module).put("unread_count", unread);
                total += unread;
            }
        }
        out.put("total_unread_count", total);
        return out;
    }

    // ---- shared ----

    private static long classroomId(Request r) {
        ObjectNode classroom = r.classroom();
        return classroom == null ? -1 : classroom.path("id").asLong();
    }

    /** The records of a top-level list whose "classroom_ids" hold the request's classroom. */
    private static Stream<ObjectNode> inClassroom(Request r, String name) {
        long classroom = classroomId(r);
        return r.server.list(name).filter(n -> SchoolServer.ids(n.get("classroom_ids")).contains(classroom));
    }

    private static OffsetDateTime time(JsonNode n, String key) {
        return OffsetDateTime.parse(n.path(key).asText());
    }

    private static Comparator<ObjectNode> newest(String key) {
        return Comparator.comparing((ObjectNode n) -> time(n, key)).reversed();
    }
}
