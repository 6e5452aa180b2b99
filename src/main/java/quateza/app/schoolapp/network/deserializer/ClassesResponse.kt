package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import quateza.app.schoolapp.network.models.Classroom
import quateza.app.schoolapp.network.models.user.Settings

/** A teacher's classrooms and settings, as ClassesResponseDeserializer reads them. */
@JsonDeserialize(using = ClassesResponseDeserializer::class)
data class ClassesResponse(
    val zoomEmail: String?,
    val gmailEmail: String?,
    val classrooms: List<Classroom>,
    val settings: Settings?
)
