/*
 * Checks a set of permissions against the activity. It either runs onPermissionEnabled at once or
 * requests only the missing ones under requestCode. Subclasses supply the activity and the action
 * to run, and may override how the request is made.
 */
package quateza.app.schoolapp.utils

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import quateza.app.schoolapp.base.BaseActivity

/**
 * Runs [onPermissionEnabled] once the storage permissions are granted, or asks for them with
 * [requestCode]; the screen retries from its permission result.
 */
abstract class StoragePermission {
    abstract val activity: BaseActivity
    open val requestCode: Int = DEFAULT_REQUEST_CODE

    abstract fun onPermissionEnabled()

    /**
     * The answer arrives in the activity's onRequestPermissionsResult under requestCode, not in
     * this class.
     */
    open fun onPermissionNeeded(permissions: Array<String>) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    fun checkStoragePermission(permissions: Array<String>) {
        // Only permissions not yet granted are requested; an empty array counts as all granted.
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) onPermissionEnabled() else onPermissionNeeded(missing.toTypedArray())
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 1
    }
}
