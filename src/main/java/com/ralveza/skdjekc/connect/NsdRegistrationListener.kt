/*
 * Reacts to network service registration for the new-phone screen: once the service is registered
 * it starts ReceiveService with the CONNECT extra set to true, while the failure and
 * unregistration callbacks take no action.
 */
package com.ralveza.skdjekc.connect

import android.content.Intent
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.ralveza.skdjekc.transmission.ReceiveService

class NsdRegistrationListener(private val activity: NewPhoneConnectActivity) :
    NsdManager.RegistrationListener {
    override fun onServiceRegistered(serviceInfo: NsdServiceInfo) {
        val intent = Intent(activity, ReceiveService::class.java)
        intent.putExtra(ReceiveService.CONNECT, true)
        activity.startService(intent)
    }

    override fun onRegistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
    }

    override fun onServiceUnregistered(serviceInfo: NsdServiceInfo) {
    }

    override fun onUnregistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
    }
}
