// Stand-in for Minecraft's ClientCommonNetworkHandler (plain stand-in, see README): no server
// receives the packets.
package net.minecraft;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public class class_8673 {
    public void method_52787(class_2596<?> packet) {
        FabricLoaderImpl.run("method_52787", packet);
    }
}
