// Stand-in for a WebView glue boundary interface: an object that names the features it supports.
package org.chromium.support_lib_boundary;

public interface FeatureFlagHolderBoundaryInterface {
    String[] getSupportedFeatures();
}
