/*
 * Handles DNS-SD discovery on the sending phone. A found service with the shared name is resolved,
 * and its host and port are passed to SendService, whose connect branch opens the socket. Every
 * other callback, including a failed resolve, does nothing, so no send service starts in those
 * cases.
 */
package com.ralveza.skdjekc.connect

import android.content.Intent
import android.net.nsd.*
import com.ralveza.skdjekc.transmission.SendService
import event.PeerFoundEvent
import event.post

const val SERVICE_NAME = "PhoneClone"

class NsdDiscoveryListener(
    private val activity: OldPhoneConnectActivity,
    private val nsdManager: NsdManager
) : NsdManager.DiscoveryListener {

    override fun onServiceFound(serviceInfo: NsdServiceInfo) {
        if (serviceInfo.serviceName != SERVICE_NAME) return
        nsdManager.resolveService(serviceInfo, object : NsdManager.ResolveListener {
            override fun onServiceResolved(info: NsdServiceInfo) {
                post(PeerFoundEvent())
                val intent = Intent(activity, SendService::class.java).putExtra(SendService.PORT, info.port)
                // The HOST extra is what selects SendService's connect branch rather than its send
                // branch.
                activity.startService(intent.putExtra(SendService.HOST, info.host.hostAddress))
            }

            override fun onResolveFailed(info: NsdServiceInfo, errorCode: Int) = Unit
        })
    }

    /**
     * NsdManager matches listeners by identity, so this must be the same instance that started
     * discovery. Otherwise it throws IllegalArgumentException.
     */
    fun stop() = nsdManager.stopServiceDiscovery(this)

    override fun onServiceLost(serviceInfo: NsdServiceInfo) = Unit
    override fun onDiscoveryStarted(serviceType: String) = Unit
    override fun onDiscoveryStopped(serviceType: String) = Unit
    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) = Unit
    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) = Unit
}
