// Stand-in for Minecraft's ByteBufCodecs. A codec's value travels as its JSON text (the game sends NBT).
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

import net.minecraft.network.RegistryFriendlyByteBuf;

public class ByteBufCodecs {
    public static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        return new StreamCodec<>() {
            @Override
            public T decode(RegistryFriendlyByteBuf buffer) {
                byte[] bytes = new byte[buffer.readInt()];
                buffer.readBytes(bytes);
                String json = new String(bytes, StandardCharsets.UTF_8);
                return codec.parse(buffer.registryAccess().createSerializationContext(JsonOps.INSTANCE), JsonParser.parseString(json)).getOrThrow();
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buffer, T value) {
                String json = codec.encodeStart(buffer.registryAccess().createSerializationContext(JsonOps.INSTANCE), value).getOrThrow().toString();
                byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
                buffer.writeInt(bytes.length);
                buffer.writeBytes(bytes);
            }
        };
    }

    public static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
        return new StreamCodec<>() {
            @Override
            public T decode(ByteBuf buffer) {
                // Ids take a fixed four-byte int here, while the game writes a VarInt, so encoded
                // sizes differ from the game's.
                return byId.apply(buffer.readInt());
            }

            @Override
            public void encode(ByteBuf buffer, T value) {
                buffer.writeInt(toId.applyAsInt(value));
            }
        };
    }
}
