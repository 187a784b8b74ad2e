/*
 * Handles a certificate request from a Flutter method channel by storing three string arguments on
 * the activity, building a certificate workflow from them and the activity's config, and replying
 * on the channel. An unavailable workflow gets an error reply; otherwise the workflow is started
 * and completed, and its logs are both sent and returned as the success value. Any exception is
 * answered with an error carrying the workflow logs, after those logs are sent.
 */
package unnamed

import com.obretra.hplus.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun certificateRequestCoroutine(
    activity: MainActivity,
    methodCall: MethodCall,
    channelResult: MethodChannel.Result
) {
    try {
        // Initialize certificate-related properties from method arguments
        activity.certificateKeyId = methodCall.argument<String>("0x22") ?: ""
        activity.transactionId    = methodCall.argument<String>("0x23") ?: ""
        activity.certificateSessionId = methodCall.argument<String>("0x24") ?: ""

        val config = activity.config
        activity.certWorkflow = activity.initCertificateInit(
            config,
            activity.transactionId,
            activity.certificateKeyId,
            activity.certificateSessionId
        )

        if (!activity.certWorkflow.isAvailable()){
            channelResult.error("0x21", "Device is not truest for create certificate.", "unTruest")
        } else {
            activity.certWorkflow.start(activity.certificateKeyId)

            activity.certWorkflow.complete()
            // Logs are read after start and complete ran; this value is both the success reply and
            // the sent log.
            val representation = activity.certWorkflow.getAllLogs()
            // Send success log
            activity.sendLog(activity.productId, activity.certificateKeyId, activity.transactionId, representation)

            // The success reply is posted from the main dispatcher because Flutter expects channel
            // results on the platform thread.
            withContext(Dispatchers.Main) {
                channelResult.success(representation)
            }
        }
    } catch (e: Exception) {
        val representation = activity.certWorkflow.getAllLogs()
        // Arguments are read again so the sent log carries them even if the exception came before
        // they were stored.
        activity.certificateKeyId = methodCall.argument<String>("0x22") ?: ""
        activity.transactionId = methodCall.argument<String>("0x23") ?: ""
        activity.sendLog(activity.productId, activity.certificateKeyId, activity.transactionId, representation)
        withContext(Dispatchers.Main) {
            channelResult.error(e.javaClass.simpleName, e.message, representation)
        }
    }
}
