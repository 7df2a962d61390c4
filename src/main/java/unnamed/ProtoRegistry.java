package unnamed;

public enum ProtoRegistry {
    INSTANCE
}
