// Stand-in for Minecraft's GameOptions (plain stand-in, see README).
package net.minecraft;

public class class_315 {
    /** Every key binding. */
    public class_304[] field_1839 = new class_304[0];
}
