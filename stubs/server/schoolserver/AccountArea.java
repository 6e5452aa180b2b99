// Part of the stand-in for the school's server: adding a child and device tokens (a classroom's students are in Messages).
package schoolserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;

import static schoolserver.SchoolServer.JSON;

/** Answers in the shapes ChildResponseDeserializer and StudentsInClassroomResponseDeserializer read. */
final class AccountArea {
    private AccountArea() {}

    static void register(SchoolServer s) {
        // A school code (state "school_codes") names a student, who becomes one of the parent's children.
        s.route("POST", "/api/v1/parent/children", r -> {
            String code = r.form().get("code");
            long studentId = r.server.list("school_codes").filter(c -> c.path("code").asText().equals(code))
                    .findFirst().orElseThrow(() -> new SchoolServer.HttpError(422, "This school code is not known.")).path("student_id").asLong();
            ArrayNode children = r.user.has("children") ? (ArrayNode) r.user.get("children") : r.user.putArray("children");
            if (!SchoolServer.ids(children).contains(studentId)) children.add(studentId);
            ObjectNode out = JSON.createObjectNode();
            ArrayNode list = out.putArray("children");
            for (long id : SchoolServer.ids(children)) list.add(Account.child(r.server, r.server.find("users", id)));
            return out;
        });
        // The device's push tokens are kept on the user (empty ones are left out).
        s.route("POST", "/api/v1/device_tokens", r -> {
            Map<String, String> form = r.form();
            ArrayNode tokens = r.user.has("device_tokens") ? (ArrayNode) r.user.get("device_tokens") : r.user.putArray("device_tokens");
            for (String key : new String[]{"fcm_token", "hcm_token"})
                if (form.get(key) != null && !form.get(key).isEmpty()) tokens.add(form.get(key));
            return null;
        });
    }
}
