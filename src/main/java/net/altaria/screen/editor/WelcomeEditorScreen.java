/*
 * An in-game editor for a welcome-screen layout. It draws the layout's elements and lets the user
 * select, drag, resize, add, reorder and delete them, with a side panel that shows either an
 * action menu, the selected element's fields, or screen-wide settings. Every edit builds a new
 * layout through the element and layout `with` methods, stores the previous layout on a bounded
 * undo stack, and sets the dirty flag. Consecutive edits that share an undo key merge into one
 * step. Widgets are recreated from the screen's state in `init()`, so any change that affects the
 * panel calls `rebuildWidgets()`. Saving measures the encoded size, sends the layout to the
 * server, and clears the dirty flag only when a success result arrives for that same layout
 * object.
 */
package net.altaria.screen.editor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.Unpooled;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.locale.Language;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.altaria.layout.Anchor;
import net.altaria.layout.ButtonAction;
import net.altaria.layout.ButtonElement;
import net.altaria.layout.ImageElement;
import net.altaria.layout.LayoutCodecs;
import net.altaria.layout.Placement;
import net.altaria.layout.TextElement;
import net.altaria.layout.WelcomeBackground;
import net.altaria.layout.WelcomeElement;
import net.altaria.layout.WelcomeLayout;
import net.altaria.network.packet.SaveLayoutPacket;
import net.altaria.network.packet.SaveResultPacket;
import net.altaria.platform.Services;
import net.altaria.screen.WelcomeLayoutRenderer;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps all editor state in mutable fields that the input handlers, panel builders and undo
 * history share; the layout itself is only ever replaced, never edited in place.
 */
public class WelcomeEditorScreen extends Screen {

    /**
     * Used by `copyJson` to write the encoded layout as indented JSON without escaping HTML
     * characters.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final String TRANSLATION_PREFIX = "screen.welcomescreen.editor.";

    private static final int PANEL_WIDTH = 150;
    private static final int PANEL_PADDING = 5;
    private static final int FIELD_HEIGHT = 18;
    /**
     * Row height is a 10 px label, the field, and a 4 px gap: 10 + 18 + 4 = 32.
     */
    private static final int ROW_HEIGHT = FIELD_HEIGHT + 14;
    private static final int MENU_BUTTON_HEIGHT = 18;
    private static final int MENU_ITEM_MAX_HEIGHT = 16;
    /**
     * Equals the number of `addMenuItem` calls in `initMenu`, so the item height computed there
     * spreads the items over the free panel height.
     */
    private static final int MENU_ITEM_COUNT = 15;

    /**
     * Compared with `KeyEvent.shortcutKey()` in `keyPressed`.
     */
    private static final int KEYCODE_D = 100;
    private static final int KEYCODE_P = 112;
    private static final int KEYCODE_S = 115;

    /**
     * Once the undo stack grows past this, its oldest entries are dropped from the bottom.
     */
    private static final int MAX_UNDO_STEPS = 100;
    /**
     * While dragging, an element whose center comes within this many pixels of the screen's center
     * line snaps onto it.
     */
    private static final int SNAP_DISTANCE = 4;
    /**
     * Size of the square drawn at the bottom-right corner; `isOverHandle` hit-tests a separate 7x7
     * area around the same corner.
     */
    private static final int HANDLE_SIZE = 5;
    /**
     * Upper bound, in bytes, on the packet-encoded layout that `save` will send.
     */
    private static final int MAX_PAYLOAD_SIZE = 32_000;

    private static final int UI_BACKGROUND_COLOR = 0xC0101010;
    private static final int SELECTION_COLOR = 0xFFFFFF00;
    private static final int HOVER_COLOR = 0x80FFFFFF;
    private static final int MISSING_TEXTURE_COLOR = 0xFFFF0000;
    private static final int GUIDE_COLOR = 0xC000FFFF;
    private static final int HEADER_COLOR = 0xFFFFFFFF;
    private static final int LABEL_COLOR = 0xFFA0A0A0;
    private static final int VALID_TEXT_COLOR = 0xFFE0E0E0;
    private static final int INVALID_TEXT_COLOR = 0xFFFF5555;

    private enum DragMode {NONE, MOVE, RESIZE}

    /**
     * One static piece of panel text, drawn every frame; the list is cleared and refilled on each
     * `init`.
     */
    private record Label(FormattedCharSequence text, int x, int y, int color) {
    }

    /**
     * Current working layout; each edit assigns a new value through `setLayout`.
     */
    private WelcomeLayout layout;
    /**
     * The exact layout object last sent to the server; `onSaveResult` compares it by identity.
     */
    private @Nullable WelcomeLayout pendingSaveLayout;

    /**
     * Both stacks use `push`/`pop` at the head, so the newest snapshot is first and `removeLast`
     * drops the oldest.
     */
    private final Deque<WelcomeLayout> undoStack = new ArrayDeque<>();
    private final Deque<WelcomeLayout> redoStack = new ArrayDeque<>();
    /**
     * Remembers per texture id whether the resource manager found it, so the missing-texture check
     * runs once per id rather than once per frame.
     */
    private final Map<Identifier, Boolean> textureCache = new HashMap<>();
    private final List<Label> labels = new ArrayList<>();

    /**
     * Undo key of the last edit that pushed a snapshot, such as "2:x" or "layout:commands". An
     * empty value makes the next keyed edit push a new step.
     */
    private String lastUndoKey = "";
    /**
     * Index into `layout.elements()`, or -1 for no selection; `getSelected` also treats
     * out-of-range values as none.
     */
    private int selectedIndex = -1;
    private boolean preview;
    private boolean panelOnLeft;
    private boolean dirty;
    /**
     * True while the code itself writes values into fields, so their responders do not record
     * those writes as user edits.
     */
    private boolean updatingFields;
    private boolean menuOpen;
    private boolean settingsOpen;
    /**
     * Running y position of the next menu button, advanced by `addMenuItem`.
     */
    private int menuItemY;
    private int menuItemHeight;

    private DragMode dragMode = DragMode.NONE;
    /**
     * Drag deltas are always measured from the press position and applied to the element snapshot
     * taken then, so rounding does not accumulate across mouse events.
     */
    private double dragStartX;
    private double dragStartY;
    private @Nullable WelcomeElement dragStartElement;
    /**
     * Makes a drag push exactly one undo snapshot, on its first non-zero movement.
     */
    private boolean dragUndoPushed;

    /**
     * Set by `moveElement` when snapping happens; `renderOverlays` then draws the matching center
     * guide line.
     */
    private boolean snappedX;
    private boolean snappedY;
    /**
     * References to the position and size boxes of the current panel so `refreshFields` can update
     * them during drags and nudges; null when the panel does not show them.
     */
    private @Nullable EditBox xField;
    private @Nullable EditBox yField;
    private @Nullable EditBox widthField;
    private @Nullable EditBox heightField;

    /**
     * Editable copy of the layout's background. It is kept separately so tile size and brightness
     * keep their values while the texture field is empty, which `applyBackground` turns into no
     * background.
     */
    private String backgroundTexture = "";
    private int backgroundTileSize = WelcomeBackground.DEFAULT_TILE_SIZE;
    private float backgroundBrightness = WelcomeBackground.DEFAULT_BRIGHTNESS;

    public WelcomeEditorScreen(WelcomeLayout layout) {
        super(Component.translatable(TRANSLATION_PREFIX + "title"));
        this.layout = layout;
        // Fills the background fields from the initial layout before the first `init` builds the
        // settings panel.
        readBackground();
    }

    /**
     * Runs on every `rebuildWidgets`. Labels and field references are reset because all widgets
     * are recreated, and preview mode shows no widgets at all.
     */
    @Override
    protected void init() {
        labels.clear();
        xField = null;
        yField = null;
        widthField = null;
        heightField = null;

        if (preview) return;

        // The toggle button always sits at the top of the panel column; its text depends on
        // whether the menu is open.
        addRenderableWidget(Button.builder(
                        Component.translatable(TRANSLATION_PREFIX + (menuOpen ? "button.menu_close" : "button.menu")),
                        button -> {
                            if (settingsOpen) {
                                // Закрываем настройки и возвращаемся к выделению элемента (или ничего не выбрано)
                                settingsOpen = false;
                                selectedIndex = -1;
                                lastUndoKey = "";
                            }
                            setMenuOpen(!menuOpen);
                        })
                .bounds(getPanelX() + PANEL_PADDING, PANEL_PADDING, PANEL_WIDTH - 2 * PANEL_PADDING, MENU_BUTTON_HEIGHT)
                .build());

        if (menuOpen) {
            initMenu();
        } else {
            initPanel();
        }
    }

    private void initMenu() {
        boolean hasSelection = getSelected() != null;

        menuItemY = PANEL_PADDING + MENU_BUTTON_HEIGHT + 4;
        // Divides the remaining height among the items, less a 1 px gap, and clamps the result to
        // 10–16. Example: height 240 gives menuItemY 27, then (240 - 27 - 5) / 15 - 1 = 12.
        menuItemHeight = Math.max(10, Math.min(MENU_ITEM_MAX_HEIGHT, (height - menuItemY - PANEL_PADDING) / MENU_ITEM_COUNT - 1));

        addMenuItem("add_text", true, this::addText);
        addMenuItem("add_image", true, this::addImage);
        addMenuItem("add_button", true, this::addButton);
        // Actions that need a selected element are disabled when nothing is selected.
        addMenuItem("duplicate", hasSelection, this::duplicateSelected);
        addMenuItem("delete", hasSelection, this::deleteSelected);
        addMenuItem("backward", hasSelection, () -> moveSelected(-1));
        addMenuItem("forward", hasSelection, () -> moveSelected(1));
        addMenuItem("settings", true, this::openSettings);
        addMenuItem("undo", true, this::undo);
        addMenuItem("redo", true, this::redo);
        addMenuItem("swap_panel", true, () -> {
            panelOnLeft = !panelOnLeft;
            rebuildWidgets();
        });
        addMenuItem("preview", true, () -> setPreview(true));
        addMenuItem("copy_json", true, this::copyJson);
        addMenuItem("save", true, this::save);
        addMenuItem("close", true, this::onClose);
    }

    /**
     * The menu closes before the action runs, so actions that rebuild widgets build the panel with
     * the menu already closed.
     */
    private void addMenuItem(String nameKey, boolean active, Runnable action) {
        Button button = addRenderableWidget(Button.builder(
                        Component.translatable(TRANSLATION_PREFIX + "button." + nameKey),
                        clicked -> {
                            setMenuOpen(false);
                            action.run();
                        })
                .bounds(getPanelX() + PANEL_PADDING, menuItemY, PANEL_WIDTH - 2 * PANEL_PADDING, menuItemHeight)
                .build());
        button.active = active;

        menuItemY += menuItemHeight + 1;
    }

    private void setMenuOpen(boolean open) {
        menuOpen = open;
        rebuildWidgets();
    }

    /**
     * Clears the selection because `initPanel` drops the settings view whenever an element is
     * selected. Resetting the undo key makes the first settings edit start a new undo step.
     */
    private void openSettings() {
        selectedIndex = -1;
        settingsOpen = true;
        lastUndoKey = "";
        rebuildWidgets();
    }

    private void initPanel() {
        int fieldX = getPanelX() + PANEL_PADDING;
        int fieldY = PANEL_PADDING + MENU_BUTTON_HEIGHT + 6;
        int fieldWidth = PANEL_WIDTH - 2 * PANEL_PADDING;
        // Two columns with a 4 px gutter: a field width of 140 gives halves of 68. The second
        // column starts at fieldX + 68 + 5 - 1 = fieldX + 72 and ends at fieldX + 140.
        int halfWidth = (fieldWidth - 4) / 2;

        WelcomeElement selected = getSelected();
        // A selected element takes priority over the settings view.
        if (selected != null) settingsOpen = false;
        if (settingsOpen) {
            initSettingsPanel(fieldX, fieldY, fieldWidth, halfWidth);
            return;
        }
        if (selected == null) return;

        labels.add(new Label(
                Component.translatable(TRANSLATION_PREFIX + "element." + selected.getType().getSerializedName()).getVisualOrderText(),
                fieldX, fieldY, HEADER_COLOR));
        fieldY += 12;

        Placement placement = selected.placement();
        // The callbacks read the current pivot or anchor through `getSelected()` instead of the
        // captured `placement`, because drags and nudges change the element without rebuilding
        // these widgets.
        addCyclingButton(
                fieldX, fieldY, halfWidth, "anchor",
                Anchor.values(), placement.anchor(), Anchor::getDisplayName,
                anchor -> changePlacement(anchor, getSelected().placement().pivot(), "anchor"));
        addCyclingButton(
                fieldX + halfWidth + PANEL_PADDING - 1, fieldY, halfWidth, "pivot",
                Anchor.values(), placement.pivot(), Anchor::getDisplayName,
                pivot -> changePlacement(getSelected().placement().anchor(), pivot, "pivot"));
        fieldY += ROW_HEIGHT;

        // Values outside -8192..8192, or text that is not an integer, only turn the field red and
        // leave the layout unchanged.
        xField = addIntField(
                fieldX, fieldY, halfWidth, "x", placement.x(), -8192, 8192,
                x -> editSelected("x", element ->
                        element.withPlacement(element.placement().withPosition(x, element.placement().y()))));
        yField = addIntField(
                fieldX + halfWidth + PANEL_PADDING - 1, fieldY, halfWidth, "y", placement.y(), -8192, 8192,
                y -> editSelected("y", element ->
                        element.withPlacement(element.placement().withPosition(element.placement().x(), y))));
        fieldY += ROW_HEIGHT;

        // This pattern switch has no default, which Java accepts only when these cases cover every
        // element type.
        switch (selected) {
            case TextElement text -> initTextPanel(text, fieldX, fieldY, fieldWidth, halfWidth);
            case ImageElement image -> initImagePanel(image, fieldX, fieldY, fieldWidth, halfWidth);
            case ButtonElement button -> initButtonPanel(button, fieldX, fieldY, fieldWidth, halfWidth);
        }
    }

    private void initTextPanel(TextElement text, int fieldX, int fieldY, int fieldWidth, int halfWidth) {
        addLabel("lines", fieldX, fieldY);
        MultiLineEditBox lines = MultiLineEditBox.builder()
                .setX(fieldX).setY(fieldY + 10)
                .build(font, fieldWidth, 3 * FIELD_HEIGHT, Component.translatable(TRANSLATION_PREFIX + "field.lines"));
        // Each line is shown through `toEditString`, so an unchanged translation key stays a key.
        lines.setValue(text.lines().stream().map(WelcomeEditorScreen::toEditString).collect(Collectors.joining("\n")));
        // `toLines` matches edited lines to the previous components by index, so unchanged lines
        // keep their original component.
        lines.setValueListener(value -> {
            if (!updatingFields) editSelected("lines", element -> ((TextElement) element).withLines(toLines(value, ((TextElement) element).lines())));
        });
        addRenderableWidget(lines);
        // Skips the 10 px label, the box of three field heights, and a 4 px gap.
        fieldY += 3 * FIELD_HEIGHT + 14;

        // The color is parsed after trimming; a failed parse marks the field red and the element
        // keeps its old color.
        addTextField(fieldX, fieldY, halfWidth, "color", LayoutCodecs.formatColor(text.color()), value -> {
            DataResult<Integer> color = LayoutCodecs.parseColor(value.trim());
            if (color.result().isEmpty()) return false;
            editSelected("color", element -> ((TextElement) element).withColor(color.result().get()));
            return true;
        });
        addFloatField(fieldX + halfWidth + PANEL_PADDING - 1, fieldY, halfWidth, "scale", text.scale(), 0.25f, 8f,
                scale -> editSelected("scale", element -> ((TextElement) element).withScale(scale)));
        fieldY += ROW_HEIGHT;

        addToggle(fieldX, fieldY, halfWidth, "shadow", text.shadow(),
                shadow -> editSelected("shadow", element -> ((TextElement) element).withShadow(shadow)));
    }

    private void initImagePanel(ImageElement image, int fieldX, int fieldY, int fieldWidth, int halfWidth) {
        // A string that `Identifier.tryParse` rejects leaves the texture unchanged.
        addTextField(fieldX, fieldY, fieldWidth, "texture", image.texture().toString(), value -> {
            Identifier texture = Identifier.tryParse(value.trim());
            if (texture == null) return false;
            editSelected("texture", element -> ((ImageElement) element).withTexture(texture));
            return true;
        });
        fieldY += ROW_HEIGHT;

        // Kept in `widthField`/`heightField` so a resize drag can update the shown size through
        // `refreshFields`.
        widthField = addIntField(fieldX, fieldY, halfWidth, "width", image.width(), 1, 4096,
                width -> editSelected("width", element -> ((ImageElement) element).withSize(width, ((ImageElement) element).height())));
        heightField = addIntField(fieldX + halfWidth + PANEL_PADDING - 1, fieldY, halfWidth, "height", image.height(), 1, 4096,
                height -> editSelected("height", element -> ((ImageElement) element).withSize(((ImageElement) element).width(), height)));
        fieldY += ROW_HEIGHT;

        addIntField(fieldX, fieldY, halfWidth, "u", image.u(), 0, 8192,
                u -> editSelected("u", element -> ((ImageElement) element).withUv(u, ((ImageElement) element).v())));
        addIntField(fieldX + halfWidth + PANEL_PADDING - 1, fieldY, halfWidth, "v", image.v(), 0, 8192,
                v -> editSelected("v", element -> ((ImageElement) element).withUv(((ImageElement) element).u(), v)));
        fieldY += ROW_HEIGHT;

        addIntField(fieldX, fieldY, halfWidth, "texture_width", image.textureWidth(), 0, 8192,
                textureWidth -> editSelected("texture_width", element -> ((ImageElement) element).withTextureSize(textureWidth, ((ImageElement) element).textureHeight())));
        addIntField(fieldX + halfWidth + PANEL_PADDING - 1, fieldY, halfWidth, "texture_height", image.textureHeight(), 0, 8192,
                textureHeight -> editSelected("texture_height", element -> ((ImageElement) element).withTextureSize(((ImageElement) element).textureWidth(), textureHeight)));
    }

    private void initButtonPanel(ButtonElement button, int fieldX, int fieldY, int fieldWidth, int halfWidth) {
        // Always accepted. `fromEditString` returns the old component when the text still matches
        // it, so formatting or a translation key survives an unrelated edit.
        addTextField(fieldX, fieldY, fieldWidth, "label", toEditString(button.label()), value -> {
            editSelected("label", element -> ((ButtonElement) element).withLabel(fromEditString(value, ((ButtonElement) element).label())));
            return true;
        });
        fieldY += ROW_HEIGHT;

        widthField = addIntField(fieldX, fieldY, halfWidth, "width", button.width(), 1, 4096,
                width -> editSelected("width", element -> ((ButtonElement) element).withSize(width, ((ButtonElement) element).height())));
        heightField = addIntField(fieldX + halfWidth + PANEL_PADDING - 1, fieldY, halfWidth, "height", button.height(), 1, 4096,
                height -> editSelected("height", element -> ((ButtonElement) element).withSize(((ButtonElement) element).width(), height)));
        fieldY += ROW_HEIGHT;

        addCyclingButton(fieldX, fieldY, fieldWidth, "action",
                ButtonAction.values(), button.action(), ButtonAction::getDisplayName,
                action -> editSelected("action", element -> ((ButtonElement) element).withAction(action)));
        fieldY += ROW_HEIGHT;

        // The trimmed URL is stored even when it does not parse; the returned flag only chooses
        // the text color.
        EditBox url = addTextField(fieldX, fieldY, fieldWidth, "url", button.url(), value -> {
            editSelected("url", element -> ((ButtonElement) element).withUrl(value.trim()));
            return value.isBlank() || ButtonElement.parseUrl(value).isPresent();
        });
        // The responder runs only on changes, so a stored URL that is already invalid is colored
        // red here when the panel is built.
        if (!button.url().isBlank() && ButtonElement.parseUrl(button.url()).isEmpty()) {
            url.setTextColor(INVALID_TEXT_COLOR);
        }
    }

    private void initSettingsPanel(int fieldX, int fieldY, int fieldWidth, int halfWidth) {
        labels.add(new Label(
                Component.translatable(TRANSLATION_PREFIX + "element.screen").getVisualOrderText(),
                fieldX, fieldY, HEADER_COLOR));
        fieldY += 12;

        // An empty value is accepted and means no background; any other value must parse as an
        // identifier.
        addTextField(fieldX, fieldY, fieldWidth, "background", backgroundTexture, value -> {
            String texture = value.trim();
            if (!texture.isEmpty() && Identifier.tryParse(texture) == null) return false;
            backgroundTexture = texture;
            applyBackground();
            return true;
        });
        fieldY += ROW_HEIGHT;

        // Each of these fields rebuilds the whole background through `applyBackground`, using the
        // current texture text.
        addIntField(fieldX, fieldY, halfWidth, "tile_size", backgroundTileSize, 1, 512,
                tileSize -> {
                    backgroundTileSize = tileSize;
                    applyBackground();
                });
        addFloatField(fieldX + halfWidth + PANEL_PADDING - 1, fieldY, halfWidth, "brightness", backgroundBrightness, 0f, 1f,
                brightness -> {
                    backgroundBrightness = brightness;
                    applyBackground();
                });
        fieldY += ROW_HEIGHT;

        addLabel("commands", fieldX, fieldY);
        // The box takes the rest of the screen height below the label, but is never shorter than
        // 40 px.
        MultiLineEditBox commands = MultiLineEditBox.builder()
                .setX(fieldX).setY(fieldY + 10)
                .setPlaceholder(Component.translatable(TRANSLATION_PREFIX + "field.commands_hint"))
                .build(font, fieldWidth, Math.max(40, height - fieldY - 16),
                        Component.translatable(TRANSLATION_PREFIX + "field.commands"));
        commands.setValue(String.join("\n", layout.commands()));
        commands.setValueListener(value -> {
            if (updatingFields) return;

            // Each line is trimmed and blank lines are dropped, so " /say hi \n\n/tp" becomes
            // ["/say hi", "/tp"].
            List<String> editedCommands = Arrays.stream(value.split("\n"))
                    .map(String::trim)
                    .filter(command -> !command.isEmpty())
                    .toList();
            editLayout("commands", l -> l.withCommands(editedCommands));
        });
        addRenderableWidget(commands);
    }

    private void addLabel(String nameKey, int x, int y) {
        labels.add(new Label(
                Component.translatable(TRANSLATION_PREFIX + "field." + nameKey).getVisualOrderText(),
                x, y, LABEL_COLOR));
    }

    /**
     * The value is set before the responder is attached, so filling in the initial text never
     * triggers an edit. The predicate's result colors the text valid or invalid.
     */
    private EditBox addTextField(int x, int y, int width, String nameKey, String value, Predicate<String> onChange) {
        addLabel(nameKey, x, y);

        EditBox field = new EditBox(font, x, y + 10, width, FIELD_HEIGHT,
                Component.translatable(TRANSLATION_PREFIX + "field." + nameKey));
        field.setMaxLength(1024);
        field.setValue(value);
        field.setResponder(text -> {
            if (updatingFields) return;
            field.setTextColor(onChange.test(text) ? VALID_TEXT_COLOR : INVALID_TEXT_COLOR);
        });
        return addRenderableWidget(field);
    }

    private EditBox addIntField(int x, int y, int width, String nameKey, int value, int min, int max, IntConsumer onChange) {
        return addTextField(x, y, width, nameKey, String.valueOf(value), text -> {
            try {
                int parsed = Integer.parseInt(text.trim());
                // Both bounds are inclusive.
                if (parsed < min || parsed > max) return false;
                onChange.accept(parsed);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        });
    }

    private EditBox addFloatField(int x, int y, int width, String nameKey, float value, float min, float max, Consumer<Float> onChange) {
        return addTextField(x, y, width, nameKey, String.valueOf(value), text -> {
            try {
                float parsed = Float.parseFloat(text.trim());
                // Negated comparisons also reject NaN, which `Float.parseFloat` accepts as "NaN"
                // and which fails every comparison.
                if (!(parsed >= min) || !(parsed <= max)) return false;
                onChange.accept(parsed);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        });
    }

    /**
     * Puts a label 10 px above a cycle button that shows only the value name and passes each new
     * value to `onChange`.
     */
    private <T> void addCyclingButton(int x, int y, int width, String nameKey, T[] values, T value, Function<T, Component> namer, Consumer<T> onChange) {
        addLabel(nameKey, x, y);
        addRenderableWidget(CycleButton.<T>builder(namer, value)
                .withValues(values)
                .displayOnlyValue()
                .create(x, y + 10, width, FIELD_HEIGHT,
                        Component.translatable(TRANSLATION_PREFIX + "field." + nameKey),
                        (button, newValue) -> onChange.accept(newValue)));
    }

    private void addToggle(int x, int y, int width, String nameKey, boolean value, Consumer<Boolean> onChange) {
        addLabel(nameKey, x, y);
        addRenderableWidget(CycleButton.onOffBuilder(value)
                .displayOnlyValue()
                .create(x, y + 10, width, FIELD_HEIGHT,
                        Component.translatable(TRANSLATION_PREFIX + "field." + nameKey),
                        (button, newValue) -> onChange.accept(newValue)));
    }

    /**
     * Draws the layout's elements, then the editor overlays, then the panel background and labels,
     * and finally the widgets through `super`. In preview mode only the elements and a hint line
     * are drawn.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        for (WelcomeElement element : layout.elements()) {
            WelcomeLayoutRenderer.renderElement(context, font, element, width, height, true, delta);
        }

        if (!preview) {
            renderOverlays(context, mouseX, mouseY);
        }

        context.nextStratum();

        if (preview) {
            context.centeredText(font, Component.translatable(TRANSLATION_PREFIX + "preview_hint"),
                    width / 2, height - 12, LABEL_COLOR);
        } else {
            // When the panel is hidden, only the menu button is drawn, with no panel backdrop
            // behind it.
            if (isPanelVisible()) {
                context.fill(getPanelX(), 0, getPanelX() + PANEL_WIDTH, height, UI_BACKGROUND_COLOR);
            }
            for (Label label : labels) {
                context.text(font, label.text(), label.x(), label.y(), label.color(), false);
            }
        }

        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Uses the layout's own background when it has one, so the editor shows it as it will
        // appear.
        if (layout.background().isPresent()) {
            WelcomeLayoutRenderer.renderBackground(context, layout.background().get(), width, height);
        } else {
            super.extractBackground(context, mouseX, mouseY, delta);
        }
    }

    /**
     * Draws red outlines around images whose texture is not found, a hover outline on the topmost
     * element under the cursor, and the selection outline with its resize handle. It also draws
     * center guide lines while a drag is snapped.
     */
    private void renderOverlays(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        for (WelcomeElement element : layout.elements()) {
            if (element instanceof ImageElement image && !textureExists(image.texture())) {
                drawOutline(context, getBounds(element), MISSING_TEXTURE_COLOR);
            }
        }

        // Hover is skipped during a drag, over the panel, and for the element that is already
        // selected.
        if (dragMode == DragMode.NONE && !isOverEditorUi(mouseX, mouseY)) {
            int hovered = findElementAt(mouseX, mouseY);
            if (hovered >= 0 && hovered != selectedIndex) {
                drawOutline(context, getBounds(layout.elements().get(hovered)), HOVER_COLOR);
            }
        }

        WelcomeElement element = getSelected();
        if (element != null) {
            WelcomeLayoutRenderer.Bounds bounds = getBounds(element);
            drawOutline(context, bounds, SELECTION_COLOR);

            if (isResizable(element)) {
                // `HANDLE_SIZE / 2` is 2 in integer math, so the 5 px square spans from 2 px
                // before the corner to 3 px past it.
                int handleX = bounds.x() + bounds.width() - HANDLE_SIZE / 2;
                int handleY = bounds.y() + bounds.height() - HANDLE_SIZE / 2;
                context.fill(handleX, handleY, handleX + HANDLE_SIZE, handleY + HANDLE_SIZE, SELECTION_COLOR);
            }
        }

        if (snappedX) {
            context.fill(width / 2, 0, width / 2 + 1, height, GUIDE_COLOR);
        }
        if (snappedY) {
            context.fill(0, height / 2, width, height / 2 + 1, GUIDE_COLOR);
        }
    }

    private void drawOutline(GuiGraphicsExtractor context, WelcomeLayoutRenderer.Bounds bounds, int color) {
        // Drawn 1 px outside the bounds on every side so the outline does not cover the element's
        // edge pixels.
        context.outline(bounds.x() - 1, bounds.y() - 1, bounds.width() + 2, bounds.height() + 2, color);
    }

    /**
     * In preview mode any click returns to editing. Otherwise widgets get the click first, and a
     * click on the canvas removes focus from text fields so arrow keys nudge instead of moving the
     * text cursor.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) {
        if (preview) {
            setPreview(false);
            return true;
        }

        if (super.mouseClicked(event, isDoubleClick)) return true;
        setFocused(null);
        double mouseX = event.x();
        double mouseY = event.y();

        // Only the left mouse button (0) selects or drags elements, and clicks over the editor UI
        // are ignored.
        if (event.button() != 0 || isOverEditorUi(mouseX, mouseY)) return false;

        // Clicking the canvas closes an open menu before selecting.
        if (menuOpen) setMenuOpen(false);

        WelcomeElement selected = getSelected();
        // The handle is tested before the hit test because half of it lies outside the element's
        // bounds.
        if (selected != null && isResizable(selected)
                && isOverHandle(getBounds(selected), mouseX, mouseY)) {
            startDrag(DragMode.RESIZE, mouseX, mouseY);
            return true;
        }

        // Selects the topmost element under the cursor; clicking empty space gives -1, which
        // deselects. The panel is rebuilt before the drag starts, so the drag state refers to the
        // new selection.
        int index = findElementAt(mouseX, mouseY);
        if (index != selectedIndex) {
            selectedIndex = index;
            lastUndoKey = "";
            rebuildWidgets();
        }
        if (index >= 0) {
            startDrag(DragMode.MOVE, mouseX, mouseY);
        }
        return true;
    }

    /**
     * Only handles drags that this screen started; others go to the widgets. Without Alt held,
     * moves snap to the screen center.
     */
    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (dragMode == DragMode.NONE || dragStartElement == null) {
            return super.mouseDragged(event, dragX, dragY);
        }

        int deltaX = (int) Math.round(event.x() - dragStartX);
        int deltaY = (int) Math.round(event.y() - dragStartY);
        // The first non-zero movement pushes one snapshot without an undo key, so a click with no
        // movement adds no history and the whole drag undoes as one step.
        if (!dragUndoPushed) {
            if (deltaX == 0 && deltaY == 0) return true;
            pushUndo(null);
            dragUndoPushed = true;
        }

        WelcomeElement element = dragMode == DragMode.MOVE
                ? moveElement(dragStartElement, deltaX, deltaY, !event.hasAltDown())
                : resizeElement(dragStartElement, deltaX, deltaY);
        // Uses `replaceSelected` rather than `editSelected`, because the undo step for this drag
        // was already pushed.
        replaceSelected(element);
        refreshFields();
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Ends the drag and clears the undo key, so a field edit after the drag starts its own
        // undo step.
        if (dragMode != DragMode.NONE) {
            dragMode = DragMode.NONE;
            dragStartElement = null;
            snappedX = false;
            snappedY = false;
            lastUndoKey = "";
            return true;
        }
        return super.mouseReleased(event);
    }

    /**
     * In preview mode every key is consumed, and only Escape or the P shortcut leaves preview.
     */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (preview) {
            if (event.isEscape() || event.shortcutKey() == KEYCODE_P) {
                setPreview(false);
            }
            return true;
        }

        // With the menu open, Escape closes the menu instead of the screen.
        if (menuOpen && event.isEscape()) {
            setMenuOpen(false);
            return true;
        }

        // These Control shortcuts are checked before the focused-field test, so they work even
        // while a text box has focus: 122 runs undo, 121 redo, then duplicate and save.
        if (event.hasControlDownWithQuirk()) {
            switch (event.shortcutKey()) {
                case 122 -> {
                    undo();
                    return true;
                }
                case 121 -> {
                    redo();
                    return true;
                }
                case KEYCODE_D -> {
                    duplicateSelected();
                    return true;
                }
                case KEYCODE_S -> {
                    save();
                    return true;
                }
                default -> {
                }
            }
        }

        // While a text box has focus, the remaining keys go to it, so arrows, Delete and P edit
        // text instead of elements.
        boolean editingText = getFocused() instanceof EditBox || getFocused() instanceof MultiLineEditBox;
        if (editingText) return super.keyPressed(event);

        int step = event.hasShiftDown() ? 10 : 1;

        // The Delete key (261) removes the selected element.
        if (event.key() == 261) {
            deleteSelected();
            return true;
        }
        if (event.shortcutKey() == KEYCODE_P) {
            setPreview(true);
            return true;
        }

        // Arrow keys are consumed even with no selection, because `nudgeSelected` simply does
        // nothing then.
        if (event.isLeft()) {
            nudgeSelected(-step, 0);
            return true;
        }
        if (event.isRight()) {
            nudgeSelected(step, 0);
            return true;
        }
        if (event.isUp()) {
            nudgeSelected(0, -step);
            return true;
        }
        if (event.isDown()) {
            nudgeSelected(0, step);
            return true;
        }

        return super.keyPressed(event);
    }

    /**
     * With unsaved changes, asks for confirmation. Confirming clears the dirty flag and closes to
     * no screen; cancelling reopens this same screen object, so the layout and history are kept.
     */
    @Override
    public void onClose() {
        if (!dirty) {
            super.onClose();
            return;
        }

        minecraft.gui.setScreen(new ConfirmScreen(confirmed -> {
            if (confirmed) {
                dirty = false;
                minecraft.gui.setScreen(null);
            } else {
                minecraft.gui.setScreen(this);
            }
        },
                Component.translatable(TRANSLATION_PREFIX + "discard.title"),
                Component.translatable(TRANSLATION_PREFIX + "discard.message")));
    }

    /**
     * Takes a snapshot of the selected element; all drag updates are computed from this snapshot.
     */
    private void startDrag(DragMode mode, double mouseX, double mouseY) {
        dragMode = mode;
        dragStartX = mouseX;
        dragStartY = mouseY;
        dragStartElement = getSelected();
        dragUndoPushed = false;
    }

    private WelcomeElement moveElement(WelcomeElement start, int deltaX, int deltaY, boolean smartGuides) {
        snappedX = false;
        snappedY = false;

        if (smartGuides) {
            WelcomeLayoutRenderer.Bounds bounds = getBounds(start);
            // Distance from the screen's center to the element's center after the move. Example:
            // width 400, bounds x 170, width 50, deltaX 7 gives 200 - 202 = -2, within 4, so
            // deltaX becomes 5 and the element is exactly centered.
            double centerX = width / 2.0 - (bounds.x() + deltaX + bounds.width() / 2.0);
            if (Math.abs(centerX) <= SNAP_DISTANCE) {
                deltaX += (int) Math.round(centerX);
                snappedX = true;
            }
            double centerY = height / 2.0 - (bounds.y() + deltaY + bounds.height() / 2.0);
            if (Math.abs(centerY) <= SNAP_DISTANCE) {
                deltaY += (int) Math.round(centerY);
                snappedY = true;
            }
        }

        Placement placement = start.placement();
        return start.withPlacement(placement.withPosition(placement.x() + deltaX, placement.y() + deltaY));
    }

    private WelcomeElement resizeElement(WelcomeElement start, int deltaX, int deltaY) {
        WelcomeLayoutRenderer.Bounds bounds = getBounds(start);
        // Both sizes are clamped to 1..4096, the same range the width and height fields accept.
        int newWidth = Math.max(1, Math.min(4096, bounds.width() + deltaX));
        int newHeight = Math.max(1, Math.min(4096, bounds.height() + deltaY));

        Placement placement = start.placement();
        // Sets the offset that keeps the top-left corner still under the new size, rounding a half
        // pixel down as changePlacement does. Example: screen 400, anchor and pivot x factor 0.5,
        // bounds x 168, width 64 to 80 gives x 8.
        Placement newPlacement = placement.withPosition(
                (int) Math.floor(bounds.x() + newWidth * placement.pivot().getXFactor() - width * placement.anchor().getXFactor()),
                (int) Math.floor(bounds.y() + newHeight * placement.pivot().getYFactor() - height * placement.anchor().getYFactor()));

        return switch (start) {
            case ImageElement image -> image.withSize(newWidth, newHeight).withPlacement(newPlacement);
            case ButtonElement button -> button.withSize(newWidth, newHeight).withPlacement(newPlacement);
            // Text elements have no size to change and are returned unchanged; `mouseClicked`
            // starts a resize only for resizable elements.
            default -> start;
        };
    }

    private void changePlacement(Anchor anchor, Anchor pivot, String undoKey) {
        WelcomeElement selected = getSelected();
        if (selected == null) return;

        WelcomeLayoutRenderer.Bounds bounds = getBounds(selected);
        // Recomputes the offset so the element stays at the same on-screen position under the new
        // anchor and pivot. Example: screen 400, bounds x 100, width 50, anchor factor 0.5, pivot
        // factor 0 gives newX -100. A half pixel is rounded down, since getBounds rounds it up
        // again; rounding it up here would move the element 1 px with every change.
        int newX = (int) Math.floor(bounds.x() + bounds.width() * pivot.getXFactor() - width * anchor.getXFactor());
        int newY = (int) Math.floor(bounds.y() + bounds.height() * pivot.getYFactor() - height * anchor.getYFactor());

        // The undo key is "anchor" or "pivot", so cycling the same button several times merges
        // into one undo step.
        editSelected(undoKey, element -> element.withPlacement(new Placement(anchor, pivot, newX, newY)));
        refreshFields();
    }

    private void nudgeSelected(int deltaX, int deltaY) {
        if (getSelected() == null) return;

        // Every nudge uses the key "nudge", so a run of arrow presses on one element is undone in
        // a single step until something resets the key.
        editSelected("nudge", element -> element.withPlacement(
                element.placement().withPosition(element.placement().x() + deltaX, element.placement().y() + deltaY)));
        refreshFields();
    }

    /**
     * Writes the selected element's current position and size into the panel fields.
     * `updatingFields` keeps those writes from being recorded as edits.
     */
    private void refreshFields() {
        WelcomeElement element = getSelected();
        if (element == null) return;

        updatingFields = true;

        setFieldValue(xField, element.placement().x());
        setFieldValue(yField, element.placement().y());
        switch (element) {
            case ImageElement image -> {
                setFieldValue(widthField, image.width());
                setFieldValue(heightField, image.height());
            }
            case ButtonElement button -> {
                setFieldValue(widthField, button.width());
                setFieldValue(heightField, button.height());
            }
            default -> {
            }
        }

        updatingFields = false;
    }

    private void setFieldValue(@Nullable EditBox field, int value) {
        if (field == null) return;

        field.setValue(String.valueOf(value));
        // The value comes from the layout, so any red invalid marking from earlier typing is
        // cleared.
        field.setTextColor(VALID_TEXT_COLOR);
    }

    private void addText() {
        // The default text is resolved in the current language and stored as a literal, not as a
        // translation key.
        addElement(new TextElement(
                new Placement(Anchor.CENTER, Anchor.CENTER, 0, 0),
                List.of(Component.literal(Component.translatable(TRANSLATION_PREFIX + "new_text").getString())),
                0xFFFFFF, 1f, false));
    }

    private void addImage() {
        addElement(new ImageElement(
                new Placement(Anchor.CENTER, Anchor.CENTER, 0, 0),
                Identifier.withDefaultNamespace("textures/misc/unknown_pack.png"),
                64, 64, 0, 0, 0, 0));
    }

    private void addButton() {
        addElement(new ButtonElement(
                new Placement(Anchor.CENTER, Anchor.CENTER, 0, 0),
                Component.literal(Component.translatable(TRANSLATION_PREFIX + "new_button").getString()),
                100, 20, ButtonAction.CLOSE, ""));
    }

    /**
     * New elements go at the end of the list, so they draw on top and `findElementAt` finds them
     * first; the new element becomes the selection.
     */
    private void addElement(WelcomeElement element) {
        pushUndo(null);
        List<WelcomeElement> elements = new ArrayList<>(layout.elements());
        elements.add(element);
        setLayout(layout.withElements(elements));
        selectedIndex = elements.size() - 1;
        rebuildWidgets();
    }

    private void duplicateSelected() {
        WelcomeElement selected = getSelected();
        if (selected == null) return;

        pushUndo(null);
        List<WelcomeElement> elements = new ArrayList<>(layout.elements());
        // The copy is inserted right after the original, shifted 10 px right and down, and the
        // selection moves to it.
        elements.add(selectedIndex + 1, selected.withPlacement(
                selected.placement().withPosition(selected.placement().x() + 10, selected.placement().y() + 10)));
        setLayout(layout.withElements(elements));
        selectedIndex++;
        rebuildWidgets();
    }

    private void deleteSelected() {
        if (getSelected() == null) return;

        pushUndo(null);
        List<WelcomeElement> elements = new ArrayList<>(layout.elements());
        elements.remove(selectedIndex);
        setLayout(layout.withElements(elements));
        selectedIndex = -1;
        rebuildWidgets();
    }

    /**
     * Swaps the selection with its neighbor; a higher index draws later and therefore on top.
     * Going past either end of the list does nothing.
     */
    private void moveSelected(int offset) {
        int newIndex = selectedIndex + offset;
        if (getSelected() == null || newIndex < 0 || newIndex >= layout.elements().size()) return;

        pushUndo(null);
        List<WelcomeElement> elements = new ArrayList<>(layout.elements());
        elements.set(newIndex, layout.elements().get(selectedIndex));
        elements.set(selectedIndex, layout.elements().get(newIndex));
        setLayout(layout.withElements(elements));
        selectedIndex = newIndex;
    }

    private void editSelected(String undoKey, UnaryOperator<WelcomeElement> update) {
        WelcomeElement selected = getSelected();
        if (selected == null) return;

        // The key includes the element index, so editing "x" on element 2 and then on element 3
        // makes two undo steps.
        pushUndo(selectedIndex + ":" + undoKey);
        replaceSelected(update.apply(selected));
    }

    /**
     * Replaces the element at `selectedIndex` without touching history; callers must make sure a
     * selection exists.
     */
    private void replaceSelected(WelcomeElement element) {
        List<WelcomeElement> elements = new ArrayList<>(layout.elements());
        elements.set(selectedIndex, element);
        setLayout(layout.withElements(elements));
    }

    /**
     * Prefixed with "layout:" so layout-wide keys cannot match element keys.
     */
    private void editLayout(String undoKey, UnaryOperator<WelcomeLayout> update) {
        pushUndo("layout:" + undoKey);
        setLayout(update.apply(layout));
    }

    private void applyBackground() {
        // The texture text reaching here either passed the settings field's `tryParse` check or
        // came from the layout through `readBackground`.
        Optional<WelcomeBackground> background = backgroundTexture.isEmpty()
                ? Optional.empty()
                : Optional.of(new WelcomeBackground(Identifier.parse(backgroundTexture), backgroundTileSize, backgroundBrightness));
        editLayout("background", l -> l.withBackground(background));
    }

    private void readBackground() {
        // Called after construction and after undo/redo so the settings fields match the restored
        // layout.
        backgroundTexture = layout.background().map(b -> b.texture().toString()).orElse("");
        backgroundTileSize = layout.background().map(WelcomeBackground::tileSize).orElse(WelcomeBackground.DEFAULT_TILE_SIZE);
        backgroundBrightness = layout.background().map(WelcomeBackground::brightness).orElse(WelcomeBackground.DEFAULT_BRIGHTNESS);
    }

    /**
     * Every change sets `dirty`, including an undo back to the layout that was loaded.
     */
    private void setLayout(WelcomeLayout newLayout) {
        layout = newLayout;
        dirty = true;
    }

    /**
     * Skips the push when the key matches the previous edit's key. Example: typing "1" then "2"
     * into x of element 0 pushes once for "0:x", so one undo restores the value from before
     * typing. A null key always pushes, and any push clears the redo stack.
     */
    private void pushUndo(@Nullable String key) {
        if (key != null && key.equals(lastUndoKey)) return;

        undoStack.push(layout);
        while (undoStack.size() > MAX_UNDO_STEPS) {
            undoStack.removeLast();
        }
        redoStack.clear();
        lastUndoKey = key == null ? "" : key;
    }

    private void undo() {
        if (undoStack.isEmpty()) return;

        redoStack.push(layout);
        setLayout(undoStack.pop());
        onHistoryChanged();
    }

    private void redo() {
        if (redoStack.isEmpty()) return;

        undoStack.push(layout);
        setLayout(redoStack.pop());
        onHistoryChanged();
    }

    /**
     * Undo or redo can remove the selected element, so a selection past the end is cleared. The
     * settings fields are reloaded and the panel is rebuilt.
     */
    private void onHistoryChanged() {
        if (selectedIndex >= layout.elements().size()) selectedIndex = -1;
        lastUndoKey = "";
        readBackground();
        rebuildWidgets();
    }

    /**
     * Cancels any drag in progress; the rebuild removes all widgets when entering preview and
     * restores them when leaving.
     */
    private void setPreview(boolean value) {
        preview = value;
        dragMode = DragMode.NONE;
        rebuildWidgets();
    }

    private void save() {
        ClientPacketListener connection = minecraft.getConnection();
        if (connection == null) return;

        // The layout is encoded into a temporary buffer only to measure its size; the buffer is
        // released in `finally` on both success and failure.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(
                Unpooled.buffer(), connection.registryAccess());
        int payloadSize;
        try {
            WelcomeLayout.PACKET_CODEC.encode(buffer, layout);
            payloadSize = buffer.readableBytes();
        } catch (Exception exception) {
            showToast("encode_failed");
            return;
        } finally {
            buffer.release();
        }
        if (payloadSize > MAX_PAYLOAD_SIZE) {
            showToast("save_too_large");
            return;
        }

        // Keeps the exact object that was sent, so `onSaveResult` can tell whether the layout
        // changed while the save was in flight.
        pendingSaveLayout = layout;
        Services.network().sendToServer(new SaveLayoutPacket(layout));
    }

    public void onSaveResult(SaveResultPacket.Result result) {
        // Identity comparison: any edit after sending replaces `layout` with a new object, so
        // those later changes stay marked unsaved even when the save succeeds.
        if (result == SaveResultPacket.Result.SUCCESS && layout == pendingSaveLayout) {
            dirty = false;
        }
        pendingSaveLayout = null;
        showSaveResultToast(minecraft, result);
    }

    /**
     * Static so a save result can be shown with only a `Minecraft` instance, without an open
     * editor.
     */
    public static void showSaveResultToast(Minecraft client, SaveResultPacket.Result result) {
        String key = switch (result) {
            case SUCCESS -> "saved";
            case NO_PERMISSION -> "save_no_permission";
            case FAILED -> "save_failed";
        };
        SystemToast.addOrUpdate(client.gui.toastManager(),
                SystemToast.SystemToastId.PERIODIC_NOTIFICATION,
                Component.translatable(TRANSLATION_PREFIX + "toast." + key), null);
    }

    private void copyJson() {
        ClientPacketListener connection = minecraft.getConnection();
        if (connection == null) return;

        // Encodes with the connection's registry access, so registry-backed values in the layout
        // can be written; a failed encode only shows a toast.
        DataResult<JsonElement> result = WelcomeLayout.CODEC.encodeStart(
                connection.registryAccess().createSerializationContext(JsonOps.INSTANCE), layout);
        if (result.result().isEmpty()) {
            showToast("copy_failed");
            return;
        }

        minecraft.keyboardHandler.setClipboard(GSON.toJson(result.result().get()));
        showToast("copied");
    }

    private void showToast(String messageKey) {
        // All editor toasts share one toast id, so a new message updates the shown toast instead
        // of stacking another one.
        SystemToast.addOrUpdate(minecraft.gui.toastManager(),
                SystemToast.SystemToastId.PERIODIC_NOTIFICATION,
                Component.translatable(TRANSLATION_PREFIX + "toast." + messageKey), null);
    }

    private @Nullable WelcomeElement getSelected() {
        // Returns null for -1 and also for an index that is no longer valid.
        return selectedIndex >= 0 && selectedIndex < layout.elements().size()
                ? layout.elements().get(selectedIndex) : null;
    }

    private WelcomeLayoutRenderer.Bounds getBounds(WelcomeElement element) {
        return WelcomeLayoutRenderer.getBounds(element, font, width, height);
    }

    private int findElementAt(double mouseX, double mouseY) {
        // Searches from the end because later elements are drawn over earlier ones; `contains` is
        // given a margin of 2 px.
        for (int index = layout.elements().size() - 1; index >= 0; index--) {
            if (getBounds(layout.elements().get(index)).contains(mouseX, mouseY, 2)) {
                return index;
            }
        }
        return -1;
    }

    private int getPanelX() {
        return panelOnLeft ? 0 : width - PANEL_WIDTH;
    }

    private boolean isOverEditorUi(double mouseX, double mouseY) {
        if (preview) return false;

        // With the panel hidden, only the menu button's rectangle counts as editor UI; the rest of
        // the column belongs to the canvas.
        if (!isPanelVisible()) {
            return mouseX >= getPanelX() + PANEL_PADDING && mouseX < getPanelX() + PANEL_WIDTH - PANEL_PADDING
                    && mouseY >= PANEL_PADDING && mouseY < PANEL_PADDING + MENU_BUTTON_HEIGHT;
        }
        return mouseX >= getPanelX() && mouseX < getPanelX() + PANEL_WIDTH;
    }

    private boolean isPanelVisible() {
        return menuOpen || settingsOpen || getSelected() != null;
    }

    private boolean isOverHandle(WelcomeLayoutRenderer.Bounds bounds, double mouseX, double mouseY) {
        int handleX = bounds.x() + bounds.width();
        int handleY = bounds.y() + bounds.height();
        // Inclusive ±3 px around the bottom-right corner, a 7x7 px target.
        return mouseX >= handleX - 3 && mouseX <= handleX + 3
                && mouseY >= handleY - 3 && mouseY <= handleY + 3;
    }

    private boolean textureExists(Identifier texture) {
        return textureCache.computeIfAbsent(texture,
                id -> minecraft.getResourceManager().getResource(id).isPresent());
    }

    private static boolean isResizable(WelcomeElement element) {
        return element instanceof ImageElement || element instanceof ButtonElement;
    }

    // Редактируемое представление текста с сохранением неизменённых translatable-ключей
    private static String toEditString(Component component) {
        // Only a bare translation key with no siblings and no arguments is shown as its key;
        // anything else goes through `FormattingCodes.toCodes`.
        if (component.getContents() instanceof TranslatableContents contents
                && component.getSiblings().isEmpty() && contents.getArgs().length == 0) {
            return contents.getKey();
        }
        return FormattingCodes.toCodes(component);
    }

    // Текст, введённый в поле, переводится в компонент; неизменённое значение сохраняет прежний компонент
    private static Component fromEditString(String text, @Nullable Component previous) {
        // Text that still matches the previous component keeps that component. Otherwise text that
        // is a known translation key becomes a translatable component, and anything else is
        // parsed.
        if (previous != null && toEditString(previous).equals(text)) {
            return previous;
        }
        if (Language.getInstance().has(text)) {
            return Component.translatable(text);
        }
        return FormattingCodes.parse(text);
    }

    private static List<Component> toLines(String text, List<Component> previousLines) {
        // The -1 limit keeps trailing empty strings, so "a\n" gives two lines, "a" and an empty
        // one, and typing a new line adds an element right away.
        String[] split = text.split("\n", -1);
        List<Component> lines = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            lines.add(fromEditString(split[i], i < previousLines.size() ? previousLines.get(i) : null));
        }
        return lines;
    }
}
