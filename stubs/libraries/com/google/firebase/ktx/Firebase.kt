// Stand-in for Firebase's `Firebase` entry point (firebase-common-ktx), which the storage stand-in hangs off.
package com.google.firebase.ktx

object Firebase
