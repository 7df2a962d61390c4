package unnamed;

public final class WebViewFeatureFlags {
    public static final WebFeatures MESSAGE_PAYLOAD = new WebFeatures("WEB_MESSAGE_ARRAY_BUFFER");
    public static final WebFeatures REPLY_POST_MESSAGE = WebFeatures.WEB_MESSAGE_LISTENER;
}
