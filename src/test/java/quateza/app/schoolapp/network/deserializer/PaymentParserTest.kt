/*
 * Checks the default parsePayment of the PaymentParser interface and the isOverDuePayment
 * extension. An object expression with no overrides supplies the parser, so only the interface's
 * default code runs. Each case parses id 7 and amount 10 plus one varying key, so every assertion
 * isolates a single field's mapping.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.databind.ObjectMapper
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import quateza.app.schoolapp.network.models.ApprovalStatus
import quateza.app.schoolapp.network.models.Payment
import quateza.app.schoolapp.network.models.PaymentMethod
import quateza.app.schoolapp.network.models.PaymentStatus
import quateza.app.schoolapp.network.models.isOverDuePayment

class PaymentParserTest {
    private val parser = object : PaymentParser {}

    private fun parse(extra: String) = parser.parsePayment(ObjectMapper().readTree("""{"id": 7, "amount": 10, $extra}"""))

    @Test
    fun statusesMethodsAndApprovalStatesAreReadWithTheirFallbacks() {
        // A null status reads as null rather than a default.
        assertEquals(listOf(PaymentStatus.PAID, PaymentStatus.PENDING, PaymentStatus.EXPIRED, PaymentStatus.DECLINED, null),
            listOf("\"paid\"", "\"pending\"", "\"expired\"", "\"declined\"", "null").map { parse("\"status\": $it").status })
        // fawry maps to ONLINE, and an unknown method such as card gives null.
        assertEquals(listOf(PaymentMethod.CASH, PaymentMethod.BANK, PaymentMethod.ONLINE, null),
            listOf("cash", "bank", "fawry", "card").map { parse("\"payment_method\": \"$it\"").paymentMethod })
        // Unlike status and method, a null approval status falls back to PENDING.
        assertEquals(listOf(ApprovalStatus.PENDING, ApprovalStatus.DECLINED, ApprovalStatus.APPROVED, ApprovalStatus.PENDING),
            listOf("\"admin_pending\"", "\"admin_declined\"", "\"admin_approved\"", "null").map { parse("\"admin_approval_status\": $it").adminApprovalStatus })
        val receipt = parse("""
            "receipts": [{"id": 3, "name": "slip.pdf", "url": "/uploads/fees/7/slip.pdf", "content_type": "application/pdf"}, {"name": "no url"}]
        """).receipts.single()
        assertEquals(listOf("slip.pdf", "/uploads/fees/7/slip.pdf", "application/pdf"), listOf(receipt.attachmentName, receipt.url, receipt.attachmentType))
    }

    @Test
    fun aPaymentIsOverdueOnlyOnceItsDueTimeHasPassed() {
        // Compared against the current time: one minute past is overdue, tomorrow is not, and no
        // due date never is.
        assertEquals(listOf(true, false, false),
            listOf(DateTime.now().minusMinutes(1), DateTime.now().plusDays(1), null).map { Payment(dueDate = it).isOverDuePayment() })
    }
}
