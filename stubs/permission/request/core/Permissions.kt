/*
 * Stand-in for the runtime-permission helper library (permission.request.core), which can't be had.
 * It asks through a headless fragment, and runs the callback once every asked permission is granted.
 */
package permission.request.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object Permission {
    const val WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE
    const val READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE
}

class PermissionResult(private val granted: Set<String>) {
    fun isGranted(permission: String): Boolean = permission in granted
}

fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun FragmentActivity.requestRuntimePermissions(permissions: Array<String>, callback: (PermissionResult) -> Unit) {
    if (permissions.all { hasPermission(it) }) {
        callback(PermissionResult(permissions.toSet()))
        return
    }
    val fragment = PermissionFragment()
    fragment.permissions = permissions
    fragment.callback = callback
    supportFragmentManager.beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss()
}

class PermissionFragment : Fragment() {
    var permissions: Array<String> = emptyArray()
    var callback: ((PermissionResult) -> Unit)? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        if (callback == null) {
            // Re-created without a caller: nothing to report to.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        } else {
            @Suppress("DEPRECATION")
            requestPermissions(permissions, REQUEST_CODE)
        }
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        val granted = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED }.toSet()
        val cb = callback
        callback = null
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        if (granted.size == permissions.size && permissions.isNotEmpty()) cb?.invoke(PermissionResult(granted))
    }

    companion object {
        const val TAG = "permission.request.core"
        private const val REQUEST_CODE = 0x5e
    }
}
