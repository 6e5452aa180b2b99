// Part of the stand-in for the school's server: gallery albums.
package schoolserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.JSON;

/** Answers in the shapes AlbumResponseDeserializer and GalleryAlbumLikesResponse read. */
final class Gallery {
    private Gallery() {}

    static void register(SchoolServer s) {
        for (String role : SchoolServer.ROLES) {
            s.route("GET", "/api/v1/" + role + "/albums", Gallery::albums);
            s.route("POST", "/api/v1/" + role + "/albums/{id}/like", r -> like(r, true));
            s.route("POST", "/api/v1/" + role + "/albums/{id}/dislike", r -> like(r, false));
        }
        s.route("DELETE", "/api/v1/teacher/albums/{id}", Gallery::delete);
        s.route("POST", "/api/v1/albums", Gallery::post);
    }

    /** The user likes (or stops liking) an album of the request's classroom; answers its likes. */
    static Object like(Request r, boolean like) {
        ObjectNode album = visibleAlbum(r);
        ArrayNode likedBy = album.has("liked_by") ? (ArrayNode) album.get("liked_by") : album.putArray("liked_by");
        List<Long> ids = SchoolServer.ids(likedBy);
        if (like && !ids.contains(r.userId())) likedBy.add(r.userId());
        if (!like && ids.contains(r.userId())) likedBy.remove(ids.indexOf(r.userId()));
        return JSON.createObjectNode().put("likes", likedBy.size());
    }

    /** The author takes an album from the request's classroom, or from all of them (then it is gone). */
    static Object delete(Request r) {
        ObjectNode album = visibleAlbum(r);
        if (album.path("author_id").asLong() != r.userId()) throw new SchoolServer.HttpError(403, "Only the author can delete this album.");
        ArrayNode classrooms = (ArrayNode) album.get("classroom_ids");
        classrooms.remove(SchoolServer.ids(classrooms).indexOf(r.classroom().path("id").asLong()));
        if ("true".equals(r.query("all_classrooms")) || classrooms.isEmpty()) {
            ArrayNode albums = (ArrayNode) r.server.state.get("albums");
            albums.remove(r.server.list("albums").toList().indexOf(album));
        }
        return null;
    }

    /** A teacher's new post: its files and details become an album of the classrooms in `available_to_id`. */
    static Object post(Request r) {
        if (!r.role().equals("teacher")) throw new SchoolServer.HttpError(403, "Only a teacher can do this.");
        Map<String, String> fields = r.fields();
        ObjectNode album = ((ArrayNode) r.server.state.withArray("albums")).addObject();
        long id = r.server.nextId("albums");
        album.put("id", id);
        album.put("title", fields.getOrDefault("title", ""));
        album.put("description", fields.getOrDefault("description", ""));
        album.put("created_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        album.put("author_id", r.userId());
        ArrayNode classrooms = album.putArray("classroom_ids");
        List<Long> own = SchoolServer.teacherClassroomIds(r.user);
        for (String c : fields.getOrDefault("available_to_id", "").split(",")) {
            if (c.isBlank() || !own.contains(Long.parseLong(c.trim()))) throw new SchoolServer.HttpError(403, "Not your classroom.");
            classrooms.add(Long.parseLong(c.trim()));
            r.server.notifyClassroom(Long.parseLong(c.trim()), "Gallery");
        }
        album.putArray("liked_by");
        ArrayNode photos = album.putArray("photos");
        for (Request.Part part : r.parts())
            if (part.fileName() != null)
                photos.addObject().put("file_url", r.server.store("albums", id, part)).put("content_type", part.contentType());
        r.status = 201;
        return JSON.createObjectNode().set("album", album(r, album));
    }

    /** The album `{id}` if the request's classroom sees it, else 404. */
    private static ObjectNode visibleAlbum(Request r) {
        ObjectNode album = r.server.find("albums", Long.parseLong(r.param("id")));
        ObjectNode classroom = r.classroom();
        if (album == null || classroom == null || !SchoolServer.ids(album.get("classroom_ids")).contains(classroom.path("id").asLong()))
            throw new SchoolServer.HttpError(404, "This album is no longer available.");
        return album;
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
