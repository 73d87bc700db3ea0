/*
 * Lets the user drag two timer previews to new screen positions, writing each move straight into
 * the shared TimerConfig and saving it when the screen closes. method_25426 builds the preview
 * strings and default positions. The press handler picks the preview under the pointer and records
 * the grab offset. The drag handler moves that preview, snapping its centre onto quarter-screen
 * guides. The release handler ends the drag.
 */
package me.galvinix.blood_sorrow_timer.client.screen;

import me.galvinix.blood_sorrow_timer.client.config.TimerConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.joml.Matrix3x2fStack;

@Environment(EnvType.CLIENT)
public class DragPositionScreen extends class_437 {

    /**
     * Screen shown again when this one closes, whether through Done or method_25419.
     */
    private final class_437 parent;
    /**
     * Edited in place, so the renderer and the handlers always read the position the last drag
     * wrote.
     */
    private final TimerConfig config;

    /**
     * A press sets at most one of these, because it returns as soon as one preview is hit.
     */
    private boolean draggingBS = false;
    private boolean draggingEC = false;

    /**
     * Pointer position minus the preview's top-left corner at press time, so the preview keeps its
     * place under the cursor instead of jumping to it.
     */
    private int dragOffsetX, dragOffsetY;

    private String previewBS, previewEC;

    public DragPositionScreen(class_437 parent, TimerConfig config) {
        super(class_2561.method_43470("Drag Timer Position"));
        this.parent = parent;
        this.config = config;
    }

    private int snap(int val, int size) {
        // The comparison is strict: a distance of 4 snaps, 5 does not. With size 200 the targets
        // are 0, 50, 100, 150, 200, so 98 becomes 100 and 95 stays 95.
        int threshold = 5;
        // The targets are the guides along one axis: size is the width for x and the height for y.
        // The first target within range wins.
        int[] snaps = {0, size / 4, size / 2, size * 3 / 4, size};
        for (int s : snaps) {
            if (Math.abs(val - s) < threshold) {
                return s;
            }
        }
        return val;
    }

    @Override
    protected void method_25426() {
        // Fixed sample values; the prefix changes the text width and so the hit box. Only the
        // second timer has a fallback label for an empty prefix.
        previewBS = config.bloodSorrowPrefix + "5.00";
        previewEC = config.eldritchCallPrefix.isEmpty() ? "EC: 10.00" : config.eldritchCallPrefix + "10.00";

        // A position of (0,0) counts as unset, so a timer left exactly there moves to these
        // defaults the next time the screen opens.
        if (config.bloodSorrowCustomX == 0 && config.bloodSorrowCustomY == 0) {
            config.bloodSorrowCustomX = 5;
            config.bloodSorrowCustomY = 5;
        }
        if (config.eldritchCallCustomX == 0 && config.eldritchCallCustomY == 0) {
            config.eldritchCallCustomX = 5;
            config.eldritchCallCustomY = 20;
        }

        // Done saves and goes back to parent, the same as method_25419.
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> {
            config.save();
            if (field_22787 != null) field_22787.method_1507(parent);
        }).method_46434(field_22789 / 2 - 50, field_22790 - 30, 100, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0xAA000000);

        // The three lines on each axis sit at the snap targets 1/4, 1/2 and 3/4; the edge targets
        // 0 and size get no line.
        int lineColor = 0x40FFFFFF;
        ctx.method_25294(field_22789 / 4, 0, field_22789 / 4 + 1, field_22790, lineColor);
        ctx.method_25294(field_22789 / 2, 0, field_22789 / 2 + 1, field_22790, lineColor);
        ctx.method_25294(field_22789 * 3 / 4, 0, field_22789 * 3 / 4 + 1, field_22790, lineColor);
        ctx.method_25294(0, field_22790 / 4, field_22789, field_22790 / 4 + 1, lineColor);
        ctx.method_25294(0, field_22790 / 2, field_22789, field_22790 / 2 + 1, lineColor);
        ctx.method_25294(0, field_22790 * 3 / 4, field_22789, field_22790 * 3 / 4 + 1, lineColor);

        // Called after the guides so the button draws over them; the previews come last and draw
        // on top of everything.
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_27534(field_22793, class_2561.method_43470("Drag timers to reposition"), field_22789 / 2, 10,
                0xFFFFFFFF);

        // A disabled timer is neither drawn nor selectable in method_25402.
        if (config.bloodSorrowEnabled) {
            drawPreview(ctx, config.bloodSorrowCustomX, config.bloodSorrowCustomY,
                    config.bloodSorrowTextScale, previewBS, config.getBloodSorrowTimerColorInt());
        }
        if (config.eldritchCallEnabled) {
            drawPreview(ctx, config.eldritchCallCustomX, config.eldritchCallCustomY,
                    config.eldritchCallTextScale, previewEC, config.getEldritchCallColorInt());
        }
    }

    private void drawPreview(class_332 ctx, int x, int y, float scale, String text, int color) {
        int w = previewWidth(text, scale);
        int h = previewHeight(scale);
        // Two pixels of padding on each side, the same margin the press hit test uses.
        ctx.method_25294(x - 2, y - 2, x + w + 2, y + h + 2, 0x80000000);
        // Forces full alpha so the text stays visible even if the stored colour has none.
        color = color | 0xFF000000;

        Matrix3x2fStack matrices = ctx.method_51448();
        matrices.pushMatrix();
        // The position is divided by scale because the stack multiplies it back: x 100 at scale 2
        // is passed as 50. The int cast can shift the text by less than one scaled pixel.
        matrices.scale(scale, scale);
        ctx.method_51433(field_22793, text, (int) (x / scale), (int) (y / scale), color, true);
        matrices.popMatrix();
    }

    /**
     * drawPreview sizes its box with these too, so the hit box and the snapping centre match what
     * is drawn.
     */
    private int previewWidth(String text, float scale) {
        return (int) (field_22793.method_1727(text) * scale);
    }

    private int previewHeight(float scale) {
        return (int) (field_22793.field_2000 * scale);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        // Only button 0 starts a drag; other buttons fall through to super.
        if (click.method_74245() == 0) {
            // Tested first, so where both boxes overlap this timer is the one picked up.
            if (config.bloodSorrowEnabled) {
                int bsW = previewWidth(previewBS, config.bloodSorrowTextScale);
                int bsH = previewHeight(config.bloodSorrowTextScale);
                if (mouseX >= config.bloodSorrowCustomX - 2 && mouseX <= config.bloodSorrowCustomX + bsW + 2 &&
                        mouseY >= config.bloodSorrowCustomY - 2 && mouseY <= config.bloodSorrowCustomY + bsH + 2) {
                    draggingBS = true;
                    // Example: a box at (40,30) pressed at (50,35) gives an offset of (10,5).
                    dragOffsetX = (int) mouseX - config.bloodSorrowCustomX;
                    dragOffsetY = (int) mouseY - config.bloodSorrowCustomY;
                    return true;
                }
            }
            if (config.eldritchCallEnabled) {
                int ecW = previewWidth(previewEC, config.eldritchCallTextScale);
                int ecH = previewHeight(config.eldritchCallTextScale);
                if (mouseX >= config.eldritchCallCustomX - 2 && mouseX <= config.eldritchCallCustomX + ecW + 2 &&
                        mouseY >= config.eldritchCallCustomY - 2 && mouseY <= config.eldritchCallCustomY + ecH + 2) {
                    draggingEC = true;
                    dragOffsetX = (int) mouseX - config.eldritchCallCustomX;
                    dragOffsetY = (int) mouseY - config.eldritchCallCustomY;
                    return true;
                }
            }
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        // Snapping uses the preview's centre, not its corner. At width 200 with a 40-wide preview,
        // halfW is 20. A rawX of 82 gives centre 102, which snaps to 100, so X becomes 80.
        if (draggingBS) {
            int rawX = (int) mouseX - dragOffsetX;
            int rawY = (int) mouseY - dragOffsetY;
            int halfW = previewWidth(previewBS, config.bloodSorrowTextScale) / 2;
            int halfH = previewHeight(config.bloodSorrowTextScale) / 2;
            config.bloodSorrowCustomX = snap(rawX + halfW, field_22789) - halfW;
            config.bloodSorrowCustomY = snap(rawY + halfH, field_22790) - halfH;
            return true;
        }
        if (draggingEC) {
            int rawX = (int) mouseX - dragOffsetX;
            int rawY = (int) mouseY - dragOffsetY;
            int halfW = previewWidth(previewEC, config.eldritchCallTextScale) / 2;
            int halfH = previewHeight(config.eldritchCallTextScale) / 2;
            config.eldritchCallCustomX = snap(rawX + halfW, field_22789) - halfW;
            config.eldritchCallCustomY = snap(rawY + halfH, field_22790) - halfH;
            return true;
        }
        return super.method_25403(click, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Any release ends both drags.
        draggingBS = false;
        draggingEC = false;
        return super.method_25406(click);
    }

    @Override
    public void method_25419() {
        // Closing by this path saves too, so an edit is kept however the screen is left.
        config.save();
        if (field_22787 != null) field_22787.method_1507(parent);
    }
}
