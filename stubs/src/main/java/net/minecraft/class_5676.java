// Stand-in for Minecraft's CyclingButtonWidget (plain stand-in, see README): each click moves to the
// next value, shows it and calls back.
package net.minecraft;

import java.util.Arrays;
import java.util.function.Function;

public class class_5676<T> extends class_339 {
    private final T[] values;
    private final Function<T, class_2561> valueText;
    private final class_2561 option;
    private final UpdateCallback<T> callback;
    private int index;

    private class_5676(int x, int y, int width, int height, class_2561 option, Builder<T> builder,
            UpdateCallback<T> callback) {
        super(x, y, width, height, option);
        this.values = builder.values;
        this.valueText = builder.valueText;
        this.option = option;
        this.callback = callback;
        this.index = Math.max(0, Arrays.asList(values).indexOf(builder.initial));
        showValue();
    }

    /** An on/off button. */
    public static Builder<Boolean> method_32607(class_2561 on, class_2561 off, boolean initial) {
        return new Builder<Boolean>(value -> value ? on : off, initial).method_32624(new Boolean[] {true, false});
    }

    public static <T> Builder<T> method_32606(Function<T, class_2561> valueText, T initial) {
        return new Builder<>(valueText, initial);
    }

    @Override
    void onClick(double mouseX) {
        // This always steps forward, while the game's cycling button steps backward when Shift is
        // held.
        index = (index + 1) % values.length;
        showValue();
        callback.onValueChange(this, values[index]);
    }

    private void showValue() {
        // This joins the option text and value text with no separator, whereas the game's button
        // puts a colon between them unless told to leave out the option text.
        method_25355(class_2561.method_43470(option.getString() + valueText.apply(values[index]).getString()));
    }

    public interface UpdateCallback<T> {
        void onValueChange(class_5676<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, class_2561> valueText;
        private final T initial;
        private T[] values;

        private Builder(Function<T, class_2561> valueText, T initial) {
            this.valueText = valueText;
            this.initial = initial;
        }

        public Builder<T> method_32624(T[] values) {
            this.values = values;
            return this;
        }

        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 option,
                UpdateCallback<T> callback) {
            return new class_5676<>(x, y, width, height, option, this, callback);
        }
    }
}
