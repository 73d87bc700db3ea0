// Stand-in for Minecraft's InputUtil (plain stand-in, see README).
package net.minecraft;

public class class_3675 {
    /** InputUtil.Type. */
    public enum class_307 {
        field_1668
    }
}
