/*
 * Requests one runtime permission and reports the outcome through a callback. If the permission is
 * already granted, the callback gets true at once; otherwise it runs after the system dialog
 * returns.
 */
package com.dalrozo.utils

import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

class PermissionLauncher(val activity: ComponentActivity) {

	var callback: ((Boolean) -> Unit)? = null

	/**
	 * Registration happens during construction, so the launcher must be created before the
	 * activity starts.
	 */
	private val requestPermissionLauncher =
		activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
			callback?.invoke(isGranted)
			// The callback is cleared so it fires only once. A second request made before the
			// first returns replaces it.
			callback = null
		}

	fun startPermissionRequest(permission: String, callback: ((Boolean) -> Unit)? = null) {
		when {
			activity.checkSelfPermission(permission) == PERMISSION_GRANTED -> {
				callback?.invoke(true)
			}
			else -> {
				this.callback = callback
				requestPermissionLauncher.launch(permission)
			}
		}
	}
}
