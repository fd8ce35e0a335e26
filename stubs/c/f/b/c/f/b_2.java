// Stand-in for Google Play services internals (not served; the decompiled name is kept):
// ObjectWrapper, which hands an object across the ads SDK's binder interfaces.
package c.f.b.c.f;

public final class b_2<T> {
    public b_2(T wrapped) {
    }
}
