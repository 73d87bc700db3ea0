// Stand-in for Minecraft's ClientPlayerEntity (plain stand-in, see README): stands at 0 0 0.
package net.minecraft;

public class class_746 extends class_1297 {
    private final String name;
    public boolean sneaking;

    public class_746(String name) {
        super(new class_238(-0.3, 0, -0.3, 0.3, 1.8, 0.3));
        this.name = name;
    }

    public boolean method_5715() {
        return sneaking;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    /** Plays a sound, shown as its id and volume. */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        // Ignores pitch, which the game applies.
        System.out.println("sound " + sound + " volume " + volume);
    }
}
