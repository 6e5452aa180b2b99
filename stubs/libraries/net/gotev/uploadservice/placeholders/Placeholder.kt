// Stand-in for net.gotev:uploadservice 4.x (not served by any registry here): the members the app calls.
package net.gotev.uploadservice.placeholders

import net.gotev.uploadservice.data.UploadInfo

/** Text in a notification's title or message that is replaced by the upload's figures. */
enum class Placeholder(private val value: String) {
    Progress("[[PROGRESS]]");

    override fun toString() = value

    companion object {
        fun replace(text: String, info: UploadInfo) = text.replace(Progress.value, "${info.progressPercent}%")
    }
}
