// Stand-in for Minecraft's KeyEvent: a key pressed with GLFW key code, scancode and modifier bits.
package net.minecraft.client.input;

// The modifiers are GLFW bits: shift 1, control 2, alt 4.
public record KeyEvent(int key, int scancode, int modifiers) {
    public boolean isEscape() {
        return key == 256;
    }

    // Letter keys (65-90) give their lower-case character, every other key its own code.
    public int shortcutKey() {
        return key >= 65 && key <= 90 ? key + 32 : key;
    }

    public boolean hasShiftDown() {
        return (modifiers & 1) != 0;
    }

    public boolean hasControlDownWithQuirk() {
        return (modifiers & 2) != 0;
    }

    public boolean hasAltDown() {
        return (modifiers & 4) != 0;
    }

    public boolean isLeft() {
        return key == 263;
    }

    public boolean isRight() {
        return key == 262;
    }

    public boolean isUp() {
        return key == 265;
    }

    public boolean isDown() {
        return key == 264;
    }
}
