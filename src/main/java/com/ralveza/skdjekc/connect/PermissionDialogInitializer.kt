/*
 * Configures a CommonBindDialog for the new-phone screen: G gets the dialog_permission layout and
 * F a PermissionDialogBinder for the activity.
 */
package com.ralveza.skdjekc.connect

import com.rainy.dialog.CommonBindDialog
import com.ralveza.skdjekc.R

class PermissionDialogInitializer(private val activity: NewPhoneConnectActivity) : (CommonBindDialog) -> Unit {
    override fun invoke(dialogFragment: CommonBindDialog) {
        dialogFragment.G = R.layout.dialog_permission
        dialogFragment.F = PermissionDialogBinder(activity)
    }
}
