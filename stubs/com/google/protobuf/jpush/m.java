// Stand-in for a piece of the protobuf-lite runtime bundled (renamed) in the JPush SDK, which can't
// be had here; only what src/main/java/cn/jpush/a/a/v.java extends and calls.
// m: thrown when a message missing required fields is built.
package com.google.protobuf.jpush;

public class m extends RuntimeException {
    public m() {
        super("message is missing required fields");
    }
}
