// Stand-in for Minecraft's RenderTickCounter (plain stand-in, see README).
package net.minecraft;

public class class_9779 {
}
