/*
 * Checks how account JSON becomes a User and its children, classrooms and settings. Signing in per
 * role to the StandInSchool server stores the user in SharedPreferencesManager, so the tests cover
 * the whole path from login to stored user. Hand-built JSON then checks which keys may be missing
 * or null. It reuses the server's own school settings with the optional keys removed, so every
 * other field is shaped as the server sends it.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.network.models.User
import quateza.app.schoolapp.network.models.user.Settings
import quateza.app.schoolapp.utils.SharedPreferencesManager

@RunWith(RobolectricTestRunner::class)
class AccountDeserializersTest {
    private val server = StandInSchool.start()
    private val mapper = ObjectMapper()

    @After
    fun stop() = server.stop()

    /**
     * Returns the user the sign-in just stored, not a freshly parsed one.
     */
    private fun userOf(login: String): User {
        StandInSchool.signIn(server, login)
        return SharedPreferencesManager.getInstance().user!!
    }

    @Test
    fun eachRolesUserIsRead() {
        val teacher = userOf("teacher1")
        assertEquals(User.Role.TEACHER, teacher.role)
        assertEquals(listOf("Grade 3 A/Math", "Grade 3 A/Science", "Grade 5 B/Math"),
            teacher.classroomSubjects!!.map { "${it.classroom!!.name}/${it.subject!!.subjectName}" })
        // numStudents is read per classroom; the first classroom has 2 students in the server
        // data.
        assertEquals(2, teacher.classroomSubjects!![0].classroom!!.numStudents)

        val parent = userOf("parent1")
        assertEquals(User.Role.PARENT to "Laila Samir", parent.role to parent.fullName)
        // Only the first child comes back selected.
        assertEquals(listOf(11L to true, 12L to false), parent.childList!!.map { it.id to it.selected })
        assertEquals("Grade 3 A", parent.childList!![0].className)
        // A parent's own settings are those of its selected first child.
        assertEquals(parent.childList!![0].settings, parent.settings)

        val student = userOf("student1")
        assertEquals(User.Role.STUDENT, student.role)
        assertTrue(student.isAssignedToClassroom)
    }

    @Test
    fun missingOptionalKeysGiveTheirDefaults() {
        // The settings are deep-copied before the optional keys are removed, so the server's state
        // stays whole for later sign-ins; remove with a collection returns the node, which is then
        // inlined as JSON.
        val settings = (server.state["school"]["settings"].deepCopy() as ObjectNode)
            .remove(listOf("homework_type", "goals", "grading_by_colors", "zoom_api_key", "zoom_api_secret", "show_force_update", "can_skip_update"))
        val read = mapper.readValue("""{"classrooms": [{"id": 7, "name": "A", "subjects": [], "settings": $settings}]}""", ClassesResponse::class.java)
        // Without the homework and grading keys, both values equal those of a default Settings.
        assertEquals(Settings().homeworkType to Settings().gradesType, read.classrooms[0].settings!!.homeworkType to read.classrooms[0].settings!!.gradesType)
        // A missing batch id and student count read as 0, and the absent top-level settings and
        // gmail keys stay null.
        assertEquals(listOf(0, 0), listOf(read.classrooms[0].batchId, read.classrooms[0].numStudents))
        assertNull(read.settings)
        assertNull(read.gmailEmail)

        val child = mapper.readValue("""{"children": [{"id": 9, "name": "B", "settings": $settings}]}""", ChildResponse::class.java).children.single()
        // A child with no classroom keys gets null class id, school name, initials and sub-domain.
        assertEquals(listOf(null, null, null, null), listOf(child.classId, child.schoolName, child.childInitials, child.subDomain))
        // An explicit null classroom reads like a missing one, both in a children response and
        // inside a parent's user response.
        val unassigned = """{"id": 9, "name": "B", "classroom": null, "settings": $settings}"""
        assertNull(mapper.readValue("""{"children": [$unassigned]}""", ChildResponse::class.java).children.single().classId)
        val parent = mapper.readValue("""{"data": {"parent": {"id": 3, "email": "", "first_name": "P", "last_name": "", "phone": "", "sharing_enabled": true},
            "children": [$unassigned]}}""", UserResponse::class.java).user
        assertNull(parent.childList!!.single().classId)

        val teacher = mapper.readValue("""{"data": {"school_id": 1, "id": 1, "email": "", "first_name": "T", "last_name": "", "phone": "",
            "sharing_enabled": false, "classrooms": []}}""", UserResponse::class.java).user
        // A teacher's user response with no classrooms leaves the user's settings null.
        assertNull(teacher.settings)
    }
}
