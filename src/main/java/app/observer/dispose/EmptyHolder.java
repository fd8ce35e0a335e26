/*
 * Final class with no members, so it holds no state.
 */
package app.observer.dispose;

public final class EmptyHolder {
}
