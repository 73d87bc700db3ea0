// Stand-in for Minecraft's DisplayEntity (plain stand-in, see README).
package net.minecraft;

public abstract class class_8113 extends class_1297 {
    protected class_8113(double x, double y, double z) {
        super(new class_238(x, y, z, x, y, z));
    }

    /** DisplayEntity.TextDisplayEntity: floating text. */
    public static class class_8123 extends class_8113 {
        private final class_2561 text;

        public class_8123(double x, double y, double z, class_2561 text) {
            super(x, y, z);
            this.text = text;
        }

        public class_2561 method_48915() {
            return text;
        }
    }
}
