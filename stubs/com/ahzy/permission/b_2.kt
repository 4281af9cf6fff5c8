// Stand-in for the ahzy permission helper: requests, then reports the outcome.
package com.ahzy.permission

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions

object b_2 {
    fun b(
        activity: ComponentActivity, permissions: List<String>, explanation: String, deniedTip: String,
        onGranted: () -> Unit, onPermanentlyDenied: () -> Boolean, onDenied: () -> Unit
    ) = activity.activityResultRegistry.register("permissions", RequestMultiplePermissions()) { result ->
        val denied = result.filterValues { !it }.keys
        if (denied.isEmpty()) onGranted()
        else if (denied.any { !activity.shouldShowRequestPermissionRationale(it) }) onPermanentlyDenied()
        else onDenied()
    }.launch(permissions.toTypedArray())
}
