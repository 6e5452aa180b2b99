package quateza.app.schoolapp.network

import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.network.deserializer.MessagesThreadResponse
import quateza.app.schoolapp.network.models.MessageBody

@RunWith(RobolectricTestRunner::class)
class MessagesNetworkServiceTest {
    private val server = StandInSchool.start()
    private val network = NetworkService.getInstance(RuntimeEnvironment.getApplication())

    @After
    fun stop() = server.stop()

    @Test
    fun theInboxSentListAndThreadReadBackWhatWasSent() {
        StandInSchool.signIn(server, "teacher1")
        val body = MessageBody().apply { isFreeText = true; topic = "Trip"; textMessage = "Bring a hat."; link = "https://trip.example"; sendToStudent = true }
        assertEquals(201, network.sendMessageInbox(body, listOf("11")).execute().code())
        val sent = network.getMessagesSent(1, 10).execute().body()!!.messages
        assertEquals(listOf("Trip"), sent.map { it.topicName })

        StandInSchool.signIn(server, "student1")
        val received = network.getMessagesInbox(1, 10).execute().body()!!.messages.first { it.id == sent[0].id }
        assertEquals(listOf("Bring a hat.", "Nadia Haddad"), listOf(received.message, received.senderName))
        assertEquals(true, received.containsLink())
        val thread = network.getMessagesThread(received.id).execute().body()!!
        assertEquals(listOf("Bring a hat."), thread.messages.map { it.message })
        // The teacher did not let the receivers reply.
        assertEquals(false, thread.canReply)
        // The sent message is not in a classmate's inbox.
        StandInSchool.signIn(server, "student4")
        assertEquals(404, network.getMessagesThread(received.id).execute().code())
    }

    @Test
    fun aThreadWithoutCanReplyTakesNoReply() {
        val thread = ObjectMapper().readValue("""{"messages": [{"id": 1}]}""", MessagesThreadResponse::class.java)
        assertEquals(listOf(1), thread.messages.map { it.id })
        assertEquals(false, thread.canReply)
    }
}
