/*
 * A MessageInfoSource holding an array of further sources, set from outside.
 */
package unnamed;

public final class CompositeMessageInfoSource implements MessageInfoSource {
    public MessageInfoSource[] sources;
}
