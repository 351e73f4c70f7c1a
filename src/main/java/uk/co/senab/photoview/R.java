package uk.co.senab.photoview;

public final class R {
    public static final class anim {
    }
    public static final class attr {
    }
    public static final class bool {
    }
    public static final class color {
    }
    public static final class dimen {
    }
    public static final class drawable {
    }
    public static final class id {
        public static final int bottom=0x7f0d0018;
        public static final int image=0x7f0d0126;
        public static final int none=0x7f0d0007;
        public static final int scrollView=0x7f0d0230;
        public static final int text=0x7f0d0227;
        public static final int top=0x7f0d001d;
    }
    public static final class integer {
    }
    public static final class layout {
    }
    public static final class string {
        public static final int app_name=0x7f07002d;
    }
    public static final class style {
    }
    public static final class styleable {
    }
}
