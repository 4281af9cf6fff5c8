/*
 * Wires the dialog's tvKnow button to a PermissionDialogClickListener in activity mode, passing
 * the dialog so the click can dismiss it.
 */
package com.ralveza.skdjekc.connect

import android.app.Dialog
import com.ralveza.skdjekc.databinding.DialogPermissionBinding

class PermissionDialogBinder(private val activity: NewPhoneConnectActivity) : (DialogPermissionBinding, Dialog?) -> Unit {
    override fun invoke(binding: DialogPermissionBinding, dialog: Dialog?) {
        binding.tvKnow.setOnClickListener(PermissionDialogClickListener(dialog, activity))
    }
}
