package me.galvinix.blood_sorrow_timer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Starts the stand-in game as the README does, in a JVM of its own, so the mod begins each run with
 * fresh static state, as it does in each game session.
 */
final class Game {
    final Path dir;

    Game() throws IOException {
        // A new temp folder per Game keeps each test's config apart; runs of one Game share it.
        dir = Files.createTempDirectory("blood_sorrow_timer");
    }

    Game withConfig(String json) throws IOException {
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), json);
        return this;
    }

    Path configFile() {
        return dir.resolve("config/blood_sorrow_timer.json");
    }

    JsonObject config() throws IOException {
        return JsonParser.parseString(Files.readString(configFile())).getAsJsonObject();
    }

    /** Types the commands, one a line, and returns all that the game printed. */
    String run(String commands) throws IOException, InterruptedException {
        // Same java binary and classpath as the test; merged stderr puts any crash in the returned
        // text.
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main",
                "--username", "Steve", "--gameDir", dir.toString()).redirectErrorStream(true).start();
        try (Writer in = new OutputStreamWriter(game.getOutputStream(), StandardCharsets.UTF_8)) {
            // Every command is written and stdin closed before any output is read; quit ends the
            // run.
            in.write(commands + "\nquit\n");
        }
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, game.waitFor(), out);
        return out;
    }

    /** What each render command drew, in order. */
    static List<String> frames(String out) {
        List<String> frames = new ArrayList<>();
        // Each echoed command starts a line with "> ", so a render block holds only what it drew;
        // nothing drawn gives "".
        for (String block : out.split("(?m)^> ")) {
            if (block.startsWith("render\n")) frames.add(block.substring("render\n".length()));
        }
        return frames;
    }
}
