// Stand-in for Minecraft's ItemStack (intermediary class_1799): an item, a count and a custom name.
package net.minecraft;

import java.util.Arrays;
import java.util.stream.Collectors;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private int count;
    private class_2561 customName;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public int method_7947() { return method_7960() ? 0 : count; }
    public void method_7934(int amount) { count -= amount; }
    public boolean method_7960() { return item == class_1802.field_8162 || count <= 0; }
    public boolean method_31574(class_1792 other) { return method_7909() == other; }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.customName = customName;
        return copy;
    }

    /** The custom name, else the item's name from its id (minecraft:oak_log reads "Oak Log"). */
    public class_2561 method_7964() {
        if (customName != null) return customName;
        String path = class_7923.field_41178.method_10221(item).toString().replaceFirst(".*:", "");
        return class_2561.method_43470(Arrays.stream(path.split("_"))
                .map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1)).collect(Collectors.joining(" ")));
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9334.Type<T> type, T value) {
        T old = (T) customName;
        // The type is ignored and every value becomes the custom name; Minecraft stores it as the
        // component of the type given.
        customName = (class_2561) value;
        return old;
    }

    /** Whether the two stacks can share a slot: same item and name. */
    public boolean stacksWith(class_1799 other) {
        return item == other.item && method_7964().getString().equals(other.method_7964().getString());
    }

    public void grow(int amount) { count += amount; }

    @Override
    public String toString() {
        return method_7964().getString().replaceAll("§.", "") + " x" + method_7947();
    }
}
