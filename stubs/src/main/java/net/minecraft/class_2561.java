// Stand-in for Minecraft's Text (plain stand-in, see README).
package net.minecraft;

public interface class_2561 {
    String getString();

    /** A literal text. */
    static class_2561 method_43470(String string) {
        return () -> string;
    }
}
