/*
 * Predicate over sidecar display features that reports whether a feature's type is one to keep,
 * usable wherever a Kotlin Function1 is expected.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;

public final class FoldFeatureFilter extends LambdaBase implements Function1 {
    public static final FoldFeatureFilter INSTANCE = new FoldFeatureFilter(1);

    public FoldFeatureFilter(int i) {
        super(i);
    }

    // Accepts only feature types 1 and 2.
    public final Boolean isSupportedType(SidecarDisplayFeature receiver) {
        // A null receiver fails this check before getType is ever read.
        NullChecks.checkParameter(receiver, "$this$require");
        return receiver.getType() == 1 || receiver.getType() == 2;
    }

    @Override
    public final Object invoke(Object obj) {
        return isSupportedType((SidecarDisplayFeature) obj);
    }
}
