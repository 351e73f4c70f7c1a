// Stand-in for the JPush SDK's generated protobuf-lite message that src/main/java/cn/jpush/a/a/v.java
// builds, which can't be had here: one long and two byte-string fields, all three required.
package cn.jpush.a.a;

import com.google.protobuf.jpush.c;

public final class u {
    private static final u DEFAULT = new u();

    // written by v: presence bits (1, 2, 4 for fields 1, 2, 3) and the three values
    int b;
    long c_2;
    c d = c.a;
    c e_2 = c.a;

    private u() {
    }

    u(v builder, byte unused) {
    }

    /** The default (empty) message. */
    public static u a() {
        return DEFAULT;
    }

    /** Whether all required fields are set. */
    public boolean i() {
        return (b & 7) == 7;
    }

    public boolean b() {
        return (b & 1) != 0;
    }

    public long d() {
        return c_2;
    }

    public boolean e() {
        return (b & 2) != 0;
    }

    public c f() {
        return d;
    }

    public boolean g() {
        return (b & 4) != 0;
    }

    public c h() {
        return e_2;
    }
}
