// Stand-in for Minecraft's KeyBinding (plain stand-in, see README).
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        // Only translationKey is kept; Minecraft keeps all.
        this.translationKey = translationKey;
    }

    /** True once for each press not yet taken. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public String id() {
        return translationKey;
    }

    public void press() {
        timesPressed++;
    }

    /** KeyBinding.Category. */
    public static class class_11900 {
        public class_11900(class_2960 id) {
        }
    }
}
