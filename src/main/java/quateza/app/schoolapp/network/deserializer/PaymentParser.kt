/*
 * Turns Jackson JSON trees into Payment models: parsePayment reads each field of one fee object,
 * converts date strings with Joda, and maps the status, method and approval codes through the
 * three lookup functions, which compare against the companion's constants. The parsing lives in
 * default interface methods, so deserializer classes gain it just by implementing the interface,
 * while parsePaymentString serves callers that hold raw JSON text.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import org.joda.time.DateTime
import quateza.app.schoolapp.network.deserializer.common.HomeworkAttachmentParser
import quateza.app.schoolapp.network.models.ApprovalStatus
import quateza.app.schoolapp.network.models.Payment
import quateza.app.schoolapp.network.models.PaymentMethod
import quateza.app.schoolapp.network.models.PaymentStatus
import java.io.IOException

interface PaymentParser {
    companion object {
        const val ID_KEY = "id"
        const val TITLE = "title"
        const val AMOUNT = "amount"
        const val AVAILABLE_FROM = "available_from"
        const val DUE = "due"
        const val EXPIRED = "expired"
        const val PAYMENT_DATE = "payment_date"
        const val STUDENT_NAME = "student_name"
        const val ADMIN_COMMENT = "admin_comment"
        const val PAYMENT_LINK = "payment_link"
        const val RECEIPTS = "receipts"

        const val STATUS = "status"
        const val PAID = "paid"
        const val PENDING = "pending"

        const val PAYMENT_METHOD = "payment_method"
        const val CASH = "cash"
        const val BANK = "bank"
        const val FAWRY = "fawry"

        const val ADMIN_APPROVAL_STATUS = "admin_approval_status"
        const val ADMIN_APPROVED = "admin_approved"
        const val ADMIN_DECLINED = "admin_declined"
        const val ADMIN_PENDING = "admin_pending"
    }

    /**
     * A field that is absent or JSON null leaves the Payment's own default in place; only id and
     * amount are read unguarded, so a missing key there throws NullPointerException, and a
     * non-numeric amount becomes 0.0.
     */
    fun parsePayment(jsonNodePayment: JsonNode): Payment {
        val payment = Payment()
        payment.id = jsonNodePayment[ID_KEY].asLong()
        payment.title = jsonNodePayment[TITLE]?.takeIf { !it.isNull }?.asText()
        // The takeIf drops explicit JSON nulls, which Jackson returns as a NullNode rather than
        // Kotlin null; DateTime.parse expects ISO-8601 text and throws IllegalArgumentException
        // otherwise.
        jsonNodePayment[AVAILABLE_FROM]?.takeIf { !it.isNull }?.asText()?.let { availableFrom ->
            payment.availableFrom = DateTime.parse(availableFrom)
        }
        jsonNodePayment[DUE]?.takeIf { !it.isNull }?.asText()?.let { dueDate ->
            payment.dueDate = DateTime.parse(dueDate)
        }
        jsonNodePayment[PAYMENT_DATE]?.takeIf { !it.isNull }?.asText()?.let { paymentDate ->
            payment.paymentDate = DateTime.parse(paymentDate)
        }
        payment.amount = jsonNodePayment[AMOUNT].asDouble()
        payment.paymentLink = jsonNodePayment[PAYMENT_LINK]?.takeIf { !it.isNull }?.asText()
        payment.studentName = jsonNodePayment[STUDENT_NAME]?.takeIf { !it.isNull }?.asText()
        payment.adminComment = jsonNodePayment[ADMIN_COMMENT]?.takeIf { !it.isNull }?.asText()
        jsonNodePayment[RECEIPTS]?.takeIf { !it.isNull }?.let { receiptsJson ->
            payment.receipts = HomeworkAttachmentParser.parseAttachments(receiptsJson)
        }

        jsonNodePayment[STATUS]?.takeIf { !it.isNull }?.asText()?.let { status ->
            payment.status = parsePaymentStatus(status)
        }

        jsonNodePayment[PAYMENT_METHOD]?.takeIf { !it.isNull }?.asText()?.let { paymentMethod ->
            payment.paymentMethod = parsePaymentMethod(paymentMethod)
        }

        jsonNodePayment[ADMIN_APPROVAL_STATUS]?.takeIf { !it.isNull }?.asText()
            ?.let { approvalStatus ->
                payment.adminApprovalStatus = parseApprovalStatus(approvalStatus)
            }

        return payment
    }

    /**
     * Anything other than paid, pending or expired, including an unknown code such as "cancelled",
     * is read as DECLINED.
     */
    fun parsePaymentStatus(status: String): PaymentStatus {
        return when (status) {
            PAID -> PaymentStatus.PAID
            PENDING -> PaymentStatus.PENDING
            EXPIRED -> PaymentStatus.EXPIRED
            else -> PaymentStatus.DECLINED
        }
    }

    /**
     * The fawry code maps to ONLINE; any other method code yields null, which parsePayment then
     * stores.
     */
    fun parsePaymentMethod(paymentMethod: String): PaymentMethod? {
        return when (paymentMethod) {
            CASH -> PaymentMethod.CASH
            BANK -> PaymentMethod.BANK
            FAWRY -> PaymentMethod.ONLINE
            else -> null
        }
    }

    /**
     * Only admin_pending and admin_declined are matched; admin_approved and every unknown code
     * fall through to APPROVED.
     */
    fun parseApprovalStatus(status: String): ApprovalStatus {
        return when (status) {
            ADMIN_PENDING -> ApprovalStatus.PENDING
            ADMIN_DECLINED -> ApprovalStatus.DECLINED
            else -> ApprovalStatus.APPROVED
        }
    }

    @Throws(IOException::class)
    fun parsePaymentString(jsonResponse: String): Payment {
        val root = ObjectMapper().readTree(jsonResponse)
        // Expects the payment under a top-level fee key, the same shape
        // PaymentResponseDeserializer reads; a missing key throws NullPointerException from the
        // !!, and malformed JSON throws the declared IOException.
        return parsePayment(root?.get("fee")!!)
    }
}
