// Stand-in for Minecraft's ClickableWidget (plain stand-in, see README).
package net.minecraft;

public abstract class class_339 {
    public boolean field_22763 = true;
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    String shown() {
        return message.getString();
    }

    /**
     * A click counts here whenever the widget is active and the point is inside its box, while the
     * game's widget must also be visible.
     */
    boolean takesClick(double mouseX, double mouseY) {
        return field_22763 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    void onClick(double mouseX) {
    }

    void onDrag(double mouseX) {
    }

    void render() {
        System.out.printf("widget \"%s\" at %d %d size %d %d %s%n", shown(), x, y, width, height,
                field_22763 ? "active" : "inactive");
    }
}
