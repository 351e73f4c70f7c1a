// Stand-in for a piece of the protobuf-lite runtime bundled (renamed) in the JPush SDK, which can't
// be had here; only what src/main/java/cn/jpush/a/a/v.java extends and calls.
// c: an immutable byte string.
package com.google.protobuf.jpush;

public final class c {
    /** The empty byte string. */
    public static final c a = new c(new byte[0]);

    private final byte[] bytes;

    private c(byte[] bytes) {
        this.bytes = bytes;
    }

    public static c copyFrom(byte[] bytes) {
        return new c(bytes.clone());
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
