// Stand-in for Minecraft's ClientPlayNetworkHandler (plain stand-in, see README).
package net.minecraft;

public class class_634 extends class_8673 {
}
