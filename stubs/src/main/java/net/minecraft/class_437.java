// Stand-in for Minecraft's Screen (plain stand-in, see README): holds widgets, draws them and passes
// them the mouse; typing goes to the text field last clicked.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    protected final class_2561 field_22785;
    private final List<class_339> widgets = new ArrayList<>();
    private class_339 focused;
    private boolean dragging;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() {
    }

    protected void method_37067() {
        widgets.clear();
        focused = null;
    }

    protected <T extends class_339> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    /**
     * This stub draws no background here, unlike the game's screen.
     */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 widget : widgets) widget.render();
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    /**
     * Any mouse button starts a drag here, whereas the game's screen starts dragging only for the
     * left button.
     */
    public boolean method_25402(class_11909 click, boolean doubled) {
        // A copy, since a button may rebuild the widgets.
        for (class_339 widget : List.copyOf(widgets)) {
            if (widget.takesClick(click.comp_4798(), click.comp_4799())) {
                focused = widget;
                dragging = true;
                widget.onClick(click.comp_4798());
                return true;
            }
        }
        return false;
    }

    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        if (!dragging || focused == null) return false;
        focused.onDrag(click.comp_4798());
        return true;
    }

    public boolean method_25406(class_11909 click) {
        dragging = false;
        return false;
    }

    public void type(String chars) {
        if (focused instanceof class_342 field) {
            for (char c : chars.toCharArray()) field.type(c);
        }
    }

    public void erase() {
        if (focused instanceof class_342 field) field.method_1852("");
    }
}
