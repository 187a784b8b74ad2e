/*
 * Adapts a KotlinResult callback into a reply on a Flutter message channel, with the kind passed
 * at construction choosing how the result is encoded. Kinds 0 and 1 hand off to web view companion
 * helpers and return whatever those return. Kind 2 replies with a wrapped null on success and
 * drops any value, while kind 3, kind 4 and all other kinds reply with the success value as a
 * String. Each of kinds 2 and up sends one reply per call and then returns the unit result.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.PigeonApiCookieManager;
import io.flutter.plugins.webviewflutter.PigeonApiWebView;

import kotlin.jvm.functions.Function1;

public final class ReplyDispatcher implements Function1 {
    public final int kind;
    /**
     * Channel reply that the branches for kinds 2 and up answer once on each invoke.
     */
    public final BasicMessageChannel.Reply reply;

    public ReplyDispatcher(BasicMessageChannel.Reply reply, int i) {
        this.kind = i;
        this.reply = reply;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return ((PigeonApiCookieManager.Companion) null).c(this.reply, (KotlinResult) obj);
            case 1:
                return ((PigeonApiWebView.Companion) null).s(this.reply, (KotlinResult) obj);
            case 2: {
                // A non-null throwable marks a failed result and selects the error reply, encoded
                // here with ErrorEncoder rather than the ExceptionCodec used by the other kinds.
                Throwable th = KotlinResult.exceptionOf(((KotlinResult) obj).value);
                BasicMessageChannel.Reply reply = this.reply;
                if (th != null) {
                    reply.reply(ErrorEncoder.wrapError(th));
                } else {
                    reply.reply(WrappedResult.wrap(null));
                }
                return UnitResult.INSTANCE;
            }
            case 3: {
                KotlinResult result = (KotlinResult) obj;
                Throwable th = KotlinResult.exceptionOf(result.value);
                BasicMessageChannel.Reply reply = this.reply;
                if (th != null) {
                    reply.reply(ExceptionCodec.wrapError(th));
                } else {
                    Object value = result.value;
                    // A failure marker is mapped to null before the cast. A success value of "ok"
                    // is replied as WrappedResult.wrap("ok"), and a success value that is not a
                    // String throws ClassCastException.
                    reply.reply(WrappedResult.wrap((String) (value instanceof ResultFailure ? null : value)));
                }
                return UnitResult.INSTANCE;
            }
            case 4: {
                KotlinResult result = (KotlinResult) obj;
                Throwable th = KotlinResult.exceptionOf(result.value);
                BasicMessageChannel.Reply reply = this.reply;
                if (th != null) {
                    reply.reply(ExceptionCodec.wrapError(th));
                } else {
                    Object value = result.value;
                    reply.reply(WrappedResult.wrap((String) (value instanceof ResultFailure ? null : value)));
                }
                return UnitResult.INSTANCE;
            }
            default: {
                KotlinResult result = (KotlinResult) obj;
                Throwable th = KotlinResult.exceptionOf(result.value);
                BasicMessageChannel.Reply reply = this.reply;
                if (th != null) {
                    reply.reply(ExceptionCodec.wrapError(th));
                } else {
                    Object value = result.value;
                    reply.reply(WrappedResult.wrap((String) (value instanceof ResultFailure ? null : value)));
                }
                return UnitResult.INSTANCE;
            }
        }
    }
}
