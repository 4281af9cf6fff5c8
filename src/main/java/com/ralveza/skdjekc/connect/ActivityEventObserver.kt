/*
 * Routes LiveData changes to different activities, choosing the action by the eventId fixed at
 * construction. Each branch casts both the owner and the value to the types that branch expects,
 * so an owner of another activity type, a value of another type or a null where Boolean or String
 * is expected throws at the cast.
 */
package com.ralveza.skdjekc.connect

import androidx.lifecycle.Observer
import com.ahzy.base.arch.BaseVMActivity
import com.ralveza.skdjekc.selectfile.SelectFileActivity
import com.ralveza.skdjekc.transmission.ReceiveActivity
import com.ralveza.skdjekc.transmission.SendActivity

class ActivityEventObserver(
    private val owner: BaseVMActivity<*, *>,
    private val eventId: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (eventId) {
            0 -> {
                val connect = value as Boolean
                if (connect) {
                    ReceiveActivity.start(owner as NewPhoneConnectActivity)
                }
            }

            1 -> {
                val currentNo = value as Int?
                (owner as SelectFileActivity).mViewBinding.musicItem.tvScan.text =
                    "$currentNo/$currentNo"
            }

            2 -> {
                val text = value as String
                ReceiveActivity.onMessageChanged(owner as ReceiveActivity, text)
            }

            else -> {
                // Ids other than 0, 1 and 2, such as 3 or -1, reach this branch.
                val connected = value as Boolean
                SendActivity.onStatusChanged(owner as SendActivity, connected)
            }
        }
    }
}
