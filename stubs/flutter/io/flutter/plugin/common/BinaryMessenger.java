package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Flutter's messenger between Dart and the platform. MethodChannel registers its
 * handler here; invokeMethod is the host's part, delivering a call to that handler as Dart would.
 * Calls travel as MethodCall objects rather than encoded bytes.
 */
public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            // Runs the handler at once on the calling thread; Flutter delivers calls on the
            // platform's main thread.
            handler.onMethodCall(call, result);
        }
    }
}
