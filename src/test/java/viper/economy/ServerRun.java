package viper.economy;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/**
 * Starts the stand-in server as the README does, in a JVM of its own (mixins are global to a JVM),
 * with the given directory as working directory, feeds it console lines and returns all it printed.
 */
final class ServerRun {
    private ServerRun() {}

    static String run(Path dir, String... lines) throws Exception {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.impl.Launcher")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            in.write(String.join("\n", lines) + "\nstop\n");
        }
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(60, TimeUnit.SECONDS), out);
        assertTrue(out.contains("[Server] Stopped"), out);
        return out;
    }

    /** Writes a file under config/viper-economy/ before the server starts. */
    static Path config(Path dir, String file, String content) throws IOException {
        Path path = dir.resolve("config/viper-economy").resolve(file);
        Files.createDirectories(path.getParent());
        return Files.writeString(path, content);
    }

    static void assertShows(String out, String... expected) {
        for (String line : expected) {
            assertTrue(out.contains(line), () -> "expected \"" + line + "\" in:\n" + out);
        }
    }
}
