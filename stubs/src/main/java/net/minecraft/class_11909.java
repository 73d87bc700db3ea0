// Stand-in for Minecraft's Click (plain stand-in, see README).
package net.minecraft;

public class class_11909 {
    private final double x;
    private final double y;
    private final int button;

    public class_11909(double x, double y, int button) {
        this.x = x;
        this.y = y;
        this.button = button;
    }

    public double comp_4798() {
        return x;
    }

    public double comp_4799() {
        return y;
    }

    /** 0 is the left button. */
    public int method_74245() {
        return button;
    }
}
