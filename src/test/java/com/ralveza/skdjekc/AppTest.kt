package com.ralveza.skdjekc

import android.app.*
import android.content.Intent
import android.net.nsd.*
import android.os.*
import android.view.View
import com.ralveza.skdjekc.connect.*
import com.ralveza.skdjekc.transmission.*
import data.FileLists
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File
import java.net.*

@RunWith(RobolectricTestRunner::class)
class AppTest {

    private val app = RuntimeEnvironment.getApplication()
    private val started get() = shadowOf(app)

    private fun <T : Activity> launch(type: Class<T>) = Intent(Intent.ACTION_MAIN).let {
        it.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        app.packageManager.queryIntentActivities(it, 0).single { info -> info.activityInfo.name == type.name }
        Robolectric.buildActivity(type, it.setClassName(app, type.name)).setup()
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        fail()
    }

    private fun <T : Activity> next(type: Class<T>): T {
        var intent: Intent? = null
        idleUntil {
            intent = generateSequence { started.nextStartedActivity }.find { it.component?.className == type.name }
            intent != null
        }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun <T : Service> startNext(type: Class<T>) =
        Robolectric.buildService(type, started.nextStartedService).create().startCommand(0, 1)

    private fun oldPhoneFinds(port: Int) = launch(OldPhoneConnectActivity::class.java).also {
        val nsd = shadowOf(app.getSystemService(NsdManager::class.java))
        val found = NsdServiceInfo(SERVICE_NAME, "_http._tcp")
        nsd.getDiscoveryListeners("_http._tcp")!![0].onServiceFound(found)
        found.host = InetAddress.getLoopbackAddress()
        found.port = port
        nsd.getResolveListeners(found)!![0].onServiceResolved(found)
    }

    @Test
    fun startBothPhonesAndSendThePickedFiles() {
        val newPhone = launch(NewPhoneConnectActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.requireViewById<View>(R.id.tv_know).performClick()
        assertFalse(dialog.isShowing)
        val request = shadowOf(newPhone.get()).lastRequestedPermission
        newPhone.get().onRequestPermissionsResult(request.requestCode, newPhone.get().permissions, IntArray(2) { -1 })
        assertEquals("已永久拒绝权限，请手动授予", ShadowToast.getTextOfLatestToast())
        val receiver = startNext(ReceiveService::class.java)
        val oldPhone = oldPhoneFinds(ReceiveService.PORT)
        val send = next(SendActivity::class.java)
        val sender = startNext(SendService::class.java)
        val receive = next(ReceiveActivity::class.java)
        val files = listOf(3, 100_000).map { File(app.cacheDir, "f$it").apply { writeBytes(ByteArray(it) { i -> i.toByte() }) } }
        FileLists.picked += files
        val messages = mutableListOf<String>()
        send.mViewModel.message.observeForever { messages += it }
        send.mViewBinding.tvSend.performClick()
        sender.withIntent(started.nextStartedService).startCommand(0, 2)
        idleUntil { messages.size == 6 }
        assertEquals(listOf("已发送 f3", "已发送 f100000", "发送完成"), messages.filter { "发送" in it })
        assertEquals(listOf("已接收 f3", "已接收 f100000", "接收完成"), messages.filter { "接收" in it })
        assertEquals(messages.last(), receive.mViewBinding.tvMessage.text)
        assertEquals("已完成", send.mViewBinding.tvStatus.text)
        files.forEach { assertArrayEquals(it.readBytes(), File(app.getExternalFilesDir(null), it.name).readBytes()) }
        oldPhone.get().mViewBinding.imgBack.performClick()
        oldPhone.destroy()
        assertEquals(SendService::class.java.name, started.nextStoppedService.component!!.className)
        receiver.destroy()
    }

    @Test
    fun sendDisconnectsWhenRefusedOrWhenThePeerCloses() {
        val connected = oldPhoneFinds(ServerSocket(0).use { it.localPort }).get().mViewModel.isConnected
        connected.value = true
        val service = startNext(SendService::class.java)
        idleUntil { connected.value == false }
        ServerSocket(0).use {
            service.withIntent(Intent().putExtra(SendService.HOST, "localhost").putExtra(SendService.PORT, it.localPort))
                .startCommand(0, 2)
            it.accept().apply { setSoLinger(true, 0) }.close()
        }
        idleUntil { connected.value == true }
        FileLists.picked += File(app.cacheDir, "big").apply { writeBytes(ByteArray(1 shl 20)) }
        service.withIntent(Intent()).startCommand(0, 3)
        idleUntil { connected.value == false }
    }
}
