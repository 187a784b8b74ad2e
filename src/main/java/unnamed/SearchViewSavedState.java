/*
 * Saved state for a search view that adds an iconified flag to the base view state. writeToParcel
 * writes the base state and then the flag, and the Parcel constructor reads them back in that same
 * order, so the two must change together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SearchViewSavedState extends ViewSavedState {
    public static final Parcelable.Creator<SearchViewSavedState> CREATOR = new SavedStateCreatorFactory(3);
    public boolean iconified;

    public SearchViewSavedState(Parcelable superState) {
        super(superState);
    }

    public SearchViewSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // A null class loader is enough to read a boxed Boolean, and writeToParcel never writes
        // null here, so the unboxing succeeds on parcels this class wrote.
        this.iconified = ((Boolean) source.readValue((ClassLoader) null)).booleanValue();
    }

    @Override
    public final String toString() {
        return "SearchView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " isIconified=" + this.iconified + "}";
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeValue(Boolean.valueOf(this.iconified));
    }
}
