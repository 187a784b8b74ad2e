/*
 * Packs an integer action code and two untyped operands into one Runnable, so that many unrelated
 * deferred tasks share this class. run switches on the code, casts both operands to the types that
 * branch expects, and performs the task. The branches log surface termination, send orientation,
 * camera and scanner results over Flutter channels, create and register GL surfaces for a
 * two-input texture processor, attach sources to a mediator, and forward to static helpers in
 * media and parsing libraries. Callers must pair each code with operands of the matching types, or
 * the casts throw ClassCastException when run executes.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.util.Size;
import android.view.Surface;

import androidx.media3.common.Timeline;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.effect.MultipleInputVideoGraph;
import androidx.media3.effect.PassthroughShaderProgram;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.source.preload.PreloadMediaSource;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.camera.media.ImageStreamReader;
import io.flutter.plugins.webviewflutter.JavaScriptChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.android.HandlerContext;

import org.apache.tika.embedder.ExternalEmbedder;
import org.apache.tika.parser.external.ExternalParser;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run. Codes 0 through 28 have their own branches, and any other value
     * runs the typeface branch.
     */
    public final int action;
    /**
     * The runtime types of first and second depend on action. Branch 14 accepts a null first, and
     * branch 11 accepts a null second.
     */
    public final Object first;
    public final Object second;

    public DispatchRunnable(int action, Object first, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.action) {
            // Any code outside 0 to 28 treats first as a TypefaceCallback and second as the
            // Typeface it receives.
            default:
                ((TypefaceCallback) this.first).onTypefaceReady((Typeface) this.second);
                return;
            // Blocks until the surface's termination future completes. On success the global used
            // count drops by one and is logged together with the total count.
            case 0:
                TrackedSurface trackedSurface = (TrackedSurface) this.first;
                String stackTrace = (String) this.second;
                // getClass forces a NullPointerException here if the surface operand is null.
                trackedSurface.getClass();
                try {
                    trackedSurface.terminationFuture.get();
                    trackedSurface.logCounts(TrackedSurface.USED_COUNT.decrementAndGet(), TrackedSurface.TOTAL_COUNT.get(), "Surface terminated");
                    return;
                } catch (Exception e) {
                    // Any failure of the future is logged with the stack trace text supplied as
                    // second, then rethrown as IllegalArgumentException. The closed flag and use
                    // count in that message are read under the surface's lock.
                    AppLog.error("DeferrableSurface", "Unexpected surface termination for " + trackedSurface + "\nStack Trace:\n" + stackTrace);
                    synchronized (trackedSurface.lock) {
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", trackedSurface, trackedSurface.closed, Integer.valueOf(trackedSurface.useCount)), e);
                    }
                }
            case 1:
                EventChannel.EventSink eventSink = ((OrientationStreamHandler) this.first).eventSink;
                // With no sink listening, the orientation change is dropped.
                if (eventSink != null) {
                    eventSink.success(OrientationSerializer.serialize((PlatformChannel.DeviceOrientation) this.second));
                    return;
                }
                return;
            case 2:
                ((EventTarget) this.first).getClass();
                return;
            case 3:
                DownloadHelper.c((DownloadHelper) this.first, (IOException) this.second);
                return;
            case 4:
                DownloadHelper.e((DownloadHelper) this.first, (DownloadHelper.Callback) this.second);
                return;
            case 5:
                // Creates a SurfaceTexture on the renderer's primary or secondary texture id, as
                // the request says, and sizes its buffer to the requested resolution. A Surface
                // over it goes to the request together with the GL executor and a release
                // listener.
                DualTextureProcessor processor = (DualTextureProcessor) this.first;
                // The count is raised before the renderer checks, so a request that fails a check
                // is still counted.
                processor.surfaceRequestCount++;
                CallResult callResult = (CallResult) this.second;
                GlRenderer renderer = processor.renderer;
                // Both renderer checks run before any SurfaceTexture is created on the texture id.
                GlChecks.checkInitialized(true, renderer.initialized);
                GlChecks.checkGlThread(renderer.glThread);
                int i = callResult.isPrimary ? renderer.primaryTextureId : renderer.secondaryTextureId;
                SurfaceTexture surfaceTexture = new SurfaceTexture(i);
                Size size = callResult.resolution;
                surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface surface = new Surface(surfaceTexture);
                SurfaceReleaseListener releaseListener = new SurfaceReleaseListener(processor, surfaceTexture, surface);
                callResult.provideSurface(surface, processor.glExecutor, releaseListener);
                // Only the secondary texture gets the processor as frame-available listener, with
                // callbacks posted on the GL handler. The primary texture is only stored.
                if (callResult.isPrimary) {
                    processor.primarySurfaceTexture = surfaceTexture;
                    return;
                }
                processor.secondarySurfaceTexture = surfaceTexture;
                surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler);
                return;
            case 6:
                DualTextureProcessor outputProcessor = (DualTextureProcessor) this.first;
                GlExecutor glExecutor = outputProcessor.glExecutor;
                OutputTarget target = (OutputTarget) this.second;
                // The target supplies the surface, given the GL executor and a tag-2
                // DispatchCallback bound to this processor and target. The surface is then
                // registered with the renderer and recorded against its target.
                Surface outputSurface = target.getSurface(glExecutor, new DispatchCallback(2, outputProcessor, target));
                outputProcessor.renderer.registerOutputSurface(outputSurface);
                outputProcessor.outputSurfaces.put(target, outputSurface);
                return;
            case 7:
                ExternalEmbedder.a((InputStream) this.first, (OutputStream) this.second);
                return;
            case 8:
                ExternalParser.b((Process) this.first, (InputStream) this.second);
                return;
            case 9:
                ((ResultWrapper) this.first).result.success(this.second);
                return;
            case 10:
                HandlerContext.c((CancellableContinuation) this.first, (HandlerContext) this.second);
                return;
            case 11:
                // Releases the first handle unconditionally, then the second only when it is
                // present.
                ResourceHandle resource = (ResourceHandle) this.first;
                resource.release();
                ResourceHandle nextResource = (ResourceHandle) this.second;
                if (nextResource != null) {
                    nextResource.release();
                    return;
                }
                return;
            case 12:
                ImageStreamReader.a((EventChannel.EventSink) this.first, (IllegalStateException) this.second);
                return;
            case 13:
                JavaScriptChannel.a((JavaScriptChannel) this.first, (String) this.second);
                return;
            case 14:
                // A null holder leaves the new set empty. The holder's items must be a
                // LinkedHashSet, or the cast throws.
                HashSet hashSet = new HashSet();
                SetHolder holder = (SetHolder) this.first;
                if (holder != null) {
                    hashSet.addAll((LinkedHashSet) holder.items);
                }
                ((DispatchTarget) ((Dispatcher) this.second).target).getClass();
                return;
            case 15:
                // Links an observable source to the mediator through a new observer that wraps an
                // IndexedCallback with index 4.
                MediatorValue mediator = (MediatorValue) this.first;
                IndexedCallback callback = new IndexedCallback(mediator, 4);
                ValueObserver observer = new ValueObserver(callback);
                ObservableValue source = (ObservableValue) this.second;
                if (source == null) {
                    throw new NullPointerException("source cannot be null");
                }
                SourceLink link = new SourceLink(source, observer);
                // putIfAbsent keeps only the first link stored per source. An existing link whose
                // observer is this same instance passes, and any other existing link throws
                // IllegalArgumentException.
                SourceLink existing = (SourceLink) mediator.sources.putIfAbsent(source, link);
                if (existing == null || existing.observer == observer) {
                    // A newly stored link is attached to the source only while the mediator's
                    // activeCount is above zero. Otherwise the link stays only in the map.
                    if (existing != null || mediator.activeCount <= 0) {
                        return;
                    }
                    source.addObserver(link);
                    return;
                }
                throw new IllegalArgumentException("This source was already added with the different observer");
            case 16:
                ((UpdateReceiver) this.second).receive((UpdatePayload) this.first);
                return;
            case 17:
                ((ResultForwarder) this.first).result.success(this.second);
                return;
            case 18:
                MethodChannel.Result result = (MethodChannel.Result) this.first;
                StartResult startResult = (StartResult) this.second;
                // Replies with a flat map that holds a nested size map of width and height. The
                // flat map also carries the texture id, natural device orientation,
                // crop-and-rotation flag, sensor orientation, torch state, camera count and camera
                // direction.
                result.success(MapBuilder.fromEntries(new KeyValue[]{new KeyValue("textureId", startResult.textureId), new KeyValue("size", MapBuilder.fromEntries(new KeyValue[]{new KeyValue("width", startResult.width), new KeyValue("height", startResult.height)})), new KeyValue("naturalDeviceOrientation", startResult.naturalDeviceOrientation), new KeyValue("handlesCropAndRotation", startResult.handlesCropAndRotation), new KeyValue("sensorOrientation", startResult.sensorOrientation), new KeyValue("currentTorchState", startResult.currentTorchState), new KeyValue("numberOfCameras", startResult.numberOfCameras), new KeyValue("cameraDirection", startResult.cameraDirection)}));
                return;
            case 19:
                ScannerHandler scanner = (ScannerHandler) this.first;
                // Sends the message as MOBILE_SCANNER_BARCODE_ERROR only when a call is pending.
                // The pending call is cleared in every case, so it receives at most one reply from
                // here.
                MethodChannel.Result pendingResult = scanner.pendingResult;
                if (pendingResult != null) {
                    String message = (String) this.second;
                    pendingResult.error("MOBILE_SCANNER_BARCODE_ERROR", message, null);
                }
                scanner.pendingResult = null;
                return;
            case 20:
                Exception exc = (Exception) this.first;
                MethodChannel.Result channelResult = (MethodChannel.Result) this.second;
                // Maps the exception class to a fixed error code and message: already started,
                // camera open failure, no camera, or generic for anything else. The exception's
                // own message is not sent.
                if (exc instanceof AlreadyStartedException) {
                    channelResult.error("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null);
                    return;
                }
                if (exc instanceof CameraOpenException) {
                    channelResult.error("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null);
                    return;
                } else if (exc instanceof NoCameraException) {
                    channelResult.error("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null);
                    return;
                } else {
                    channelResult.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
                    return;
                }
            case 21:
                ScannerHandler barcodeScanner = (ScannerHandler) this.first;
                // Answers the pending call with a map named barcode that carries the list, then
                // clears the pending call, as branch 19 does.
                MethodChannel.Result barcodeResult = barcodeScanner.pendingResult;
                if (barcodeResult != null) {
                    List<Map<String, Object>> list = (List) this.second;
                    barcodeResult.success(MapBuilder.fromEntries(new KeyValue[]{new KeyValue("name", "barcode"), new KeyValue("data", list)}));
                }
                barcodeScanner.pendingResult = null;
                return;
            case 22:
                MultipleInputVideoGraph.b((MultipleInputVideoGraph) this.first, (Exception) this.second);
                return;
            case 23:
                MultipleInputVideoGraph.d((MultipleInputVideoGraph) this.first, (InterruptedException) this.second);
                return;
            case 24:
                NetworkTypeObserver.a((NetworkTypeObserver) this.first, (NetworkTypeObserver.Listener) this.second);
                return;
            case 25:
                OfflineLicenseHelper.b((OfflineLicenseHelper) this.first, (PendingLicenseResult) this.second);
                return;
            case 26:
                PassthroughShaderProgram.a((PassthroughShaderProgram) this.first, (Exception) this.second);
                return;
            case 27:
                PreloadMediaSource.e((PreloadMediaSource) this.first, (Timeline) this.second);
                return;
            case 28:
                ((ResultCallback) this.first).onResult((CallResult) this.second);
                return;
        }
    }

    /**
     * Always builds action 2, whatever value marker has.
     */
    public DispatchRunnable(EventTarget first, int marker, Serializable second) {
        this.action = 2;
        this.first = first;
        this.second = second;
    }
}
