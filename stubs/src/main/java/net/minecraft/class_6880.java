// Stand-in for Minecraft's RegistryEntry (plain stand-in, see README).
package net.minecraft;

public interface class_6880<T> {
    T comp_349();
}
