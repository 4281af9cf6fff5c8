/*
 * Runs the receiving phone's connect screen. It shows the permission dialog, watches the view
 * model's connection state, and advertises the phone over DNS-SD at ReceiveService.PORT, the port
 * on which ReceiveService listens.
 */
package com.ralveza.skdjekc.connect

import android.Manifest.permission.*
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

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        CommonBindDialog().apply(PermissionDialogInitializer(this)).show(supportFragmentManager, TAG)
        mViewModel.isConnected.observe(this, ActivityEventObserver(this, 0))
        val info = NsdServiceInfo().apply { serviceName = SERVICE_NAME; serviceType = "_http._tcp"; port = ReceiveService.PORT }
        // The sending side resolves only services named SERVICE_NAME, so both sides must keep that
        // constant in step. The !! throws if the system has no NsdManager.
        getSystemService(NsdManager::class.java)!!.registerService(info, NsdManager.PROTOCOL_DNS_SD, NsdRegistrationListener(this))
    }
}
