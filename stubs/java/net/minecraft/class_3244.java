// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244): a player's connection.
// A right-click on a chest opens it; on anything else it does nothing.
package net.minecraft;

public class class_3244 {
    public class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    public class_3222 method_32311() {
        return field_14140;
    }

    public void method_12046(class_2885 packet) {
        if (field_14140.method_51469().method_8321(packet.method_12543().method_17777()) instanceof class_2595 chest) {
            field_14140.method_17355(chest);
        }
    }
}
