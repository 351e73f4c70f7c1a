/*
 * Builder for message type u. mergeFrom reads encoded input into three private fields, the setters
 * store values directly, and b() copies those values with their presence bits into a new u. a() is
 * b() plus a check on the result. copy() rebuilds a fresh builder from b(), and the overridden
 * c(), clone() and d() all return that copy, while both parse overrides go through mergeFrom.
 */
package cn.jpush.a.a;

public final class v extends com.google.protobuf.jpush.i
{
  /**
   * Presence bits: 0x1 for field1_, 0x2 for field2_, 0x4 for field3_; this class only ever sets
   * bits, never clears them.
   */
  private int bitField0_;
  private long field1_;
  private com.google.protobuf.jpush.c field2_ = com.google.protobuf.jpush.c.a;
  private com.google.protobuf.jpush.c field3_ = com.google.protobuf.jpush.c.a;

  v()
  {
  }

  private v mergeFrom(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g registry)
  {
    while (true)
    {
      // Tags follow the protobuf wire format, field number shifted left three plus wire type: 8 is
      // field 1 as a varint, 18 and 26 are fields 2 and 3 length-delimited, and tag 0 ends the
      // merge.
      int tag = input.a();
      switch (tag)
      {
      case 0:
        return this;
      case 8:
        this.bitField0_ = (0x1 | this.bitField0_);
        this.field1_ = input.b();
        break;
      case 18:
        this.bitField0_ = (0x2 | this.bitField0_);
        this.field2_ = input.d();
        break;
      case 26:
        this.bitField0_ = (0x4 | this.bitField0_);
        this.field3_ = input.d();
        break;
      default:
        // unknown tag: stop once it can no longer be skipped
        if (!input.b(tag))
          return this;
        break;
      }
    }
  }

  static v access$4700()
  {
    return new v();
  }

  private v copy()
  {
    // Goes through the unchecked build, so the copy keeps values and presence bits even when a()
    // would throw.
    return new v().a(b());
  }

  // builds the message, failing when it is not initialized
  public final u a()
  {
    u result = b();
    if (!result.i())
      throw new com.google.protobuf.jpush.m();
    return result;
  }

  // sets the first field
  public final v a(long value)
  {
    this.bitField0_ = (0x1 | this.bitField0_);
    this.field1_ = value;
    return this;
  }

  // merges the fields present in another message
  public final v a(u other)
  {
    if (other != u.a())
    {
      if (other.b())
        a(other.d());
      if (other.e())
        a(other.f());
      if (other.g())
        b(other.h());
    }
    return this;
  }

  // sets the second field
  public final v a(com.google.protobuf.jpush.c value)
  {
    if (value == null)
      throw new NullPointerException();
    this.bitField0_ = (0x2 | this.bitField0_);
    this.field2_ = value;
    return this;
  }

  @Override
  public final com.google.protobuf.jpush.b a(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g registry)
  {
    return mergeFrom(input, registry);
  }

  // builds the message without checking initialization
  public final u b()
  {
    // All three values are copied whatever the bits say, and only toBits marks which are set:
    // bitField0_ 5 gives result.b 5, so field2_ is copied but flagged absent.
    u result = new u(this, (byte)0);
    int fromBits = this.bitField0_;
    int toBits = 0;
    if ((fromBits & 0x1) == 1)
      toBits |= 1;
    result.c_2 = field1_;
    if ((fromBits & 0x2) == 2)
      toBits |= 2;
    result.d = field2_;
    if ((fromBits & 0x4) == 4)
      toBits |= 4;
    result.e_2 = field3_;
    result.b = toBits;
    return result;
  }

  // sets the third field
  public final v b(com.google.protobuf.jpush.c value)
  {
    if (value == null)
      throw new NullPointerException();
    this.bitField0_ = (0x4 | this.bitField0_);
    this.field3_ = value;
    return this;
  }

  @Override
  public final com.google.protobuf.jpush.l b(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g registry)
  {
    return mergeFrom(input, registry);
  }

  @Override
  public final com.google.protobuf.jpush.i c()
  {
    return copy();
  }

  @Override
  public final Object clone()
  {
    return copy();
  }

  @Override
  public final com.google.protobuf.jpush.b d()
  {
    return copy();
  }
}
