package quateza.app.schoolapp.network.models

import org.joda.time.DateTime

/** A school event on the calendar. */
class Event(val id: Int = 0, val title: String? = null, val date: DateTime? = null)
