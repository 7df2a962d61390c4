/*
 * Lists the client kinds; ANDROID_FIREBASE is the only one.
 */
package unnamed;

public enum ClientKind {
    ANDROID_FIREBASE
}
