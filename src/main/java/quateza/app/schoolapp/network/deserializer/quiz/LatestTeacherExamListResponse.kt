/*
 * Holds a teacher's latest exams, each pairing submissions with exam data, and tells Jackson to
 * read it with LatestTeacherExamsResponseDeserializer.
 */
package quateza.app.schoolapp.network.deserializer.quiz

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

import quateza.app.schoolapp.ui.exam.viewModel.ExamSubmissionsData

@JsonDeserialize(using = LatestTeacherExamsResponseDeserializer::class)
data class LatestTeacherExamListResponse(val exams: List<ExamSubmissionsData>)
