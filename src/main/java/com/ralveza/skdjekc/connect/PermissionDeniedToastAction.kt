/*
 * Shows a message that the permission was permanently denied and must be granted manually, then
 * returns true.
 */
package com.ralveza.skdjekc.connect

import message.MessageHelper

class PermissionDeniedToastAction(private val activity: NewPhoneConnectActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        MessageHelper.show(
            activity,
            "已永久拒绝权限，请手动授予"
        )
        return true
    }
}
