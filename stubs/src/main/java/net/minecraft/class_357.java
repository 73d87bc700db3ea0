// Stand-in for Minecraft's SliderWidget (plain stand-in, see README): takes its value from where it
// is clicked or dragged, the 8-wide handle's centre kept inside the widget.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    /** Update message. */
    protected abstract void method_25346();

    /** Apply value. */
    protected abstract void method_25344();

    @Override
    void onClick(double mouseX) {
        double value = Math.max(0, Math.min(1, (mouseX - (x + 4)) / (width - 8)));
        if (value != field_22753) {
            field_22753 = value;
            method_25344();
        }
        method_25346();
    }

    @Override
    void onDrag(double mouseX) {
        onClick(mouseX);
    }
}
