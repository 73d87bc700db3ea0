// Stand-in for Minecraft's MinecraftClient (plain stand-in, see README): a 640 by 360 scaled window,
// ticked and drawn only when the typed commands of client.main.Main say so.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;

public class class_310 {
    private static class_310 instance;

    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public class_634 networkHandler;
    private final class_329 inGameHud = new class_329();
    private final Thread thread = Thread.currentThread();
    private final String username;

    public class_310(String username) {
        this.username = username;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Opens a screen, or closes the open one when null. */
    public void method_1507(class_437 screen) {
        // Unlike Minecraft, the old screen is not told it was removed, and null stays null when
        // not in a world.
        field_1755 = screen;
        if (screen != null) screen.init(this, 640, 360);
        System.out.println("screen " + (screen == null ? "none" : screen.field_22785.getString()));
    }

    /** Whether this is the client thread. */
    public boolean method_18854() {
        return Thread.currentThread() == thread;
    }

    /** Input handling, at the start of each tick. */
    public void method_1508() {
        FabricLoaderImpl.run("method_1508");
    }

    public void tick() {
        method_1508();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public void join() {
        field_1687 = new class_638();
        field_1724 = new class_746(username);
        networkHandler = new class_634();
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, this);
        field_1687 = null;
        field_1724 = null;
        networkHandler = null;
    }

    /** One frame: the HUD while in a world, then the open screen. */
    public void render() {
        class_332 context = new class_332(640, 360);
        if (field_1687 != null) inGameHud.method_55798(context, new class_9779());
        if (field_1755 != null) field_1755.method_25394(context, 0, 0, 0);
    }
}
