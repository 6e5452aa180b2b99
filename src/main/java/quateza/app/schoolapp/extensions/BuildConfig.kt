package quateza.app.schoolapp.extensions

// "goodShepherd" is the app variant this build was made for
fun isDebug() = ("goodShepherd" == "demo")
