// Stand-in for Minecraft's Hand (plain stand-in, see README).
package net.minecraft;

public enum class_1268 {
    field_5808,
    field_5810
}
