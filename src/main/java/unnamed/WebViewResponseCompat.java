/*
 * Holds a safe browsing response in its framework form, its support library boundary form, or
 * both; neither field is set here.
 */
package unnamed;

import android.webkit.SafeBrowsingResponse;

import org.chromium.support_lib_boundary.SafeBrowsingResponseBoundaryInterface;

public final class WebViewResponseCompat extends WebViewResponseBase {
    public SafeBrowsingResponse frameworkResponse;
    public SafeBrowsingResponseBoundaryInterface boundaryResponse;
}
