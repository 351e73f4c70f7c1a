/*
 * Feeds hand-built protobuf wire bytes through v and checks the u it yields. Fields 1 to 3 are
 * read, and unknown varint, length-delimited and fixed32 fields are skipped. An end-group tag ends
 * reading. Merging replaces only the fields the merged message carries, and a() throws m when
 * fields are missing.
 */
package cn.jpush.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.m;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** v.java (JPush's message builder) parsing, merging and building over the protobuf stand-ins. */
public class VTest {
    private static v parse(int... wire) {
        byte[] bytes = new byte[wire.length];
        for (int k = 0; k < wire.length; k++) {
            // Narrowing lets the wire be written as unsigned literals: 0x96 becomes the byte -106,
            // which still carries the bits 1001 0110.
            bytes[k] = (byte) wire[k];
        }
        return (v) new v().a(new d(bytes), new g());
    }

    private static String text(c bytes) {
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void parsesItsThreeFieldsAndSkipsUnknownOnes() {
        // Each tag byte is field << 3 | wire type: 0x28 is 5<<3|0, 0x3a is 7<<3|2 with a two-byte
        // length, and 0x4d is 9<<3|5 with four fixed bytes. The varint 0x96 0x01 gives 22 + 1·128
        // = 150.
        u message = parse(
                0x08, 0x96, 0x01,               // field 1 = 150
                0x28, 0x05,                     // unknown varint field 5
                0x12, 0x03, 'a', 'b', 'c',      // field 2 = "abc"
                0x3a, 0x02, 'x', 'y',           // unknown length-delimited field 7
                0x4d, 1, 2, 3, 4,               // unknown fixed32 field 9
                0x1a, 0x02, 'h', 'i').a();      // field 3 = "hi"
        assertTrue(message.i());
        assertEquals(150L, message.d());
        assertEquals("abc", text(message.f()));
        assertEquals("hi", text(message.h()));
    }

    @Test
    public void stopsAtAnEndGroupTag() {
        // 0x0c is 1<<3|4, an end-group tag, so the field 2 = "z" bytes after it are expected to
        // stay unread.
        u message = parse(0x08, 0x01, 0x0c, 0x12, 0x01, 'z').b();
        assertTrue(message.b());
        assertFalse(message.e());
    }

    @Test
    public void mergesAnotherMessageOverItsFields() {
        u full = parse(0x08, 0x07, 0x12, 0x01, 'a', 0x1a, 0x01, 'b').a();
        u onlyThird = parse(0x1a, 0x01, 'z').b();
        assertFalse(onlyThird.i());

        // Fields 1 and 2 of full (7 and "a") survive, while its third field "b" is replaced by the
        // "z" of onlyThird.
        u merged = new v().a(full).a(onlyThird).a(u.a()).a();
        assertEquals(7L, merged.d());
        assertEquals("a", text(merged.f()));
        assertEquals("z", text(merged.h()));

        u copied = ((v) new v().a(full).c()).a();
        assertEquals("b", text(copied.h()));
    }

    @Test(expected = m.class)
    public void buildingWithoutARequiredFieldThrows() {
        // 0x08 0x01 sets only field 1, to 1, so a() is expected to throw m.
        parse(0x08, 0x01).a();
    }
}
