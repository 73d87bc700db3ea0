// Stand-in for Minecraft's SoundEvents (plain stand-in, see README).
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14931 = event("item.totem.use");
    public static final class_3414 field_14833 = event("block.anvil.land");
    public static final class_3414 field_14792 = event("entity.wither.spawn");
    public static final class_3414 field_14865 = event("entity.lightning_bolt.thunder");
    private static final class_3414 GENERIC_EXPLODE = event("entity.generic.explode");
    public static final class_6880<class_3414> field_15152 = () -> GENERIC_EXPLODE;

    /**
     * Builds an event that is not registered, whereas the game registers each of its sound events.
     */
    private static class_3414 event(String path) {
        return new class_3414(class_2960.method_60656(path));
    }
}
