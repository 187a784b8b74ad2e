/*
 * Bundles many unrelated callback interfaces into one class, where the kind value fixed at
 * construction picks the behaviour of the methods that branch on it: apply, create, run(IScope)
 * and invoke(Object, FlagSet). The other methods ignore kind and forward straight to a static
 * helper or do one fixed step, so one instance can be handed to any of these interfaces. Kinds
 * outside the listed cases are not rejected, and each branching method falls through to its last
 * or default branch. apply converts media3 objects to and from Bundle form, and parse turns typed
 * key data into a key.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.media3.common.FlagSet;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.effect.GlShaderProgram;
import androidx.media3.effect.SeparableConvolutionShaderProgram;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.transformer.Transformer;

import io.flutter.util.ViewUtils;
import io.sentry.Hint;
import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.SentryEvent;
import io.sentry.SentryOptions;
import io.sentry.android.replay.capture.SessionCaptureStrategy;
import io.sentry.flutter.SentryFlutterPlugin;
import io.sentry.util.HintUtils;
import io.sentry.util.TracingUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;

import javax.crypto.IllegalBlockSizeException;

public final class DispatchAdapter implements ValueMapper, GlShaderProgram.ErrorListener, ListenerSet.Event, KeyManagerProvider, ValueResolver, SerializedKeyParser, ListenerSet.IterationFinishedEvent, ViewUtils.ViewVisitor, DispatchHook, ScopeCallback, SentryOptions.BeforeSendCallback, HintUtils.SentryHintFallback, HintUtils.SentryConsumer {
    /**
     * Selector read by the branching methods; it is final, so an instance's behaviour never
     * changes after construction.
     */
    public final int kind;

    public DispatchAdapter(int i) {
        this.kind = i;
    }

    @Override
    public Object resolve(CallContext callContext) {
        // Returns the shared unit value whatever the call context holds, so callers always get the
        // same non-null result.
        return UnitValue.INSTANCE;
    }

    @Override
    public void accept(Object obj) {
        HintUtils.d(obj);
    }

    @Override
    public Object apply(Object obj) {
        // Each kind picks one direction of a Bundle conversion, and the argument must already have
        // the matching type or the cast throws ClassCastException. For example, kind 12 with a
        // Bundle passes the checks for 8 through 11, fails the check against 12 and returns
        // TrackGroup.fromBundle, while kind 16 or any other unlisted value reaches
        // Tracks.Group.fromBundle.
        int value = this.kind;
        if (value == 0) {
            List dataList = (List) obj;
            return null;
        } else if (value == 7) {
            return Timeline.Window.fromBundle((Bundle) obj);
        } else {
            if (value != 8) {
                if (value != 9) {
                    if (value != 10) {
                        if (value != 11) {
                            if (value != 12) {
                                if (value != 13) {
                                    if (value != 14) {
                                        if (value != 15) {
                                            return Tracks.Group.fromBundle((Bundle) obj);
                                        }
                                        return ((Tracks.Group) obj).toBundle();
                                    }
                                    return TrackSelectionOverride.fromBundle((Bundle) obj);
                                }
                                return ((TrackSelectionOverride) obj).toBundle();
                            }
                            return TrackGroup.fromBundle((Bundle) obj);
                        }
                        return ((TrackGroup) obj).toBundle();
                    }
                    return TrackGroupArray.a((TrackGroup) obj);
                }
                return Format.fromBundle((Bundle) obj);
            }
            return Timeline.Period.fromBundle((Bundle) obj);
        }
    }

    @Override
    public AeadKeyManager create(Context context, KeyManagerConfig config) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, CertificateException, IllegalBlockSizeException {
        // Kind 3 builds an AeadKeyManager, and every other kind, including unlisted ones, builds a
        // LegacyKeyManager with the same context and config.
        switch (this.kind) {
            case 3:
                return new AeadKeyManager(context, config);
            default:
                return new LegacyKeyManager(context, config);
        }
    }

    @Override
    public SentryEvent execute(SentryEvent sentryEvent, Hint hint) {
        return ((SentryFlutterPlugin.Companion) null).e(sentryEvent, hint);
    }

    @Override
    public ParsedKey parse(TypedKeyData typedKeyData) throws GeneralSecurityException {
        // The type URL is checked first, and a mismatch throws IllegalArgumentException rather
        // than GeneralSecurityException, so callers that catch only the latter will not see it.
        if (((String) typedKeyData.typeUrl).equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
            try {
                ChaChaKeyProto key = ChaChaKeyProto.parseFrom((ByteSequence) typedKeyData.value, RegistryHolder.getInstance());
                // Only version 0 is accepted; any other version fails here before the key bytes
                // are read.
                if (key.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                KeyVariant variant = VariantConverter.toVariant((KeyPrefixType) typedKeyData.prefixType);
                byte[] keyBytes = key.getKeyValue().toByteArray();
                // The prefix type becomes the key variant and the id requirement is passed through
                // unchanged, while the key bytes are wrapped through ByteArrays.copyOf instead of
                // being passed directly.
                return KeyFactoryHelper.create(variant, new SecretBytesView(ByteArrays.copyOf(keyBytes), 25), (Integer) typedKeyData.idRequirement);
            } catch (ProtoParseException e) {
                // A malformed proto surfaces as GeneralSecurityException with a fixed message, and
                // the parse exception is not attached as its cause.
                throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
            }
        } else {
            throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
        }
    }

    @Override
    public void invoke(Object obj) {
        ((Player.Listener) obj).onRenderedFirstFrame();
    }

    @Override
    public void onError(VideoFrameProcessingException videoFrameProcessingException) {
        SeparableConvolutionShaderProgram.b(videoFrameProcessingException);
    }

    @Override
    public void run(IScope iScope) {
        // Kind 23 hands the scope to SessionCaptureStrategy, and all other kinds hand it to
        // TracingUtils.
        switch (this.kind) {
            case 23:
                SessionCaptureStrategy.c(iScope);
                return;
            default:
                TracingUtils.f(iScope);
                return;
        }
    }

    @Override
    public void accept(Object obj, Class cls) {
        HintUtils.c(obj, cls);
    }

    @Override
    public void invoke(Object obj, FlagSet flagSet) {
        // Kind 17 calls Builder.c, kind 18 calls Builder.a, and any other kind calls Builder.b,
        // each with the same listener and flag set.
        int i = this.kind;
        Transformer.Listener listener = (Transformer.Listener) obj;
        if (i == 17) {
            Transformer.Builder.c(listener, flagSet);
        } else if (i != 18) {
            Transformer.Builder.b(listener, flagSet);
        } else {
            Transformer.Builder.a(listener, flagSet);
        }
    }

    @Override
    public boolean run(View view) {
        return ViewUtils.a(view);
    }
}
