/*
 * Builds a User from the "data" object of a user response and picks teacher, student or parent by
 * which keys are present. Teachers get their classrooms flattened into one ClassroomSubject for
 * each classroom and subject pair. Students get settings and a flag for whether a classroom is
 * assigned. Parents take their identity fields from the nested "parent" object and get a list of
 * Child records. setUserDetails fills the shared identity fields for all three roles, and settings
 * come from parseSettings of SettingsParser.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode

import quateza.app.schoolapp.network.deserializer.settings.SettingsParser
import quateza.app.schoolapp.network.models.Child
import quateza.app.schoolapp.network.models.Classroom
import quateza.app.schoolapp.network.models.ClassroomSubject
import quateza.app.schoolapp.network.models.Subject
import quateza.app.schoolapp.network.models.User
import quateza.app.schoolapp.network.models.user.Settings

class UserResponseDeserializer : JsonDeserializer<UserResponse>(), SettingsParser {
  override fun deserialize(jsonParser: JsonParser, context: DeserializationContext): UserResponse {
    val node = jsonParser.codec.readTree<JsonNode>(jsonParser)
    val responseData = node.get("data")

    val user = User()
    // A "school_id" marks a teacher, a "parent" object marks a parent, anything else is a student
    when {
      // This check runs first, so a payload that has both "school_id" and "parent" is treated as a
      // teacher.
      responseData.get("school_id") != null -> {
        setUserDetails(responseData, user)
        user.classroomSubjects = getTeacherClassroomSubjects(responseData.get("classrooms"))
        user.role = User.Role.TEACHER
        // A missing "settings" key leaves teacher settings null, while the student branch passes
        // the node to parseSettings directly.
        user.settings = responseData.get("settings")?.let { parseSettings(it) }
      }
      responseData.get("parent") == null -> {
        setUserDetails(responseData, user)
        user.settings = parseSettings(responseData.get("settings"))
        user.role = User.Role.STUDENT
        // Only the key's presence counts, so "classroom": null still sets the flag to true.
        user.isAssignedToClassroom = responseData.get("classroom") != null
      }
      else -> parseParentUser(responseData, user)
    }

    return UserResponse(user)
  }

  private fun getTeacherClassroomSubjects(jsonClassrooms: JsonNode): List<ClassroomSubject> {
    val classrooms = mutableListOf<Classroom>()
    for (classroomNode in jsonClassrooms) {
      classrooms.add(Classroom().apply {
        id = classroomNode.get("id").asInt()
        name = classroomNode.get("name").asText()
        // A missing student count becomes 0, but "subjects", "id" and "name" are read without a
        // null check.
        numStudents = classroomNode.get("number_of_students")?.asInt() ?: 0
        subjectsList = classroomNode.get("subjects").map {
          Subject().apply {
            subjectName = it.get("name").asText()
            id = it.get("id").asLong()
          }
        }
        settings = parseSettings(classroomNode.get("settings"))
      })
    }

    return convertToClassroomSubjects(classrooms)
  }

  private fun convertToClassroomSubjects(classrooms: List<Classroom>): List<ClassroomSubject> {
    val classroomSubjects = mutableListOf<ClassroomSubject>()
    // Each classroom is paired with each of its subjects in order, so A with [Math, Art] and B
    // with [Bio] yield three entries; a classroom with a null or empty subjects list adds none.
    classrooms.flatMap { classroom -> classroom.subjectsList.orEmpty().map { classroom to it } }
        .forEach { (classroom, subject) ->
          classroomSubjects.add(ClassroomSubject().apply {
            this.classroom = classroom
            this.subject = subject
          })
        }
    return classroomSubjects
  }

  private fun parseParentUser(jsonNodeUser: JsonNode, user: User) {
    val parentData = jsonNodeUser.get("parent")
    setUserDetails(parentData, user)
    user.role = User.Role.PARENT
    val jsonChildrenArray = jsonNodeUser.get("children")
    val children = jsonChildrenArray.mapTo(mutableListOf(), ::parseChild)
    // The first child in the array becomes the selected one and supplies the parent's settings;
    // with no children the parent gets a default Settings.
    if (children.isNotEmpty()) {
      val activeChild = children[0]
      activeChild.selected = true
      user.settings = activeChild.settings
    } else {
      user.settings = Settings()
    }

    user.childList = children
  }

  private fun parseChild(jsonNodeChild: JsonNode): Child {
    val child = Child()
    child.id = jsonNodeChild.get("id").asLong()
    child.studentName = jsonNodeChild.get("name").asText()
    // A child without a "classroom" (missing or JSON null) keeps Child's default for selected and
    // has no class id or name.
    jsonNodeChild.get("classroom")?.takeIf { !it.isNull }?.let {
      child.classId = it.get("id").asText()
      child.className = it.get("name").asText()
      // Children with a classroom start unselected; parseParentUser then selects only the first
      // child.
      child.selected = false
    }

    // A missing "school_name" or "initials" gives null; "subdomain_name" also maps an explicit
    // JSON null to null.
    child.schoolName = jsonNodeChild.get("school_name")?.asText()
    child.childInitials = jsonNodeChild.get("initials")?.asText()
    child.subDomain = jsonNodeChild.get("subdomain_name")?.takeIf { !it.isNull }?.asText()
    child.settings = parseSettings(jsonNodeChild.get("settings"))
    return child
  }

  private fun setUserDetails(jsonNodeUser: JsonNode, user: User) {
    // For parents this receives the nested "parent" object, so these keys are read there rather
    // than from "data".
    user.id = jsonNodeUser.get("id").asLong()
    user.email = jsonNodeUser.get("email").asText()
    user.firstName = jsonNodeUser.get("first_name").asText()
    user.lastName = jsonNodeUser.get("last_name").asText()
    user.phone = jsonNodeUser.get("phone").asText()
    user.enableAppSharing = jsonNodeUser.get("sharing_enabled").asBoolean()
  }
}
