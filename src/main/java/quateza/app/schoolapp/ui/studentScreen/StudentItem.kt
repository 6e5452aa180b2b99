/*
 * Holds the display name, student ID and nickname for one student row.
 */
package quateza.app.schoolapp.ui.studentScreen

data class StudentItem(val name:String,val studentId:String,val nickName:String)
