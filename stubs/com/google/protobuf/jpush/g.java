// Stand-in for a piece of the protobuf-lite runtime bundled (renamed) in the JPush SDK, which can't
// be had here; only what src/main/java/cn/jpush/a/a/v.java extends and calls.
// g: the extension registry handed to merges; the messages here have no extensions, so it holds nothing.
package com.google.protobuf.jpush;

public final class g {
}
