package unnamed;

public final class ClientDetailsValue extends ClientDetails {
    public final AndroidClientInfo androidInfo;

    public ClientDetailsValue(AndroidClientInfo androidInfo) {
        this.androidInfo = androidInfo;
    }
}
