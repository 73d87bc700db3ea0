// Stand-in for Minecraft's Entity (plain stand-in, see README).
package net.minecraft;

public abstract class class_1297 {
    private final class_238 box;

    protected class_1297(class_238 box) {
        this.box = box;
    }

    public class_238 method_5829() {
        return box;
    }
}
