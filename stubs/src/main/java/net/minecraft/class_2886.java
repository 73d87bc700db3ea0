// Stand-in for Minecraft's PlayerInteractItemC2SPacket, a right click (plain stand-in, see README).
package net.minecraft;

public class class_2886 implements class_2596<Object> {
    private final class_1268 hand;

    public class_2886(class_1268 hand) {
        this.hand = hand;
    }

    public class_1268 method_12551() {
        return hand;
    }
}
