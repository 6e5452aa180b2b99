package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import quateza.app.schoolapp.network.models.Child
import quateza.app.schoolapp.network.models.user.Settings

/** A parent's children, as ChildResponseDeserializer reads them. */
@JsonDeserialize(using = ChildResponseDeserializer::class)
data class ChildResponse(val children: List<Child>, val settings: Settings)
