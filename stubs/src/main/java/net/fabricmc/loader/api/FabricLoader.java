// Stand-in for Fabric Loader's FabricLoader (plain stand-in, see README).
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    /** The game folder's config folder. */
    Path getConfigDir();
}
