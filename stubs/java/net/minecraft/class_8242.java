// Stand-in for Minecraft's SignText (intermediary class_8242): four lines, changed by copy.
package net.minecraft;

/**
 * This stub drops SignText's colour, glow and filtered lines.
 */
public final class class_8242 {
    private final class_2561[] lines;

    public class_8242() {
        this(new class_2561[] {class_2561.method_43470(""), class_2561.method_43470(""),
                class_2561.method_43470(""), class_2561.method_43470("")});
    }

    private class_8242(class_2561[] lines) {
        this.lines = lines;
    }

    public class_8242 method_49857(int line, class_2561 text) {
        class_2561[] copy = lines.clone();
        copy[line] = text;
        return new class_8242(copy);
    }

    public class_2561 line(int line) {
        return lines[line];
    }
}
