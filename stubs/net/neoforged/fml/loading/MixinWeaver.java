// Stand-in for Mixin's weaving, which NeoForge's loader runs: a target makes one instance of each mixin
// that the mixin configs of the mods' neoforge.mods.toml list for it, fills its @Shadow fields from the
// target, and calls its @Inject handlers where the target reaches the point they name.
package net.neoforged.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;

public class MixinWeaver {
    private static final Pattern CONFIG = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"");
    private final List<Object> mixins = new ArrayList<>();

    public MixinWeaver(Object target) {
        try {
            ClassLoader loader = MixinWeaver.class.getClassLoader();
            for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                Matcher matcher = CONFIG.matcher(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
                while (matcher.find()) {
                    JsonObject config = JsonParser.parseReader(new InputStreamReader(loader.getResourceAsStream(matcher.group(1)), StandardCharsets.UTF_8)).getAsJsonObject();
                    // Only the common and server lists are read, and the client list is skipped,
                    // unlike Mixin, which applies it on a client.
                    for (String side : List.of("mixins", "server")) {
                        if (!config.has(side)) continue;
                        for (JsonElement name : config.getAsJsonArray(side)) {
                            Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
                            if (targets(mixin).contains(target.getClass().getName())) mixins.add(create(mixin, target));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not apply the mixins to " + target.getClass().getName(), e);
        }
    }

    // @Mixin is kept in the class file only, so its targets are read with ASM.
    private static List<String> targets(Class<?> mixin) throws Exception {
        ClassNode node = new ClassNode();
        try (InputStream bytes = mixin.getClassLoader().getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
            new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
        }
        List<String> targets = new ArrayList<>();
        for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
            if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) continue;
            for (int i = 0; i < annotation.values.size(); i += 2) {
                if (annotation.values.get(i).equals("value")) {
                    ((List<?>) annotation.values.get(i + 1)).forEach(type -> targets.add(((Type) type).getClassName()));
                }
            }
        }
        return targets;
    }

    private static Object create(Class<?> mixin, Object target) throws Exception {
        var constructor = mixin.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object instance = constructor.newInstance();
        for (Field field : mixin.getDeclaredFields()) {
            if (!field.isAnnotationPresent(Shadow.class)) continue;
            Field shadowed = target.getClass().getDeclaredField(field.getName());
            shadowed.setAccessible(true);
            field.setAccessible(true);
            // The shadow gets the target field's value once, at construction, so later
            // reassignments on either side are not shared, unlike Mixin, where a @Shadow field is
            // the target's own field.
            field.set(instance, shadowed.get(target));
        }
        return instance;
    }

    // Calls each handler injected into the method at the point (and, for INVOKE, the target) given.
    public void inject(String method, String point, String invokeTarget, Object... arguments) {
        for (Object mixin : mixins) {
            for (Method handler : mixin.getClass().getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null || !Arrays.asList(inject.method()).contains(method)) continue;
                for (At at : inject.at()) {
                    // Matches by method name, point and target only, while Mixin also checks
                    // descriptors, ordinals and shifts.
                    if (!at.value().equals(point) || !at.target().equals(invokeTarget)) continue;
                    try {
                        handler.setAccessible(true);
                        handler.invoke(mixin, arguments);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Injection " + handler + " failed", e);
                    }
                }
            }
        }
    }
}
