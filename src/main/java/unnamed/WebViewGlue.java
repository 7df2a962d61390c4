package unnamed;

import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.util.Arrays;
import java.util.List;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

/**
 * The installed WebView's glue; without it (factory null) no feature is supported.
 */
public final class WebViewGlue {
    public static final WebViewGlue FACTORY = load();
    public final WebViewProviderFactoryBoundaryInterface factory;
    public final List<String> supportedFeatures;

    public WebViewGlue(WebViewProviderFactoryBoundaryInterface factory) {
        this.factory = factory;
        this.supportedFeatures = Arrays.asList(factory == null ? new String[0] : factory.getSupportedFeatures());
    }

    public WebViewProviderBoundaryInterface createWebView(WebView view) {
        if (this.factory == null) {
            throw new UnsupportedOperationException("No WebView glue");
        }
        return (WebViewProviderBoundaryInterface) BoundaryProxies.castTo(WebViewProviderBoundaryInterface.class, this.factory.createWebView(view));
    }

    private static WebViewGlue load() {
        // Without the WebView's own class loader (before API 28, or under a test host), the app's.
        ClassLoader loader = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? WebView.getWebViewClassLoader() : null;
        if (loader == null) {
            loader = WebViewGlue.class.getClassLoader();
        }
        try {
            Class<?> util = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, loader);
            Object handler = util.getDeclaredMethod("createWebViewProviderFactory").invoke(null);
            return new WebViewGlue((WebViewProviderFactoryBoundaryInterface) BoundaryProxies.castTo(WebViewProviderFactoryBoundaryInterface.class, (InvocationHandler) handler));
        } catch (ReflectiveOperationException e) {
            return new WebViewGlue(null);
        }
    }
}
