package unnamed;

public abstract class ClientDetails {
}
