package stubs

import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import com.obretra.hplus.MainActivity
import com.solrador.iransign.local_token.TokenManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.net.URL
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start, run as the host: MainActivity under Robolectric with the stand-ins for the key store,
 * Flutter and the certificate server (at the app's SERVER_URL setting). It sends the
 * create-certificate call with the ids given as -Dids="<0x22> <0x23> <0x24>", as Dart would, and
 * prints the reply and what the server received:
 *
 *     mvn -B test -Dtest=Start -Dids="key1 transaction1 session1"
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    /** What the handler answered: success's value, or error's code, message and details. */
    class Reply : MethodChannel.Result {
        @Volatile
        var answered = false
        var value: Any? = null
        var errorCode: String? = null
        var errorMessage: String? = null
        var errorDetails: Any? = null

        override fun success(result: Any?) {
            value = result
            answered = true
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            this.errorCode = errorCode
            this.errorMessage = errorMessage
            this.errorDetails = errorDetails
            answered = true
        }

        /**
         * notImplemented is recorded as an error with that code, so toString prints it like any
         * other error.
         */
        override fun notImplemented() = error("notImplemented", null, null)

        override fun toString() = if (errorCode == null) "success:\n$value" else "error $errorCode: $errorMessage\n$errorDetails"
    }

    @Test
    fun start() {
        val ids = System.getProperty("ids", "0x22-key 0x23-transaction 0x24-session").trim().split(Regex("\\s+"))
        val activity = launch(makesKeys = true)
        server(activity).use { server ->
            println("Reply to ${MainActivity.CREATE_CERTIFICATE}(${ids.joinToString()}): ${createCertificate(activity, ids[0], ids[1], ids[2])}")
            server.keys.forEach { (id, key) -> println("The server holds $id from device ${key.deviceId}: ${key.state}") }
            println("The server received ${server.logs.size} log(s):")
            server.logs.forEach(::println)
        }
    }

    companion object {
        /** Starts MainActivity as a new process on a device whose key store can make keys, or not. */
        fun launch(makesKeys: Boolean): MainActivity {
            AndroidKeyStoreStub.install(makesKeys)
            TokenManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
            return activity
        }

        /** The certificate server stand-in, on the port of the app's setting. */
        fun server(activity: MainActivity): CertificateServer {
            val settings = activity.packageManager.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA).metaData
            return CertificateServer(URL(settings.getString(MainActivity.SERVER_URL)).port)
        }

        /** Sends the call as Dart would, and runs the main looper until the handler answers. */
        fun createCertificate(activity: MainActivity, certificateKeyId: String, transactionId: String, certificateSessionId: String): Reply {
            val reply = Reply()
            val arguments = mapOf("0x22" to certificateKeyId, "0x23" to transactionId, "0x24" to certificateSessionId)
            activity.flutterEngine.dartExecutor.binaryMessenger
                .invokeMethod(MainActivity.CHANNEL, MethodCall(MainActivity.CREATE_CERTIFICATE, arguments), reply)
            val deadline = System.currentTimeMillis() + 120_000
            while (!reply.answered && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            return reply
        }
    }
}
