// Stand-in for Fabric Loader (plain stand-in, see README): loads every mod on the classpath from its
// fabric.mod.json, applies the @Inject methods of its mixins at the HEAD or TAIL of the stand-in
// game's methods, then calls its client entrypoints.
package net.fabricmc.loader.impl;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    /** Injectors by target method name and "@HEAD" or "@TAIL". */
    private static final Map<String, List<Injector>> INJECTORS = new HashMap<>();

    private Path gameDir = Path.of("");

    private record Injector(Object mixin, Method handler) {
    }

    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    @Override
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public void loadMods() throws ReflectiveOperationException, java.io.IOException {
        ClassLoader loader = FabricLoaderImpl.class.getClassLoader();
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            mods.add(read(url));
        }
        for (JsonObject mod : mods) {
            for (JsonElement config : array(mod, "mixins")) {
                applyMixins(read(loader.getResource(config.getAsString())), loader);
            }
        }
        for (JsonObject mod : mods) {
            System.out.println("loaded mod " + mod.get("id").getAsString());
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            // Only the client entrypoints are run here; Fabric Loader also runs each mod's main
            // entrypoints before them.
            for (JsonElement name : entrypoints == null ? new JsonArray() : array(entrypoints, "client")) {
                Class<?> type = Class.forName(name.getAsString(), true, loader);
                ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    private static void applyMixins(JsonObject config, ClassLoader loader) throws ReflectiveOperationException {
        String pkg = config.get("package").getAsString();
        for (String side : List.of("mixins", "client")) {
            for (JsonElement name : array(config, side)) {
                Class<?> type = Class.forName(pkg + "." + name.getAsString(), true, loader);
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object mixin = constructor.newInstance();
                for (Method handler : type.getDeclaredMethods()) {
                    Inject inject = handler.getAnnotation(Inject.class);
                    if (inject == null) continue;
                    handler.setAccessible(true);
                    for (String target : inject.method()) {
                        for (At at : inject.at()) {
                            INJECTORS.computeIfAbsent(target + "@" + at.value(), k -> new ArrayList<>())
                                    .add(new Injector(mixin, handler));
                        }
                    }
                }
            }
        }
    }

    /** Runs the injectors at a stand-in game method's HEAD, then at its TAIL: it has no body of its own. */
    public static void run(String method, Object... args) {
        inject(method + "@HEAD", args);
        inject(method + "@TAIL", args);
    }

    private static void inject(String point, Object[] args) {
        Object[] withInfo = Arrays.copyOf(args, args.length + 1);
        for (Injector injector : INJECTORS.getOrDefault(point, List.of())) {
            // Each handler gets a new CallbackInfo made not cancellable, whatever the @Inject
            // asks, and run goes on to the TAIL handlers regardless. With Mixin, a cancelled HEAD
            // callback would skip the rest of the method.
            withInfo[args.length] = new CallbackInfo(point, false);
            try {
                injector.handler().invoke(injector.mixin(), withInfo);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static JsonObject read(URL url) throws java.io.IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }
}
