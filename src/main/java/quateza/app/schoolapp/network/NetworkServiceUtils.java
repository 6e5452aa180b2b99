package quateza.app.schoolapp.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import quateza.app.schoolapp.network.endpoints.NotificationEndPoints;
import quateza.app.schoolapp.network.endpoints.ParentEndPoints;
import quateza.app.schoolapp.network.endpoints.StudentEndPoints;
import quateza.app.schoolapp.network.endpoints.TeacherEndPoints;
import quateza.app.schoolapp.network.models.User;

/**
 * What every network service reads: the session, the user's current selection and the endpoints.
 * It is a Java interface, so Kotlin callers may use either the property or the getter form.
 */
public interface NetworkServiceUtils {
    @Nullable User getUser();

    @Nullable String getAccessToken();

    @Nullable String getUid();

    @Nullable String getClient();

    /** The selected child of a parent, or null. */
    @Nullable String getStudentId();

    /** The teacher's selected classroom, or "" when none is selected. */
    @NonNull String getClassroomId();

    /** The teacher's selected subject, or "" when none is selected. */
    @NonNull String getSubjectId();

    @Nullable TeacherEndPoints getTeacherEndPoints();

    @Nullable ParentEndPoints getParentEndPoints();

    @Nullable StudentEndPoints getStudentEndPoints();

    @Nullable NotificationEndPoints getNotificationEndPoints();
}
