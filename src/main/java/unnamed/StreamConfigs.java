/*
 * Classifies a camera stream into a StreamConfig of type, size class and use case. resolve maps
 * the format to a StreamType, using PRIV when the format is unknown. It picks the size class
 * either from pixel-count thresholds in the device's surface size definition or, for the feature
 * combination table, from exact size matches. create null-checks its arguments and builds the
 * result, which resolve returns through it.
 */
package unnamed;

import android.util.Size;

import java.util.HashMap;

public abstract class StreamConfigs {

    public static StreamConfig create(StreamType type, SizeClass size, StreamUseCase streamUseCase) {
        KotlinIntrinsics.checkParameterNotNull(type, "type");
        KotlinIntrinsics.checkParameterNotNull(size, "size");
        KotlinIntrinsics.checkParameterNotNull(streamUseCase, "streamUseCase");
        return new StreamConfig(type, size, streamUseCase);
    }

    public static StreamConfig resolve(int streamFormat, Size size, SurfaceSizes surfaceSizeDefinition, int configUseCase, ConfigSource configSource, StreamUseCase streamUseCase) {
        KotlinIntrinsics.checkParameterNotNull(size, "size");
        KotlinIntrinsics.checkParameterNotNull(surfaceSizeDefinition, "surfaceSizeDefinition");
        KotlinIntrinsics.checkParameterNotNull(configSource, "configSource");
        KotlinIntrinsics.checkParameterNotNull(streamUseCase, "streamUseCase");
        StreamType type = (StreamType) StreamConfig.FORMAT_TYPES.get(streamFormat);
        if (type == null) {
            type = StreamType.PRIV;
        }
        SizeClass sizeClass = SizeClass.NOT_SUPPORT;
        Size referenceSize = SizeMath.REFERENCE_SIZE;
        // Areas are compared, not dimensions. For example, 1280x720 is 921600 pixels and falls
        // under any threshold of at least that area, whatever that threshold's aspect ratio is.
        int capturePixels = size.getWidth() * size.getHeight();
        
        // Use case 1 only distinguishes the 720p and 1440p thresholds for this format. A capture
        // larger than both stays NOT_SUPPORT.
        if (configUseCase == 1) {
            if (capturePixels <= SizeMath.area((Size) surfaceSizeDefinition.s720pSizes.get(Integer.valueOf(streamFormat)))) {
                sizeClass = SizeClass.S720P_16_9;
            } else if (capturePixels <= SizeMath.area((Size) surfaceSizeDefinition.s1440pSizes.get(Integer.valueOf(streamFormat)))) {
                sizeClass = SizeClass.S1440P_4_3;
            }
        } else {
            ConfigSource FEATURE_COMBINATION_TABLE = ConfigSource.FEATURE_COMBINATION_TABLE;
            HashMap<Integer, Size> maximumSizes = surfaceSizeDefinition.maximumSizes;
            if (configSource == FEATURE_COMBINATION_TABLE) {
                Size pictureSize = maximumSizes.get(Integer.valueOf(streamFormat));
                // The feature combination table requires an exact size match: first against the
                // fixed size classes, in their listed order, then against the format's maximum
                // size. Anything else stays NOT_SUPPORT.
                for (SizeClass classCondition : StreamConfig.FIXED_SIZE_CLASSES) {
                    Size sizeCondition = classCondition.getSize();
                    if (size.equals(sizeCondition)) {
                        sizeClass = classCondition;
                        break;
                    }
                }
                if (sizeClass == SizeClass.NOT_SUPPORT && size.equals(pictureSize)) {
                    sizeClass = SizeClass.MAXIMUM;
                }
            } else if (capturePixels <= SizeMath.area(surfaceSizeDefinition.vgaSize)) {
                sizeClass = SizeClass.VGA;
            } else if (capturePixels <= SizeMath.area(surfaceSizeDefinition.previewSize)) {
                sizeClass = SizeClass.PREVIEW;
            } else if (capturePixels <= SizeMath.area(surfaceSizeDefinition.recordSize)) {
                sizeClass = SizeClass.RECORD;
            } else {
                Size pictureSize = maximumSizes.get(Integer.valueOf(streamFormat));
                Size maxSize = (Size) surfaceSizeDefinition.ultraMaximumSizes.get(Integer.valueOf(streamFormat));
                boolean shouldUseMaximum = false;
                
                // Above RECORD, the size is MAXIMUM when the format has no maximum size or the
                // capture fits within it, except under use case 2. For example, 4000x3000
                // (12,000,000 pixels) against a 4032x3024 maximum (12,192,768 pixels) gives
                // MAXIMUM. Use case 2 can reach only ULTRA_MAXIMUM, and failing both leaves
                // NOT_SUPPORT.
                if (pictureSize == null || capturePixels <= pictureSize.getWidth() * pictureSize.getHeight()) {
                    if (configUseCase != 2) {
                        shouldUseMaximum = true;
                    }
                }
                if (shouldUseMaximum) {
                    sizeClass = SizeClass.MAXIMUM;
                } else if (maxSize != null && capturePixels <= maxSize.getWidth() * maxSize.getHeight()) {
                    sizeClass = SizeClass.ULTRA_MAXIMUM;
                }
            }
        }
        return create(type, sizeClass, streamUseCase);
    }
}
