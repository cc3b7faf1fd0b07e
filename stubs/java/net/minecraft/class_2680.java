// Stand-in for Minecraft's BlockState (intermediary class_2680): a block and its property values.
package net.minecraft;

import java.util.Map;

public final class class_2680 {
    public static final class_2680 AIR = new class_2680("air", Map.of());

    private final Object block;
    private final Map<Object, Object> properties;

    public class_2680(Object block, Map<Object, Object> properties) {
        this.block = block;
        this.properties = properties;
    }

    public Object method_26204() {
        return block;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_11654(Object property) {
        // An absent property gives null here, where Minecraft throws.
        return (T) properties.get(property);
    }
}
