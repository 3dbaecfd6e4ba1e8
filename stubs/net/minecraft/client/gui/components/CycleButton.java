// Stand-in for Minecraft's CycleButton: a button that steps through a list of values, one step a click.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Builder<T> builder;
    private final Component label;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component label, Builder<T> builder, OnValueChange<T> onValueChange) {
        super(x, y, width, height, label);
        this.builder = builder;
        this.label = label;
        this.onValueChange = onValueChange;
        setValue(builder.value);
    }

    public static <T> Builder<T> builder(Function<T, Component> namer, T initialValue) {
        return new Builder<>(namer, initialValue);
    }

    /**
     * The names are literal ON and OFF here, where the game uses its translated option texts.
     */
    public static Builder<Boolean> onOffBuilder(boolean initialValue) {
        return builder((Boolean on) -> Component.literal(on ? "ON" : "OFF"), initialValue).withValues(true, false);
    }

    public T getValue() {
        return value;
    }

    // The message is "label: value", or only the value when built with displayOnlyValue.
    public void setValue(T value) {
        this.value = value;
        Component name = builder.namer.apply(value);
        setMessage(builder.onlyValue ? name : Component.empty().append(label).append(Component.literal(": ")).append(name));
    }

    // A click moves to the next value, wrapping around; with Shift it moves back.
    @Override
    protected void onClick(MouseButtonEvent event) {
        List<T> values = builder.values;
        setValue(values.get(Math.floorMod(values.indexOf(value) + (event.hasShiftDown() ? -1 : 1), values.size())));
        onValueChange.onValueChange(this, value);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> namer;
        private final T value;
        private List<T> values = List.of();
        private boolean onlyValue;

        private Builder(Function<T, Component> namer, T value) {
            this.namer = namer;
            this.value = value;
        }

        @SafeVarargs
        public final Builder<T> withValues(T... values) {
            this.values = List.of(values);
            return this;
        }

        public Builder<T> displayOnlyValue() {
            onlyValue = true;
            return this;
        }

        /**
         * With no values given, this still builds a button here, where the game's create throws
         * IllegalStateException.
         */
        public CycleButton<T> create(int x, int y, int width, int height, Component label, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, label, this, onValueChange);
        }
    }
}
