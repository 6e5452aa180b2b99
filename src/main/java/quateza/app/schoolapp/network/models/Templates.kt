package quateza.app.schoolapp.network.models

/** A message text the school offers teachers to send as it is. */
class Templates(val id: String, val text: String)
