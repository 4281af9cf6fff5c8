/*
 * LiveData observer whose eventId picks the action: id 0 opens SendActivity from the old-phone
 * screen when the value is true, and any other id passes a String value to
 * SendActivity.onMessageChanged. Owner and value are cast per branch.
 */
package com.ralveza.skdjekc.connect

import androidx.lifecycle.Observer
import com.ahzy.base.arch.BaseVMActivity
import com.ralveza.skdjekc.transmission.SendActivity

class OldPhoneEventObserver(
    private val owner: BaseVMActivity<*, *>,
    private val eventId: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (eventId) {
            0 -> {
                val isSuccess = value as Boolean
                if (isSuccess) {
                    SendActivity.start(owner as OldPhoneConnectActivity)
                }
            }

            else -> {
                val msg = value as String
                SendActivity.onMessageChanged(
                    owner as SendActivity,
                    msg
                )
            }
        }
    }
}
