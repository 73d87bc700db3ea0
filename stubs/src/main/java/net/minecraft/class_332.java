// Stand-in for Minecraft's DrawContext (plain stand-in, see README): prints each draw call with its
// place on screen.
package net.minecraft;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final int width;
    private final int height;

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    /** Text; the game draws none whose colour has a zero alpha byte. */
    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        if (color >>> 24 == 0) return;
        Vector2f at = matrices.transformPosition(x, y, new Vector2f());
        System.out.printf("text \"%s\" at %d %d scale %.2f color %08X%n", text, Math.round(at.x), Math.round(at.y),
                matrices.m00(), color);
    }

    /** Text centred on x. */
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_51433(font, text.getString(), centerX - font.method_1727(text.getString()) / 2, y, color, true);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector2f from = matrices.transformPosition(x1, y1, new Vector2f());
        Vector2f to = matrices.transformPosition(x2, y2, new Vector2f());
        System.out.printf("fill %d %d %d %d color %08X%n", Math.round(from.x), Math.round(from.y), Math.round(to.x),
                Math.round(to.y), color);
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }
}
