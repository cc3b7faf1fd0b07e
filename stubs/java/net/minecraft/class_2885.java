// Stand-in for Minecraft's PlayerInteractBlockC2SPacket (intermediary class_2885): a right-click on a block.
package net.minecraft;

public class class_2885 {
    private final class_3965 hitResult;

    public class_2885(class_3965 hitResult) {
        this.hitResult = hitResult;
    }

    public class_3965 method_12543() {
        return hitResult;
    }
}
