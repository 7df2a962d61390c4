package unnamed;

/**
 * A WebView feature, supported when the WebView's glue lists its name.
 */
public final class WebFeatures {
    public static final WebFeatures WEB_MESSAGE_LISTENER = new WebFeatures("WEB_MESSAGE_LISTENER");
    public final String name;

    public WebFeatures(String name) {
        this.name = name;
    }

    public static boolean isSupported(String name) {
        return new WebFeatures(name).isSupported();
    }

    public boolean isSupported() {
        return isSupportedByWebView();
    }

    public boolean isSupportedByWebView() {
        return WebViewGlue.FACTORY.supportedFeatures.contains(this.name);
    }
}
