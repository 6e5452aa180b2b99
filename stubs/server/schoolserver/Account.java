// Part of the stand-in for the school's server: the current user and a teacher's classrooms.
package schoolserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import static schoolserver.SchoolServer.JSON;

/** Answers in the shapes UserResponseDeserializer and ClassesResponseDeserializer read. */
final class Account {
    private Account() {}

    static void register(SchoolServer s) {
        s.route("GET", "/api/v1/auth/validate_token", r -> JSON.createObjectNode().set("data", currentUser(r)));
        s.route("GET", "/api/v1/teacher/classrooms", r -> {
            ObjectNode out = JSON.createObjectNode();
            out.set("classrooms", teacherClassrooms(r.server, r.user));
            out.set("settings", r.server.settings(r.user));
            return out;
        });
        // A module's notifications are read: its counts go to zero for this user, a parent's for the
        // child `student_id` ("Exams" reads quizzes and assignments).
        s.route("POST", "/api/v1/notifications/read", r -> {
            String module = r.query("module");
            List<String> modules = module.equals("Exams") ? List.of("Quizzes", "Assignments") : List.of(module);
            String child = r.role().equals("parent") ? String.valueOf(r.childId()) : null;
            r.server.list("notification_counts").filter(e -> e.path("user_id").asLong() == r.userId()
                        && (child == null || e.path("student_id").asText().equals(child)))
                    .forEach(e -> modules.stream().filter(e.path("counts")::has).forEach(m -> ((ObjectNode) e.get("counts")).put(m, 0)));
            return null;
        });
    }

    static ObjectNode currentUser(Request r) {
        SchoolServer s = r.server;
        switch (r.role()) {
            case "teacher": {
                ObjectNode data = person(r.user);
                data.put("school_id", s.state.path("school").path("id").asLong());
                data.set("classrooms", teacherClassrooms(s, r.user));
                data.set("settings", s.settings(r.user));
                return data;
            }
            case "parent": {
                ObjectNode data = JSON.createObjectNode();
                data.set("parent", person(r.user));
                ArrayNode children = data.putArray("children");
                for (long id : SchoolServer.ids(r.user.get("children"))) children.add(child(s, s.find("users", id)));
                return data;
            }
            default: {
                ObjectNode data = person(r.user);
                ObjectNode classroom = s.classroomOf(r.userId());
                data.set("settings", s.settings(classroom));
                if (classroom != null) data.set("classroom", brief(classroom));
                return data;
            }
        }
    }

    /** The six keys every user has. */
    static ObjectNode person(JsonNode u) {
        ObjectNode p = JSON.createObjectNode();
        p.put("id", u.path("id").asLong());
        for (String key : new String[]{"email", "first_name", "last_name", "phone"}) p.put(key, u.path(key).asText());
        p.put("sharing_enabled", u.path("sharing_enabled").asBoolean());
        return p;
    }

    static ObjectNode child(SchoolServer s, ObjectNode student) {
        ObjectNode c = JSON.createObjectNode();
        ObjectNode classroom = s.classroomOf(student.path("id").asLong());
        c.put("id", student.path("id").asLong());
        c.put("name", SchoolServer.fullName(student));
        if (classroom != null) c.set("classroom", brief(classroom));
        c.put("school_name", s.state.path("school").path("name").asText());
        c.put("initials", student.path("first_name").asText().substring(0, 1) + student.path("last_name").asText().substring(0, 1));
        c.put("subdomain_name", s.state.path("school").path("subdomain_name").asText());
        c.set("settings", s.settings(classroom));
        return c;
    }

    /** {"id", "name", "batch_id"} of a classroom. */
    static ObjectNode brief(JsonNode classroom) {
        ObjectNode c = JSON.createObjectNode();
        c.put("id", classroom.path("id").asLong());
        c.put("name", classroom.path("name").asText());
        c.put("batch_id", classroom.path("batch_id").asInt());
        return c;
    }

    /** The teacher's classrooms with the subjects they teach there. */
    static ArrayNode teacherClassrooms(SchoolServer s, JsonNode teacher) {
        ArrayNode list = JSON.createArrayNode();
        for (JsonNode t : teacher.path("classrooms")) {
            ObjectNode classroom = s.find("classrooms", t.path("id").asLong());
            ObjectNode c = brief(classroom);
            c.put("number_of_students", classroom.path("student_ids").size());
            ArrayNode subjects = c.putArray("subjects");
            for (long id : SchoolServer.ids(t.get("subject_ids")))
                subjects.addObject().put("id", id).put("name", s.find("subjects", id).path("name").asText());
            c.set("settings", s.settings(classroom));
            list.add(c);
        }
        return list;
    }
}
