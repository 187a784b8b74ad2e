package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Stand-in for Flutter's DartExecutor: it hands out the messenger between Dart and the platform.
 */
public class DartExecutor {
    private final BinaryMessenger binaryMessenger = new BinaryMessenger();

    /**
     * Unlike Flutter's, this DartExecutor does not itself implement BinaryMessenger.
     */
    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }
}
