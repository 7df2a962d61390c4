/*
 * An empty class with no fields or methods; its instances carry no state.
 */
package unnamed;

public final class HolderState {
}
