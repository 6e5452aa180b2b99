/*
 * Extends Parcelable, so any implementation can be passed between screens in a Parcel.
 */
package quateza.app.schoolapp.network.models.base

import android.os.Parcelable

/** A message a reply answers: its id and who wrote it (full name and initials). */
interface BaseMessage : Parcelable {
    val id: Int?
    val shortName: String?
    val authorName: String?
}
