// Stand-in for the game's launcher with Fabric Loader (plain stand-in, see README): loads the mods on
// the classpath, joins a world and takes the typed commands that README lists, one a line.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_11909;
import net.minecraft.class_1268;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2879;
import net.minecraft.class_2886;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_8113;

public class Main {
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        String username = "Player";
        Path gameDir = Path.of("");
        // Reads only --username and --gameDir, in pairs, and skips other options and a last
        // unpaired argument, whereas the game's launcher parses many more options.
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--username")) username = args[i + 1];
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        }
        FabricLoaderImpl.INSTANCE.setGameDir(gameDir);
        class_310 client = new class_310(username);
        // The spell caster mod that players run beside this one.
        for (String spell : new String[] {"first", "second", "third", "fourth"}) {
            KeyBindingHelper.registerKeyBinding(new class_304("key.wynncraft-spell-caster.spell." + spell,
                    class_3675.class_307.field_1668, -1,
                    new class_304.class_11900(class_2960.method_60655("wynncraft-spell-caster", "spells"))));
        }
        FabricLoaderImpl.INSTANCE.loadMods();
        client.join();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            try {
                run(client, line.trim());
            } catch (RuntimeException e) {
                System.out.println("cannot: " + e);
            }
        }
    }

    private static void run(class_310 client, String line) throws InterruptedException {
        String[] words = line.split(" +", 5);
        class_437 screen = client.field_1755;
        switch (words[0]) {
            case "sneak" -> client.field_1724.sneaking = words[1].equals("on");
            case "key" -> {
                for (class_304 key : client.field_1690.field_1839) {
                    if (screen == null && key.id().equals(words[1])) key.press();
                }
            }
            case "swing" -> client.networkHandler.method_52787(click('L'));
            case "use" -> client.networkHandler.method_52787(click('R'));
            case "caster" -> {
                Thread caster = new Thread(() -> {
                    for (int i = 0; i < words[1].length(); i++) {
                        if (i > 0) pause(20);
                        client.networkHandler.method_52787(click(words[1].charAt(i)));
                    }
                });
                caster.start();
                caster.join();
            }
            case "totem" -> client.field_1687.entities.add(new class_8113.class_8123(Double.parseDouble(words[1]),
                    Double.parseDouble(words[2]), Double.parseDouble(words[3]), class_2561.method_43470(words[4])));
            case "untotem" -> client.field_1687.entities.removeIf(entity -> entity instanceof class_8113.class_8123);
            case "wait" -> {
                long start = System.currentTimeMillis();
                long ms = Long.parseLong(words[1]);
                // Ticks every 50 ms, matching the game's twenty ticks a second, but only during
                // this command: "wait 120" ticks at 50 and 100 ms and then sleeps until 120 ms.
                for (long tick = 50; tick <= ms; tick += 50) {
                    pause(start + tick - System.currentTimeMillis());
                    client.tick();
                }
                pause(start + ms - System.currentTimeMillis());
            }
            case "render" -> client.render();
            case "click" -> {
                class_11909 click = new class_11909(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
                screen.method_25402(click, false);
                if (client.field_1755 != null) client.field_1755.method_25406(click);
            }
            case "drag" -> {
                double x1 = Double.parseDouble(words[1]), y1 = Double.parseDouble(words[2]);
                double x2 = Double.parseDouble(words[3]), y2 = Double.parseDouble(words[4]);
                screen.method_25402(new class_11909(x1, y1, 0), false);
                screen.method_25403(new class_11909(x2, y2, 0), x2 - x1, y2 - y1);
                screen.method_25406(new class_11909(x2, y2, 0));
            }
            case "erase" -> screen.erase();
            case "type" -> screen.type(line.substring(Math.min(line.length(), "type ".length())));
            case "esc" -> screen.method_25419();
            case "disconnect" -> client.disconnect();
            case "join" -> client.join();
            default -> System.out.println("unknown command");
        }
    }

    /** A main-hand left (L) or right click packet. */
    private static class_2596<?> click(char letter) {
        return letter == 'L' ? new class_2879(class_1268.field_5808) : new class_2886(class_1268.field_5808);
    }

    private static void pause(long ms) {
        try {
            if (ms > 0) Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
