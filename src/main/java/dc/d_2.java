package dc;

import cc.b2_2;
import cc.r0_2;

import sb.g_2;

public abstract class d_2 extends b2_2 implements r0_2 {
    // Accessible entry point taking a marker argument; delegates to the private constructor.
    public d_2(g_2 marker) {
        this();
    }

    private d_2() {
    }

}
