// Stand-in for a piece of the protobuf-lite runtime bundled (renamed) in the JPush SDK, which can't
// be had here; only what src/main/java/cn/jpush/a/a/v.java extends and calls.
// l: a message builder that merges fields read from a coded input.
package com.google.protobuf.jpush;

public interface l {
    l b(d input, g registry);
}
