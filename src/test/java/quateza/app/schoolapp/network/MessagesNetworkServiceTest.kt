/*
 * Checks that a message thread read without a can_reply key still reads its messages and defaults
 * canReply to false.
 */
package quateza.app.schoolapp.network

import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quateza.app.schoolapp.network.deserializer.MessagesThreadResponse

@RunWith(RobolectricTestRunner::class)
class MessagesNetworkServiceTest {
    @Test
    fun aThreadWithoutCanReplyTakesNoReply() {
        val thread = ObjectMapper().readValue("""{"messages": [{"id": 1}]}""", MessagesThreadResponse::class.java)
        assertEquals(listOf(1), thread.messages.map { it.id })
        assertEquals(false, thread.canReply)
    }
}
