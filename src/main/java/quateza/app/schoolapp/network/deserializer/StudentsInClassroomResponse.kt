package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import quateza.app.schoolapp.network.models.Audience

/** A classroom's students, as StudentsInClassroomResponseDeserializer reads them. */
@JsonDeserialize(using = StudentsInClassroomResponseDeserializer::class)
class StudentsInClassroomResponse(val audienceList: MutableList<Audience>)
