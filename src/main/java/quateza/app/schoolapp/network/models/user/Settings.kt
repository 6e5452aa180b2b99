package quateza.app.schoolapp.network.models.user

import quateza.app.schoolapp.network.models.GradeColor

/** A school's settings, in the order SettingsParser passes them. */
data class Settings(
    val teacherSendMessageToParent: Boolean = false,
    val teacherSendMessageToStudents: Boolean = false,
    val teacherSendTemplate: Boolean = false,
    val teacherSendFreeText: Boolean = false,
    val teacherFilesNeedsApproval: Boolean = false,
    val gallery: Boolean = false,
    val votes: Boolean = false,
    val groups: Boolean = false,
    val frenchLocale: Boolean = false,
    val englishLocale: Boolean = false,
    val arabicLocale: Boolean = false,
    val germanLocale: Boolean = false,
    val homeworkType: String = "image_per_class",
    val gradesType: String = "grade",
    val gradingByColors: Boolean = false,
    val colorSchema: List<GradeColor> = emptyList(),
    val parentBehaveAsStudentHomework: Boolean = false,
    val parentBehaveAsStudentAssessments: Boolean = false,
    val studentSendMessageToAdmin: Boolean = false,
    val studentSendMessageToTeacher: Boolean = false,
    val parentSendMessageToAdmin: Boolean = false,
    val parentSendMessageToTeacher: Boolean = false,
    val twoWayCommunication: Boolean = false,
    val zoomApiKey: String? = null,
    val zoomApiSecret: String? = null,
    val googleMeet: Boolean = false,
    val zoom: Boolean = false,
    val gradedOnlineSubjectHomework: Boolean = false,
    val showForceUpdate: Boolean = false,
    val canSkipUpdate: Boolean = false,
    val payments: Boolean = false,
    val isCashPaymentAllowed: Boolean = false,
    val isOnlinePaymentAllowed: Boolean = false,
    val isBankPaymentAllowed: Boolean = false
)
