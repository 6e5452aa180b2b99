package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import quateza.app.schoolapp.network.models.User

/** The signed-in user, as UserResponseDeserializer reads it. */
@JsonDeserialize(using = UserResponseDeserializer::class)
data class UserResponse(val user: User)
