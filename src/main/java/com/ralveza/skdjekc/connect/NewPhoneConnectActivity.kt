package com.ralveza.skdjekc.connect

import android.Manifest.permission.*
import android.content.Intent
import android.net.nsd.*
import android.os.Bundle
import com.ahzy.base.arch.BaseVMActivity
import com.rainy.dialog.CommonBindDialog
import com.ralveza.skdjekc.databinding.NewPhoneConnectActivityBinding
import com.ralveza.skdjekc.transmission.ReceiveService
import org.koin.android.viewmodel.ext.android.viewModel

class NewPhoneConnectActivity :
    BaseVMActivity<NewPhoneConnectActivityBinding, OldPhoneConnectViewModel>() {

    override val mViewModel: OldPhoneConnectViewModel by viewModel()
    val TAG = "NewPhoneConnectActivity"
    val permissions = arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
    private val registrationListener = NsdRegistrationListener(this)
    private val nsdManager get() = getSystemService(NsdManager::class.java)!!

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        CommonBindDialog().apply(PermissionDialogInitializer(this)).show(supportFragmentManager, TAG)
        mViewModel.isConnected.observe(this, ActivityEventObserver(this, 0))
        val serviceInfo = NsdServiceInfo()
        serviceInfo.serviceName = SERVICE_NAME
        serviceInfo.serviceType = "_http._tcp"
        serviceInfo.port = ReceiveService.PORT
        nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, registrationListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        nsdManager.unregisterService(registrationListener)
        stopService(Intent(this, ReceiveService::class.java))
    }
}
