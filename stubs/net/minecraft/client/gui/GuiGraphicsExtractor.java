// Stand-in for Minecraft's GuiGraphicsExtractor: instead of drawing, it records each call as one readable line.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

// Positions and sizes are recorded on the screen, after the pose's translation and scale; colours as #AARRGGBB.
public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> lines = new ArrayList<>();

    public Matrix3x2fStack pose() {
        return pose;
    }

    // One line a call, in the order of the calls.
    public List<String> lines() {
        return lines;
    }

    public void clear() {
        lines.clear();
    }

    @Override
    public String toString() {
        return String.join("\n", lines);
    }

    public void nextStratum() {
        lines.add("--- next stratum ---");
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        blit(pipeline, texture, x, y, u, v, width, height, textureWidth, textureHeight, 0xFFFFFFFF);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight, int color) {
        lines.add("blit " + texture + " at " + point(x, y) + " size " + size(width, height) + " uv " + u + "," + v
            + " texture " + textureWidth + "x" + textureHeight + color(color));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getVisualOrderText(), x, y, color, shadow);
    }

    // The scale is written only when the pose scales the text.
    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        float scale = pose.m00();
        lines.add("text \"" + text.text() + "\" at " + point(x, y) + (scale != 1 ? " scale " + scale : "") + color(color) + (shadow ? " shadow" : ""));
    }

    // Centred text is recorded as shadowed text that starts half its width to the left.
    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    // The corners may come in any order.
    public void fill(int x1, int y1, int x2, int y2, int color) {
        lines.add("fill " + point(Math.min(x1, x2), Math.min(y1, y2)) + " to " + point(Math.max(x1, x2), Math.max(y1, y2)) + color(color));
    }

    public void outline(int x, int y, int width, int height, int color) {
        lines.add("outline " + point(x, y) + " " + size(width, height) + color(color));
    }

    private String point(float x, float y) {
        Vector2f point = pose.transformPosition(x, y, new Vector2f());
        return num(point.x) + "," + num(point.y);
    }

    private String size(float width, float height) {
        return num(width * pose.m00()) + "x" + num(height * pose.m11());
    }

    private static String color(int color) {
        return String.format(" color #%08X", color);
    }

    private static String num(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
