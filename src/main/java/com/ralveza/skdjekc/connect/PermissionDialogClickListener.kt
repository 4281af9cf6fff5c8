/*
 * Click listener with two modes chosen by which public constructor is used: the activity
 * constructor sets actionId 0 and the CommonBindDialog constructor sets actionId 1, and onClick
 * casts target back to the matching type.
 */
package com.ralveza.skdjekc.connect

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.rainy.dialog.CommonBindDialog

class PermissionDialogClickListener private constructor(
    private val actionId: Int,
    private val dialog: Dialog?,
    private val target: Any
) : View.OnClickListener {

    constructor(dialog: Dialog?, activity: NewPhoneConnectActivity) : this(
        actionId = 0,
        dialog = dialog,
        target = activity
    )

    constructor(dialogFragment: CommonBindDialog, dialog: Dialog?) : this(
        actionId = 1,
        dialog = dialog,
        target = dialogFragment
    )

    override fun onClick(v: View) {
        when (actionId) {
            0 -> {
                val activity = target as NewPhoneConnectActivity
                // The dialog is dismissed before com.ahzy.permission.b_2.b receives the activity's
                // permissions, two prompt texts and the three callbacks.
                dialog?.dismiss()
                com.ahzy.permission.b_2.b(
                    activity,
                    activity.permissions.toList(),
                    "手机克隆需要打开权限，以完成文件传输功能",
                    "暂未获得权限",
                    NoOpPermissionAction,
                    PermissionDeniedToastAction(activity),
                    NoOpDismissAction
                )
            }

            else -> {
                val dialogFragment = target as CommonBindDialog
                val intent = Intent(
                    Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:${dialogFragment.requireActivity().packageName}")
                )
                // Request code 1100 sends the settings result back to this dialog fragment, and
                // the dialog is closed only after the settings screen is launched.
                dialogFragment.startActivityForResult(intent, 1100)
                dialog?.dismiss()
            }
        }
    }

}
