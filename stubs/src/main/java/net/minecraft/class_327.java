// Stand-in for Minecraft's TextRenderer (plain stand-in, see README): 9 high, 6 wide a character.
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        // A fixed 6 per character; the game measures each glyph's own width.
        return text.length() * 6;
    }
}
