// Stand-in for Minecraft's InGameHud (plain stand-in, see README): draws nothing of the game's own.
package net.minecraft;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public class class_329 {
    public void method_55798(class_332 context, class_9779 tickCounter) {
        FabricLoaderImpl.run("method_55798", context, tickCounter);
    }
}
