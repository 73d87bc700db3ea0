// Stand-in for Fabric Loader's EnvType (plain stand-in, see README).
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
