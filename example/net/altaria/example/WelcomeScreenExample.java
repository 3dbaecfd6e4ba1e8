package net.altaria.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.altaria.WelcomeScreenMain;
import net.altaria.neoforge.WelcomeScreenNeoForge;
import net.altaria.neoforge.client.WelcomeScreenNeoForgeClient;

/**
 * Does the loader's and the game's part around the mod: loads it, starts a server on a world folder
 * and data pack folders, joins an operator whose client has the mod, prints what that client's
 * screen draws, then runs each line of standard input as that player's command.
 */
public class WelcomeScreenExample {
    private static int chatShown;
    private static List<SystemToast> toastsShown = List.of();

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("Usage: WelcomeScreenExample <world folder> [data pack folder...]");
            System.exit(2);
        }
        // The log shows warnings too, such as a layout file that failed to load.
        System.setProperty("log4j2.level", "WARN");
        Path world = Path.of(args[0]);
        List<Path> packs = Arrays.stream(args).skip(1).map(Path::of).toList();

        // The loader constructs both @Mod classes, then posts the registration events on the mod bus.
        IEventBus modBus = BusBuilder.builder().build();
        new WelcomeScreenNeoForge(modBus);
        new WelcomeScreenNeoForgeClient(modBus, new ModContainer(WelcomeScreenMain.MOD_ID));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterClientPayloadHandlersEvent());

        // The data pack folders are resource packs of the client too, for the textures they hold.
        MinecraftServer server = new MinecraftServer(world, packs);
        server.start();
        Minecraft client = new Minecraft(new MultiPackResourceManager("assets", packs));
        server.getPlayerList().op("Player");
        ServerPlayer player = server.joinPlayer("Player", client, true);
        print(client);

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            print(client);
        }
        server.stop();
    }

    private static void print(Minecraft client) {
        Screen screen = client.gui.screen();
        if (screen == null) {
            System.out.println("[no screen]");
        } else {
            System.out.println("[screen " + screen.getClass().getSimpleName() + "]");
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
            client.gui.render(graphics, -1, -1);
            System.out.println(graphics);
        }
        for (; chatShown < client.chat.size(); chatShown++) {
            System.out.println("[chat] " + client.chat.get(chatShown).getString());
        }
        // A toast is printed once, when it appears or is updated.
        List<SystemToast> toasts = List.copyOf(client.gui.toastManager().toasts());
        toasts.stream().filter(toast -> toastsShown.stream().noneMatch(shown -> shown == toast))
                .forEach(toast -> System.out.println("[toast] " + toast.title().getString()));
        toastsShown = toasts;
    }
}
