/*
 * Mutable request holder in which flags start false and strings start null, so a caller sets only
 * what applies; userIdList stays null until a list is assigned.
 */
package quateza.app.schoolapp.network.models

/** What a new message or a reply sends: its text or template, link, recipients and who may see it. */
class MessageBody {
    var templateId: String? = null
    var isFreeText = false
    var textMessage: String? = null
    var topic: String? = null
    var link: String? = null
    var receiverCanReply = false
    var sendToParent = false
    var sendToStudent = false
    var sendToTeacher = false
    var sendToAdmin = false
    var userIdList: MutableList<String>? = null
}
