/*
 * Drives both phones end to end in one Robolectric process. It covers the permission flow,
 * simulated discovery, a loopback socket between the two services, file picking, and a zip
 * transfer whose received bytes are compared with the app's own APK. The helpers turn recorded
 * start requests into built activities and services. idleUntil polls the main looper while the
 * service threads work.
 */
package com.ralveza.skdjekc

import android.app.*
import android.content.Intent
import android.net.nsd.*
import android.os.*
import android.view.View
import com.ralveza.skdjekc.connect.*
import com.ralveza.skdjekc.selectfile.*
import com.ralveza.skdjekc.transmission.*
import data.FileLists
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class AppTest {

    private val app = RuntimeEnvironment.getApplication()
    private val started get() = shadowOf(app)

    /**
     * single throws unless exactly one launcher activity has this class, so this also checks the
     * manifest entry.
     */
    private fun <T : Activity> launch(type: Class<T>) = Intent(Intent.ACTION_MAIN).let {
        it.addCategory(Intent.CATEGORY_LAUNCHER)
        app.packageManager.queryIntentActivities(it, 0).single { info -> info.activityInfo.name == type.name }
        Robolectric.buildActivity(type, it.setClassName(app, type.name)).setup()
    }

    private fun idleUntil(done: () -> Boolean) {
        // 200 rounds of 25 ms give the background threads about five seconds before the test
        // fails.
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
            // Start requests are consumed in order, and other activities are discarded until one
            // of this type appears.
            intent = generateSequence { started.nextStartedActivity }.find { it.component?.className == type.name }
            intent != null
        }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun <T : Service> startNext(type: Class<T>) =
        Robolectric.buildService(type, started.nextStartedService).create().startCommand(0, 1)

    @Test
    fun startBothPhonesPickAndSend() {
        val newPhone = launch(NewPhoneConnectActivity::class.java).get()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.requireViewById<View>(R.id.tv_know).performClick()
        assertFalse(dialog.isShowing)
        val request = shadowOf(newPhone).lastRequestedPermission
        // -1 is PERMISSION_DENIED, given here for both permissions.
        newPhone.onRequestPermissionsResult(request.requestCode, newPhone.permissions, IntArray(2) { -1 })
        assertEquals("已永久拒绝权限，请手动授予", ShadowToast.getTextOfLatestToast())
        // Builds the next service the screen asked to start, expected here to be ReceiveService.
        startNext(ReceiveService::class.java)
        val oldPhone = launch(OldPhoneConnectActivity::class.java)
        val nsd = shadowOf(app.getSystemService(NsdManager::class.java))
        val found = NsdServiceInfo(SERVICE_NAME, "_http._tcp").apply { host = InetAddress.getLoopbackAddress(); port = ReceiveService.PORT }
        // Simulates the network: the discovery listener finds the loopback peer, then its resolve
        // listener fires, which starts SendService's connect branch.
        nsd.getDiscoveryListeners("_http._tcp")!!.single().onServiceFound(found)
        nsd.getResolveListeners(found)!![0].onServiceResolved(found)
        val send = next(SendActivity::class.java)
        val sender = startNext(SendService::class.java)
        val receive = next(ReceiveActivity::class.java)
        ShadowEnvironment.addExternalDir("sdcard")
        val music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).apply { mkdirs() }
        repeat(3) { File(music, "$it").createNewFile() }
        send.mViewBinding.tvSelect.performClick()
        val picker = next(SelectFileActivity::class.java)
        idleUntil { picker.mViewBinding.musicItem.tvScan.text == "3/3" }
        // Three toggles leave the apps selected once, and the only installed APK is this app's.
        repeat(3) { picker.mViewBinding.appItem.root.performClick() }
        val apk = File(app.packageCodePath)
        assertEquals(listOf(apk), FileLists.picked)
        picker.mViewBinding.callItem.performClick()
        val calls = next(SelectCallActivity::class.java)
        calls.mViewBinding.root.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(calls).resultCode)
        send.mViewBinding.tvSend.performClick()
        // Reuses the running service with startId 2, so the send runs on the same worker and
        // socket.
        sender.withIntent(started.nextStartedService).startCommand(0, 2)
        idleUntil { receive.mViewBinding.tvMessage.text == "接收完成" }
        assertArrayEquals(apk.readBytes(), File(app.getExternalFilesDir(null), apk.name).readBytes())
        oldPhone.get().mViewBinding.imgBack.performClick()
        oldPhone.destroy()
        // Destroying the old phone's screen must stop discovery and SendService.
        assertNull(nsd.getDiscoveryListeners("_http._tcp"))
        assertEquals(SendService::class.java.name, started.nextStoppedService.component!!.className)
    }
}
