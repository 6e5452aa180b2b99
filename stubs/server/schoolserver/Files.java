// Part of the stand-in for the school's server: shared files and links, and the library.
package schoolserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.OffsetDateTime;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static schoolserver.SchoolServer.JSON;

/**
 * Answers in the shapes the files deserializers (FilesResponses.kt) read. Uploaded files are kept
 * in the state's "uploads" (path → base64) and served at their path.
 */
final class Files {
    private Files() {}

    static void register(SchoolServer s) {
        for (String role : SchoolServer.ROLES) s.route("GET", "/api/v1/" + role + "/documents", Files::documents);
        s.route("POST", "/api/v1/documents", r -> add(r, "documents"));
        s.route("POST", "/api/v1/library_documents", r -> add(r, "library_documents"));
        s.route("PUT", "/api/v1/teacher/{list}/{id}", Files::update);
        s.route("GET", "/api/v1/teacher/documents/{id}/viewers", Files::viewers);
        s.route("GET", "/api/v1/teacher/library_subject_batches", Files::subjectBatches);
        s.route("GET", "/api/v1/teacher/library_documents", Files::libraryDocuments);
        s.route("GET", "/uploads/.+", r -> {
            JsonNode file = r.server.state.path("uploads").get(r.exchange.getRequestURI().getPath());
            if (file == null) throw new SchoolServer.HttpError(404, "Not found");
            return file.binaryValue();
        });
    }

    /**
     * The classroom's files (a teacher's for the selected subject; others' only once available),
     * with the categories a teacher can share to.
     */
    static Object documents(Request r) {
        ObjectNode classroom = r.classroom();
        long classroomId = classroom == null ? -1 : classroom.path("id").asLong();
        boolean teacher = r.role().equals("teacher");
        String subjectId = r.query("subject_id");
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("documents");
        r.server.list("documents")
                .filter(d -> SchoolServer.ids(d.get("classroom_ids")).contains(classroomId))
                .filter(d -> !teacher || !d.has("subject_id") || d.path("subject_id").asText().equals(subjectId))
                .filter(d -> teacher || !d.has("available_from") || OffsetDateTime.parse(d.path("available_from").asText()).isBefore(OffsetDateTime.now()))
                .forEach(d -> list.add(document(r.server, d)));
        if (teacher) out.set("categories", categories(r.server, subjectId, false));
        return out;
    }

    /** The library's files of the teacher's classroom's batch (grade) for the selected subject. */
    static Object libraryDocuments(Request r) {
        long batchId = r.classroom().path("batch_id").asLong();
        String subjectId = r.query("subject_id");
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("documents");
        r.server.list("library_documents")
                .filter(d -> d.path("batch_id").asLong() == batchId && d.path("subject_id").asText().equals(subjectId))
                .forEach(d -> list.add(document(r.server, d)));
        return out;
    }

    static ObjectNode document(SchoolServer s, ObjectNode d) {
        ObjectNode j = JSON.createObjectNode();
        j.put("id", d.path("id").asInt());
        for (String key : new String[]{"title", "link", "attachment", "content_type", "available_from"})
            if (d.has(key)) j.set(key, d.get(key));
        long categoryId = d.path("category_id").asLong(-1);
        ObjectNode category = j.putObject("category");
        category.put("id", String.valueOf(categoryId));
        category.put("name", categoryId == -1 ? "General" : s.find("document_categories", categoryId).path("name").asText());
        return j;
    }

    /** A subject's categories after the general one ("-1"); the library's start with "all". */
    static ArrayNode categories(SchoolServer s, String subjectId, boolean withAll) {
        ArrayNode out = JSON.createArrayNode();
        if (withAll) out.addObject().put("id", "all").put("name", "All");
        out.addObject().put("id", "-1").put("name", "General");
        s.list("document_categories").filter(c -> c.path("subject_id").asText().equals(subjectId))
                .forEach(c -> out.addObject().put("id", c.path("id").asText()).put("name", c.path("name").asText()));
        return out;
    }

    /**
     * A shared file (multipart, its file in "attachment") or link (form fields), for classrooms
     * ("available_to_id", comma-separated) or, in the library, a subject's batch.
     */
    static Object add(Request r, String listName) {
        if (!r.role().equals("teacher")) throw new SchoolServer.HttpError(403, "Only a teacher can do this.");
        Map<String, String> fields = r.isMultipart() ? r.fields() : r.form();
        Request.Part file = r.isMultipart() ? r.parts().stream().filter(p -> p.fileName() != null).findFirst().orElse(null) : null;
        ArrayNode list = r.server.state.has(listName) ? (ArrayNode) r.server.state.get(listName) : r.server.state.putArray(listName);
        long id = r.server.nextId(listName);
        ObjectNode d = list.addObject();
        d.put("id", id);
        d.put("subject_id", Long.parseLong(fields.get("subject_id")));
        if (fields.containsKey("batch_id")) d.put("batch_id", Long.parseLong(fields.get("batch_id")));
        if (fields.containsKey("available_to_id")) {
            ArrayNode classrooms = d.putArray("classroom_ids");
            for (String c : fields.get("available_to_id").split(",")) {
                classrooms.add(Long.parseLong(c));
                r.server.notifyClassroom(Long.parseLong(c), "Documents");
            }
        }
        d.put("title", fields.get("title"));
        d.put("category_id", categoryId(r.server, fields, d.path("subject_id").asText()));
        if (fields.containsKey("available_from")) d.put("available_from", fields.get("available_from"));
        if (fields.containsKey("link")) d.put("link", fields.get("link"));
        if (file != null) {
            d.put("attachment", r.server.store(listName, id, file));
            d.put("content_type", file.contentType());
        }
        d.putArray("viewed_by");
        r.status = 201;
        return null;
    }

    /** Renames, moves to another category or time; a file deleted meanwhile answers 404. */
    static Object update(Request r) {
        String listName = r.param("list");
        if (!List.of("documents", "library_documents").contains(listName)) throw new SchoolServer.HttpError(404, "Not found");
        ObjectNode d = r.server.find(listName, Long.parseLong(r.param("id")));
        if (d == null) throw new SchoolServer.HttpError(404, "This file has been deleted.");
        Map<String, String> fields = r.form();
        if (fields.containsKey("title")) d.put("title", fields.get("title"));
        if (fields.containsKey("link")) d.put("link", fields.get("link"));
        if (fields.containsKey("available_from")) d.put("available_from", fields.get("available_from"));
        d.put("category_id", categoryId(r.server, fields, d.path("subject_id").asText()));
        return null;
    }

    /** "category_id" ("-1" is the general one), or "new_category_name", which adds the category to the subject. */
    private static long categoryId(SchoolServer s, Map<String, String> fields, String subjectId) {
        String name = fields.get("new_category_name");
        if (name == null) return Long.parseLong(fields.getOrDefault("category_id", "-1"));
        ObjectNode existing = s.list("document_categories")
                .filter(c -> c.path("subject_id").asText().equals(subjectId) && c.path("name").asText().equals(name))
                .findFirst().orElse(null);
        if (existing != null) return existing.path("id").asLong();
        long id = s.nextId("document_categories");
        ((ArrayNode) s.state.get("document_categories")).addObject().put("id", id).put("subject_id", Long.parseLong(subjectId)).put("name", name);
        return id;
    }

    /** The students of the file's classrooms, and whether each has viewed it. */
    static Object viewers(Request r) {
        ObjectNode d = r.server.find("documents", Long.parseLong(r.param("id")));
        if (d == null) throw new SchoolServer.HttpError(404, "This file has been deleted.");
        List<Long> viewedBy = SchoolServer.ids(d.get("viewed_by"));
        ObjectNode out = JSON.createObjectNode();
        ArrayNode viewers = out.putArray("viewers");
        for (long classroomId : SchoolServer.ids(d.get("classroom_ids")))
            for (long studentId : SchoolServer.ids(r.server.find("classrooms", classroomId).get("student_ids")))
                viewers.addObject().put("name", SchoolServer.fullName(r.server.find("users", studentId))).put("viewed", viewedBy.contains(studentId));
        return out;
    }

    /** Each subject the teacher teaches, per batch (grade) of their classrooms, with its categories. */
    static Object subjectBatches(Request r) {
        Set<String> seen = new LinkedHashSet<>();
        ObjectNode out = JSON.createObjectNode();
        ArrayNode batches = out.putArray("subject_batches");
        for (JsonNode c : r.user.path("classrooms")) {
            long batchId = r.server.find("classrooms", c.path("id").asLong()).path("batch_id").asLong();
            for (long subjectId : SchoolServer.ids(c.get("subject_ids"))) {
                if (!seen.add(subjectId + "-" + batchId)) continue;
                ObjectNode b = batches.addObject();
                b.put("id", subjectId + "-" + batchId);
                b.put("name", r.server.find("subjects", subjectId).path("name").asText() + " - grade " + batchId);
                b.put("subject_id", String.valueOf(subjectId));
                b.put("batch_id", String.valueOf(batchId));
                b.set("categories", categories(r.server, String.valueOf(subjectId), true));
            }
        }
        return out;
    }
}
