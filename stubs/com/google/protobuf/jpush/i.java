// Stand-in for a piece of the protobuf-lite runtime bundled (renamed) in the JPush SDK, which can't
// be had here; only what src/main/java/cn/jpush/a/a/v.java extends and calls.
// i: the base of generated message builders, which can copy themselves.
package com.google.protobuf.jpush;

public abstract class i implements b {
    /** A copy of this builder. */
    public abstract i c();

    /** A copy of this builder. */
    public abstract b d();
}
