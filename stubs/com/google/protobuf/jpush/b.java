// Stand-in for a piece of the protobuf-lite runtime bundled (renamed) in the JPush SDK, which can't
// be had here; only what src/main/java/cn/jpush/a/a/v.java extends and calls.
// b: a builder merging from a coded input, answering its own type.
package com.google.protobuf.jpush;

public interface b extends l {
    b a(d input, g registry);
}
