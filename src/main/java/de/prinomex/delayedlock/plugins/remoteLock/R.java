package de.prinomex.delayedlock.plugins.remoteLock;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int TextView01=0x7f050000;
        public static final int admin=0x7f050003;
        public static final int command=0x7f050004;
        public static final int permission=0x7f050002;
        public static final int save=0x7f050006;
        public static final int textView1=0x7f050005;
        public static final int trial=0x7f050001;
    }
    public static final class layout {
        public static final int notfound=0x7f030000;
        public static final int remotelock=0x7f030001;
    }
    public static final class style {
        public static final int main=0x7f040000;
    }
}
