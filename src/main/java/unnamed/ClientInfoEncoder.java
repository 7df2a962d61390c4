/*
 * Writes a ClientDetailsValue into an EncoderContext as two fields: clientType, always
 * ANDROID_FIREBASE, and androidClientInfo, taken from the value's androidInfo. Other value or
 * target types fail the casts.
 */
package unnamed;

import java.io.IOException;

public final class ClientInfoEncoder implements ValueEncoder {

    public static final ClientInfoEncoder INSTANCE = new ClientInfoEncoder();

    public static final FieldKey CLIENT_TYPE_KEY = FieldKey.of("clientType");
    public static final FieldKey ANDROID_CLIENT_INFO_KEY = FieldKey.of("androidClientInfo");

    @Override
    public final void encode(Object value, Object target) throws IOException {
        ClientDetailsValue clientInfo = (ClientDetailsValue) value;
        EncoderContext context = (EncoderContext) target;
        context.add(CLIENT_TYPE_KEY, ClientKind.ANDROID_FIREBASE);
        context.add(ANDROID_CLIENT_INFO_KEY, clientInfo.androidInfo);
    }
}
