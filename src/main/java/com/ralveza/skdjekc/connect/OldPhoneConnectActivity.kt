/*
 * Screen for the sending phone that searches the local network for _http._tcp services over DNS-SD
 * and opens SendActivity once a peer is found or a socket connects. A main-thread handler restarts
 * discovery every second, and each restart calls stop on the previous listener before creating a
 * new one, so discoveryListener holds only the latest listener. Destroying the screen cancels that
 * loop, stops SendService and stops the last listener.
 */
package com.ralveza.skdjekc.connect

import android.content.Context
import android.content.Intent
import android.net.nsd.NsdManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import com.ahzy.base.arch.BaseVMActivity
import com.ralveza.skdjekc.databinding.OldPhoneConnectActivityBinding
import com.ralveza.skdjekc.transmission.SendActivity
import com.ralveza.skdjekc.transmission.SendService
import org.koin.android.viewmodel.ext.android.viewModel
import setup.ActivitySetup

class OldPhoneConnectActivity :
    BaseVMActivity<OldPhoneConnectActivityBinding, OldPhoneConnectViewModel>() {

    override val mViewModel: OldPhoneConnectViewModel by viewModel()

    private var discoveryListener: NsdDiscoveryListener? = null
    private val NSDMANAGER_SERVICE_TYPE = "_http._tcp"

    private val mainHandler = Handler(Looper.getMainLooper())

    // 每隔一秒重新发起一次服务发现
    private val discoveryRunnable = object : Runnable {
        override fun run() {
            // Storing the new listener here lets the next startDiscovery call stop it.
            discoveryListener = startDiscovery()

            mainHandler.postDelayed(this, 1000L)
        }
    }
    private var isDiscovering = false

    override fun isSupportToolbar() = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        ActivitySetup.init(this)

        mViewBinding.setLifecycleOwner(this)

        discoveryListener = startDiscovery()

        mViewModel.isConnected.observe(this, Observer {
            if (it) {
                SendActivity.start(this)
            }
        })
        // Either this observer or the isConnected observer can open SendActivity.
        mViewModel.isPeerFound.observe(this, OldPhoneEventObserver(this, 0))

        mViewBinding.imgBack.setOnClickListener {
            finish()
        }

        // The runnable's first run follows at once and replaces the listener started above; later
        // runs follow at roughly 1 s, 2 s and so on.
        mainHandler.post(discoveryRunnable)
    }

    private fun startDiscovery(): NsdDiscoveryListener? {
        val nsdManager = getSystemService(Context.NSD_SERVICE) as NsdManager
        discoveryListener?.stop()
        val listener =
            NsdDiscoveryListener(
                this,
                nsdManager
            )
        nsdManager.discoverServices(NSDMANAGER_SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, listener)

        return listener
    }

    override fun onDestroy() {
        super.onDestroy()

        // 停止网络发现的循环任务
        // 移除之前post的discoveryRunnable或所有回调
        mainHandler.removeCallbacksAndMessages(null)

        // 停止SendService
        stopService(
            Intent(this, SendService::class.java)
        )

        discoveryListener?.stop()
        discoveryListener = null
    }
}
