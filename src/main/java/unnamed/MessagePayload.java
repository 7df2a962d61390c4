/*
 * Holds one web message's data; check type before casting data to String or byte[].
 */
package unnamed;

/**
 * A web message's data: type 0 a String, type 1 a byte[] array buffer.
 */
public final class MessagePayload {
    public final int type;
    public final Object data;

    public MessagePayload(String data) {
        this.type = 0;
        this.data = data;
    }

    public MessagePayload(byte[] data) {
        this.type = 1;
        this.data = data;
    }
}
