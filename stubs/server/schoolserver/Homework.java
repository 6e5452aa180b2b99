// Part of the stand-in for the school's server: the homework a teacher writes (with files) for
// classrooms, the students' submissions and the teacher's reviews of them.
package schoolserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.JSON;

/**
 * Uploads are multipart (UploadHomeworkRequest.kt); homework is kept in the state's "homeworks"
 * (one record per classroom, as Home answers it) and its files in "uploads".
 */
final class Homework {
    private Homework() {}

    static void register(SchoolServer s) {
        s.route("POST", "/api/v1/subject_homeworks", Homework::create);
        s.route("PUT", "/api/v1/subject_homeworks/{id}", Homework::update);
        s.route("POST", "/api/v1/subject_homeworks/{id}/submit", Homework::submit);
        s.route("PUT", "/api/v1/subject_homeworks/{id}/student_submission", Homework::review);
        s.route("GET", "/api/v1/teacher/subject_homeworks/{id}/submissions", Homework::submissions);
    }

    /** A multipart body: its text fields (a "[]" field may repeat) and its files. */
    private record Form(Map<String, List<String>> fields, List<Request.Part> files) {
        static Form of(Request r) {
            Form form = new Form(new HashMap<>(), new ArrayList<>());
            for (Request.Part part : r.parts()) {
                if (part.fileName() == null) form.fields.computeIfAbsent(part.name(), k -> new ArrayList<>()).add(part.text());
                else form.files.add(part);
            }
            return form;
        }

        String get(String name) {
            List<String> values = fields.get(name);
            return values == null ? null : values.get(0);
        }
    }

    /** A new homework of the teacher's subject, one record for each classroom of "available_to_id". */
    private static Object create(Request r) {
        requireRole(r, "teacher");
        Form form = Form.of(r);
        List<Long> classrooms = new ArrayList<>();
        for (String id : form.get("available_to_id").split(",")) classrooms.add(Long.parseLong(id));
        if (!SchoolServer.teacherClassroomIds(r.user).containsAll(classrooms)) throw new SchoolServer.HttpError(403, "Not your classroom.");
        ArrayNode all = (ArrayNode) r.server.state.get("homeworks");
        for (long classroom : classrooms) {
            ObjectNode h = JSON.createObjectNode();
            h.put("id", r.server.nextId("homeworks"));
            h.put("classroom_id", classroom);
            h.put("subject_id", Long.parseLong(form.get("subject_id")));
            h.put("kind", "subject");
            h.putArray("attachments");
            h.putArray("submissions");
            all.add(h);
            write(r, form, h);
        }
        r.status = 201;
        return null;
    }

    /** Changes a homework; attachments whose ids are in "deleted_attachment_ids[]" are dropped. */
    private static Object update(Request r) {
        requireRole(r, "teacher");
        ObjectNode h = teacherHomework(r);
        Form form = Form.of(r);
        List<String> deleted = form.fields.getOrDefault("deleted_attachment_ids[]", List.of());
        ArrayNode attachments = (ArrayNode) h.get("attachments");
        for (int i = attachments.size() - 1; i >= 0; i--)
            if (deleted.contains(attachments.get(i).path("id").asText())) attachments.remove(i);
        write(r, form, h);
        return null;
    }

    private static void write(Request r, Form form, ObjectNode h) {
        for (String key : new String[]{"title", "description", "available_from", "due_date"})
            if (form.get(key) != null) h.put(key, form.get(key));
        h.put("online_submission_required", Boolean.parseBoolean(form.get("online_submission_required")));
        if (form.get("grade") != null) h.put("grade", Double.parseDouble(form.get("grade")));
        for (Request.Part file : form.files) ((ArrayNode) h.get("attachments")).add(store(r, h, file));
    }

    /** A student's (or, for the child "student_id", a parent's) submission replaces any earlier one. */
    private static Object submit(Request r) {
        Form form = Form.of(r);
        long student = switch (r.role()) {
            case "student" -> r.userId();
            case "parent" -> childOf(r, form.get("student_id"));
            default -> throw new SchoolServer.HttpError(403, "Only a student can do this.");
        };
        ObjectNode h = r.server.find("homeworks", Long.parseLong(r.param("id")));
        ObjectNode classroom = r.server.classroomOf(student);
        if (h == null || classroom == null || h.path("classroom_id").asLong() != classroom.path("id").asLong())
            throw new SchoolServer.HttpError(404, "Not found");
        if (!h.path("online_submission_required").asBoolean()) throw new SchoolServer.HttpError(422, "This homework is not handed in online.");
        ArrayNode submissions = (ArrayNode) h.get("submissions");
        for (int i = submissions.size() - 1; i >= 0; i--) if (submissions.get(i).path("student_id").asLong() == student) submissions.remove(i);
        ObjectNode s = submissions.addObject();
        s.put("student_id", student);
        s.put("student_note", form.get("student_note"));
        s.put("submitted_at", OffsetDateTime.now().toString());
        ArrayNode attachments = s.putArray("attachments");
        for (Request.Part file : form.files) attachments.add(store(r, h, file));
        r.status = 201;
        return null;
    }

    /** The teacher's note, checked and grade on a student's submission, with the attachment unless "ignore_attachment". */
    private static Object review(Request r) {
        requireRole(r, "teacher");
        ObjectNode h = teacherHomework(r);
        Form form = Form.of(r);
        ObjectNode s = submission(h, Long.parseLong(form.get("student_id")));
        s.put("teacher_note", form.get("teacher_note"));
        s.put("checked", Boolean.parseBoolean(form.get("checked")));
        if (form.get("grade") != null) s.put("grade", Double.parseDouble(form.get("grade")));
        if (!Boolean.parseBoolean(form.get("ignore_attachment")) && !form.files.isEmpty())
            s.set("teacher_attachment", store(r, h, form.files.get(0)));
        return null;
    }

    /** Who handed in a homework of the teacher's classroom "classroom_id", with their note and files. */
    private static Object submissions(Request r) {
        ObjectNode h = r.server.find("homeworks", Long.parseLong(r.param("id")));
        if (h == null || h.path("classroom_id").asLong() != r.classroom().path("id").asLong()) throw new SchoolServer.HttpError(404, "Not found");
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("submissions");
        for (JsonNode s : h.path("submissions")) {
            ObjectNode j = list.addObject();
            j.put("student_id", s.path("student_id").asLong());
            j.put("student_name", SchoolServer.fullName(r.server.find("users", s.path("student_id").asLong())));
            j.put("submitted_at", s.path("submitted_at").asText());
            j.set("student_note", s.get("student_note"));
            j.set("attachments", s.path("attachments").deepCopy());
        }
        return out;
    }

    // ---- shared ----

    private static void requireRole(Request r, String role) {
        if (!r.role().equals(role)) throw new SchoolServer.HttpError(403, "Only a " + role + " can do this.");
    }

    private static long childOf(Request r, String id) {
        if (id == null || !SchoolServer.ids(r.user.get("children")).contains(Long.parseLong(id)))
            throw new SchoolServer.HttpError(403, "Not your child.");
        return Long.parseLong(id);
    }

    /** A homework of one of the teacher's classrooms, else 404. */
    private static ObjectNode teacherHomework(Request r) {
        ObjectNode h = r.server.find("homeworks", Long.parseLong(r.param("id")));
        if (h == null || !SchoolServer.teacherClassroomIds(r.user).contains(h.path("classroom_id").asLong()))
            throw new SchoolServer.HttpError(404, "Not found");
        return h;
    }

    private static ObjectNode submission(ObjectNode h, long student) {
        for (JsonNode s : h.path("submissions")) if (s.path("student_id").asLong() == student) return (ObjectNode) s;
        throw new SchoolServer.HttpError(404, "No submission of this student.");
    }

    /** Keeps an uploaded file under the homework's folder; returns it as an attachment ({"id", "name", "url", "content_type"}). */
    private static ObjectNode store(Request r, ObjectNode h, Request.Part file) {
        List<JsonNode> attachments = new ArrayList<>();
        r.server.list("homeworks").forEach(hw -> {
            hw.path("attachments").forEach(attachments::add);
            hw.path("submissions").forEach(s -> { s.path("attachments").forEach(attachments::add); attachments.add(s.path("teacher_attachment")); });
        });
        String path = r.server.store("subject_homeworks", h.path("id").asLong(), file);
        ObjectNode a = JSON.createObjectNode();
        a.put("id", nextId(attachments));
        a.put("name", file.fileName());
        a.put("url", path);
        a.put("content_type", file.contentType());
        return a;
    }

    private static long nextId(List<JsonNode> nodes) {
        return nodes.stream().mapToLong(n -> n.path("id").asLong()).max().orElse(0) + 1;
    }
}
