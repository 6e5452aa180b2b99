// Part of the stand-in for the school's server: a parent's fees, receipts and the online payment page.
package schoolserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.List;

import static schoolserver.SchoolServer.JSON;

/**
 * Answers in the shapes PaymentParser reads. A fee in the data has no "payment_date" until it is
 * paid or a receipt is sent; "admin_approval_status" then says what the school made of it.
 */
final class Payments {
    private Payments() {}

    static void register(SchoolServer s) {
        s.route("GET", "/api/v1/parent/fees/history", Payments::history);
        s.route("GET", "/api/v1/parent/fees", Payments::overview);
        s.route("GET", "/api/v1/parent/fees/{id}", r -> JSON.createObjectNode().set("fee", fee(r, childFee(r, r.childId()))));
        s.route("POST", "/api/v1/fees/{id}/attach_receipt", Payments::attachReceipt);
        s.route("GET", "/pay/{id}", r -> page("<a href=\"/pay/" + r.param("id") + "/complete\">Pay now</a>"));
        s.route("GET", "/pay/{id}/complete", Payments::payOnline);
    }

    /** Unpaid fees split by their due date against now: overdue, the next due, the rest due; and the last payment. */
    static Object overview(Request r) {
        long child = r.childId();
        List<ObjectNode> fees = fees(r, child).toList();
        List<ObjectNode> unpaid = fees.stream().filter(f -> !f.hasNonNull("payment_date"))
                .sorted(Comparator.comparing(Payments::due)).toList();
        List<ObjectNode> due = unpaid.stream().filter(f -> !due(f).isBefore(OffsetDateTime.now())).toList();
        ObjectNode out = JSON.createObjectNode();
        ArrayNode overdueList = out.putArray("overdue"), dueList = out.putArray("due");
        unpaid.stream().filter(f -> !due.contains(f)).forEach(f -> overdueList.add(fee(r, f)));
        due.stream().skip(1).forEach(f -> dueList.add(fee(r, f)));
        out.set("next_due", due.isEmpty() ? null : fee(r, due.get(0)));
        out.set("history", paid(fees).findFirst().map(f -> (JsonNode) fee(r, f)).orElse(null));
        return out;
    }

    /** The paid or sent fees, newest first, filtered by `status` (all or an admin_approval_status), paged. */
    static Object history(Request r) {
        String status = r.query("status");
        List<ObjectNode> fees = paid(fees(r, r.childId()).toList())
                .filter(f -> status == null || status.equals("all") || status.equals(f.path("admin_approval_status").asText()))
                .toList();
        ObjectNode out = JSON.createObjectNode();
        ArrayNode list = out.putArray("fees");
        r.page(fees).forEach(f -> list.add(fee(r, f)));
        return out;
    }

    /** The receipts of a bank or cash payment: the fee waits for the school's approval. */
    static Object attachReceipt(Request r) {
        if (!r.role().equals("parent")) throw new SchoolServer.HttpError(403, "Only a parent can do this.");
        long child = Long.parseLong(r.fields().getOrDefault("student_id", "-1"));
        if (!SchoolServer.ids(r.user.get("children")).contains(child)) throw new SchoolServer.HttpError(403, "Not your child.");
        ObjectNode fee = childFee(r, child);
        ArrayNode receipts = fee.has("receipts") ? (ArrayNode) fee.get("receipts") : fee.putArray("receipts");
        for (Request.Part part : r.parts()) {
            if (part.fileName() == null) continue;
            String url = r.server.store("fees", fee.path("id").asLong(), part);
            receipts.addObject().put("id", receipts.size() + 1).put("name", part.fileName()).put("url", url)
                    .put("content_type", part.contentType());
        }
        fee.put("payment_method", r.fields().get("payment_method"));
        fee.put("payment_date", now());
        fee.put("status", "pending");
        fee.put("admin_approval_status", "admin_pending");
        fee.remove("admin_comment");
        return JSON.createObjectNode().set("fee", fee(r, fee));
    }

    /** The payment page's "Pay now": the fee is paid online at once. */
    static Object payOnline(Request r) {
        ObjectNode fee = r.server.find("fees", Long.parseLong(r.param("id")));
        if (fee == null) throw new SchoolServer.HttpError(404, "Not found");
        fee.put("payment_method", "fawry");
        fee.put("payment_date", now());
        fee.put("status", "paid");
        fee.put("admin_approval_status", "admin_approved");
        return page("Payment complete. You can go back to the app.");
    }

    static ObjectNode fee(Request r, ObjectNode f) {
        ObjectNode j = JSON.createObjectNode();
        j.put("id", f.path("id").asLong());
        j.put("amount", f.path("amount").asDouble());
        for (String key : new String[]{"title", "available_from", "due", "payment_date", "admin_comment", "status", "payment_method", "admin_approval_status"})
            j.set(key, f.get(key));
        j.put("student_name", SchoolServer.fullName(r.server.find("users", f.path("student_id").asLong())));
        j.set("receipts", f.has("receipts") ? f.get("receipts").deepCopy() : JSON.createArrayNode());
        boolean online = r.server.settings(r.server.classroomOf(f.path("student_id").asLong())).path("online").asBoolean();
        if (online && !f.hasNonNull("payment_date")) j.put("payment_link", r.server.url() + "/pay/" + f.path("id").asLong());
        return j;
    }

    private static java.util.stream.Stream<ObjectNode> fees(Request r, long child) {
        return r.server.list("fees").filter(f -> f.path("student_id").asLong() == child);
    }

    private static java.util.stream.Stream<ObjectNode> paid(List<ObjectNode> fees) {
        return fees.stream().filter(f -> f.hasNonNull("payment_date"))
                .sorted(Comparator.comparing((ObjectNode f) -> OffsetDateTime.parse(f.path("payment_date").asText())).reversed());
    }

    /** The fee `{id}` of this child, else 404. */
    private static ObjectNode childFee(Request r, long child) {
        ObjectNode fee = r.server.find("fees", Long.parseLong(r.param("id")));
        if (fee == null || fee.path("student_id").asLong() != child) throw new SchoolServer.HttpError(404, "Not found");
        return fee;
    }

    private static OffsetDateTime due(ObjectNode f) {
        return OffsetDateTime.parse(f.path("due").asText());
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static SchoolServer.Raw page(String body) {
        return new SchoolServer.Raw("text/html; charset=utf-8",
                ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
