// Stand-in for Minecraft's Packet (plain stand-in, see README).
package net.minecraft;

public interface class_2596<T> {
}
