// Stand-in for Minecraft's MouseButtonEvent: a mouse button pressed or released at a point on the screen.
package net.minecraft.client.input;

// The button is a GLFW number (0 left, 1 right) and the modifiers are GLFW bits (shift 1, control 2, alt 4).
public record MouseButtonEvent(double x, double y, int button, int modifiers) {
    public boolean hasShiftDown() {
        return (modifiers & 1) != 0;
    }

    public boolean hasControlDown() {
        return (modifiers & 2) != 0;
    }

    public boolean hasAltDown() {
        return (modifiers & 4) != 0;
    }
}
