package quateza.app.schoolapp.extensions

/** A missing answer counts as false. */
fun Boolean?.orFalse(): Boolean = this ?: false
