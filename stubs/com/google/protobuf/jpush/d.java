// Stand-in for a piece of the protobuf-lite runtime bundled (renamed) in the JPush SDK, which can't
// be had here; only what src/main/java/cn/jpush/a/a/v.java extends and calls.
// d: a coded input stream reading the protobuf wire format from bytes. Malformed or truncated
// input throws IllegalArgumentException.
package com.google.protobuf.jpush;

public final class d {
    private final byte[] buf;
    private int pos;

    public d(byte[] bytes) {
        this.buf = bytes.clone();
    }

    /** Reads a field tag (field number << 3 | wire type); 0 at the end of the input. */
    public int a() {
        if (pos == buf.length) {
            return 0;
        }
        int tag = (int) b();
        if (tag >>> 3 == 0) {
            throw new IllegalArgumentException("invalid protobuf tag " + tag);
        }
        return tag;
    }

    /** Reads a varint. */
    public long b() {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte next = readByte();
            value |= (long) (next & 0x7f) << shift;
            if (next >= 0) {
                return value;
            }
        }
        throw new IllegalArgumentException("malformed protobuf varint");
    }

    /** Reads a length-delimited field's bytes. */
    public c d() {
        return c.copyFrom(take(length()));
    }

    /** Skips the field of the given tag; false when the tag ends a group. */
    public boolean b(int tag) {
        switch (tag & 7) {
            case 0:
                b();
                return true;
            case 1:
                take(8);
                return true;
            case 2:
                take(length());
                return true;
            case 3:
                int inner;
                do {
                    inner = a();
                    if (inner == 0) {
                        throw new IllegalArgumentException("truncated protobuf group");
                    }
                } while (b(inner));
                if (inner != ((tag >>> 3) << 3 | 4)) {
                    throw new IllegalArgumentException("mismatched protobuf end-group tag");
                }
                return true;
            case 4:
                return false;
            case 5:
                take(4);
                return true;
            default:
                throw new IllegalArgumentException("invalid protobuf wire type in tag " + tag);
        }
    }

    private int length() {
        long length = b();
        if (length < 0 || length > buf.length - pos) {
            throw new IllegalArgumentException("truncated protobuf input");
        }
        return (int) length;
    }

    private byte readByte() {
        if (pos == buf.length) {
            throw new IllegalArgumentException("truncated protobuf input");
        }
        return buf[pos++];
    }

    private byte[] take(int count) {
        if (count > buf.length - pos) {
            throw new IllegalArgumentException("truncated protobuf input");
        }
        byte[] out = new byte[count];
        System.arraycopy(buf, pos, out, 0, count);
        pos += count;
        return out;
    }
}
