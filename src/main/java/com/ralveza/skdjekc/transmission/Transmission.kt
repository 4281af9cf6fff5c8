/*
 * Moves the picked files between phones over one TCP connection. SendService is started twice:
 * first with a HOST extra, from discovery, to connect; then without one, from SendActivity, to
 * stream a snapshot of FileLists.picked as a zip. ReceiveService accepts one connection and
 * unpacks each entry into the app's external files directory. Both services report progress and
 * connection state only by posting events.
 */
package com.ralveza.skdjekc.transmission

import android.app.Service
import android.content.*
import android.os.Bundle
import com.ahzy.base.arch.BaseVMActivity
import com.ralveza.skdjekc.connect.*
import com.ralveza.skdjekc.databinding.*
import com.ralveza.skdjekc.selectfile.SelectFileActivity
import data.FileLists
import event.*
import java.io.*
import java.net.*
import java.util.concurrent.Executors
import java.util.zip.*
import kotlin.concurrent.thread
import org.koin.android.viewmodel.ext.android.viewModel

class SendService : Service() {

    /**
     * A single thread runs the tasks in order, so a send queued after the connect sees the socket
     * that the connect set.
     */
    private val worker = Executors.newSingleThreadExecutor()
    private var socket: Socket? = null

    override fun onBind(intent: Intent?) = null

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val host = intent.getStringExtra(HOST)
        // The list is copied on the main thread when the command arrives, so later picks do not
        // change this send.
        val files = FileLists.picked.toList()
        worker.execute {
            try {
                if (host != null) {
                    if (socket != null) return@execute
                    socket = Socket(host, intent.getIntExtra(PORT, 0))
                    post(SocketConnectedEvent())
                } else ZipOutputStream((socket ?: return@execute).getOutputStream()).use {
                    for (file in files) {
                        // Entries carry only the file name. Two picked files with the same name
                        // therefore make putNextEntry throw ZipException, an IOException handled
                        // below.
                        it.putNextEntry(ZipEntry(file.name))
                        file.inputStream().use { input -> input.copyTo(it) }
                        post(TransferEvent("已发送 ${file.name}"))
                    }
                    it.finish()
                    post(TransferEvent("发送完成"))
                }
            } catch (e: IOException) {
                socket = null
                post(SocketDisconnectedEvent())
            }
        }
        return START_NOT_STICKY
    }

    /**
     * Shutdown accepts no new tasks. Closing the socket makes a write that is already running fail
     * with IOException.
     */
    override fun onDestroy() { worker.shutdown(); socket?.close() }

    companion object {
        const val HOST = "host"
        const val PORT = "port"
    }
}

class ReceiveService : Service() {

    private var server: ServerSocket? = null

    override fun onBind(intent: Intent?) = null

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // The field check and the CONNECT flag stop repeated starts from opening a second
        // ServerSocket on the same port.
        if (server == null && intent.getBooleanExtra(CONNECT, false)) {
            // Inside also, the local is not yet in scope, so server there refers to the field.
            val server = ServerSocket(PORT).also { server = it }
            thread {
                try {
                    server.accept().getInputStream().use { input ->
                        val zip = ZipInputStream(input)
                        post(SocketConnectedEvent())
                        for (entry in generateSequence { zip.nextEntry }) {
                            // zip.copyTo stops at the end of the current entry. Each entry
                            // overwrites any file of the same name.
                            File(getExternalFilesDir(null), entry.name).outputStream().use { zip.copyTo(it) }
                            post(TransferEvent("已接收 ${entry.name}"))
                        }
                        // Drains the rest of the stream, the zip's trailing directory, until the
                        // sender closes. Completion is therefore posted only after the peer has
                        // finished.
                        input.readBytes()
                    }
                    post(TransferEvent("接收完成"))
                } catch (e: IOException) {
                }
                // Posted after success and after an IOException alike.
                post(SocketDisconnectedEvent())
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() { server?.close() }

    companion object {
        const val CONNECT = "connect"
        const val PORT = 8848
    }
}

class SendActivity : BaseVMActivity<SendActivityBinding, OldPhoneConnectViewModel>() {

    override val mViewModel: OldPhoneConnectViewModel by viewModel()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        mViewModel.message.observe(this, OldPhoneEventObserver(this, 1))
        mViewModel.isConnected.observe(this, ActivityEventObserver(this, 3))
        mViewBinding.tvSelect.setOnClickListener { startActivity(Intent(this, SelectFileActivity::class.java)) }
        // Starts the service with no HOST extra, so SendService takes its send branch.
        mViewBinding.tvSend.setOnClickListener { startService(Intent(this, SendService::class.java)) }
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, SendActivity::class.java))

        fun onMessageChanged(activity: SendActivity, message: String) = activity.mViewBinding.tvMessage.setText(message)

        fun onStatusChanged(activity: SendActivity, connected: Boolean) =
            activity.mViewBinding.tvStatus.setText(if (connected) "已连接" else "未连接")
    }
}

class ReceiveActivity : BaseVMActivity<ReceiveActivityBinding, OldPhoneConnectViewModel>() {

    override val mViewModel: OldPhoneConnectViewModel by viewModel()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        mViewModel.message.observe(this, ActivityEventObserver(this, 2))
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, ReceiveActivity::class.java))

        fun onMessageChanged(activity: ReceiveActivity, message: String) = activity.mViewBinding.tvMessage.setText(message)
    }
}
