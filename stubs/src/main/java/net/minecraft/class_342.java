// Stand-in for Minecraft's TextFieldWidget (plain stand-in, see README): keeps to its maximum length
// and calls its listener on every change.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> listener;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) {
        // Keeps longer existing text, which the game would cut.
        this.maxLength = maxLength;
    }

    public void method_1852(String text) {
        change(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    void type(char c) {
        if (text.length() < maxLength) change(text + c);
    }

    private void change(String text) {
        this.text = text;
        if (listener != null) listener.accept(text);
    }

    @Override
    String shown() {
        return text;
    }
}
