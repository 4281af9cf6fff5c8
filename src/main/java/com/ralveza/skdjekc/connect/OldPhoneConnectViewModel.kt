/*
 * Holds connection state for the old-phone screen as LiveData, updated from EventBus events. Each
 * handler is marked to run on the main thread, which setting LiveData.value requires.
 */
package com.ralveza.skdjekc.connect

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ahzy.base.arch.BaseViewModel
import event.PeerFoundEvent
import event.SocketConnectedEvent
import event.SocketDisconnectedEvent
import event.TransferEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OldPhoneConnectViewModel(application: Application) : BaseViewModel(application) {

    override fun isNeedEventBus(): Boolean {
        return true
    }

    val isConnected = MutableLiveData(false)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketDisconnected(event: SocketDisconnectedEvent) {
        isConnected.value = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketConnected(event: SocketConnectedEvent) {
        isConnected.value = true
    }

    /**
     * Starts false; within this class only onPeerFound writes it, so it stays true once set.
     */
    val isPeerFound = MutableLiveData(false)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPeerFound(event: PeerFoundEvent) {
        isPeerFound.value = true
    }

    /**
     * Has no initial value, so observers receive nothing until the first TransferEvent.
     */
    val message = MutableLiveData<String>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransfer(event: TransferEvent) {
        message.value = event.message
    }
}
