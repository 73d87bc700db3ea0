// Stand-in for Fabric Loader's ClientModInitializer (plain stand-in, see README).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
