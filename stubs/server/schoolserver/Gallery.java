// Part of the stand-in for the school's server: gallery albums.
package schoolserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.OffsetDateTime;
import java.util.Comparator;
import java.util.List;

import static schoolserver.SchoolServer.JSON;

/** Answers in the shapes AlbumResponseDeserializer reads. */
final class Gallery {
    private Gallery() {}

    static void register(SchoolServer s) {
        for (String role : SchoolServer.ROLES) s.route("GET", "/api/v1/" + role + "/albums", Gallery::albums);
    }

    /** The albums of the request's classroom (see Request.classroom), newest first, paged. */
    static Object albums(Request r) {
        ObjectNode classroom = r.classroom();
        long id = classroom == null ? -1 : classroom.path("id").asLong();
        List<ObjectNode> albums = r.server.list("albums")
                .filter(a -> SchoolServer.ids(a.get("classroom_ids")).contains(id))
                .sorted(Comparator.comparing((ObjectNode a) -> OffsetDateTime.parse(a.path("created_at").asText())).reversed())
                .toList();
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("albums");
        r.page(albums).forEach(a -> list.add(album(r, a)));
        if (r.role().equals("teacher")) {
            ArrayNode classrooms = out.putArray("classrooms");
            for (long c : SchoolServer.teacherClassroomIds(r.user)) classrooms.add(Account.brief(r.server.find("classrooms", c)));
        }
        return out;
    }

    static ObjectNode album(Request r, ObjectNode a) {
        ObjectNode j = JSON.createObjectNode();
        j.put("id", a.path("id").asInt());
        for (String key : new String[]{"title", "description", "created_at"}) j.put(key, a.path(key).asText());
        j.put("author_id", a.path("author_id").asLong());
        j.put("author_name", SchoolServer.fullName(r.server.find("users", a.path("author_id").asLong())));
        List<Long> likedBy = SchoolServer.ids(a.get("liked_by"));
        j.put("likes", likedBy.size());
        j.put("is_liked", likedBy.contains(r.userId()));
        j.set("photos", a.path("photos").deepCopy());
        return j;
    }
}
