/*
 * A server-to-client reply holding one boolean result, written as a single boolean on the wire.
 * Handling is delegated to the static clientHandler that other code assigns. If no handler is set,
 * the reply is logged and marked handled without any effect.
 */
package net.eldetro.bojarskyauthapi.network;

import com.mojang.logging.LogUtils;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.slf4j.Logger;

public class S2CVerificationResponsePacket {

    private static final Logger LOGGER = LogUtils.getLogger();
    private final boolean success;
    public static IClientPacketHandler clientHandler = null;

    /**
     * The server builds the reply with the outcome, and the buffer constructor below rebuilds it
     * on the client.
     */
    public S2CVerificationResponsePacket(boolean success) { this.success = success; }

    /**
     * Reads the one boolean that encode writes; any new field must be written and read at the same
     * position in both.
     */
    public S2CVerificationResponsePacket(FriendlyByteBuf buffer) {
        this.success = buffer.readBoolean();
    }

    public static void encode(S2CVerificationResponsePacket msg, FriendlyByteBuf buffer) {
        buffer.writeBoolean(msg.success);
    }

    public static S2CVerificationResponsePacket decode(FriendlyByteBuf buffer) {
        return new S2CVerificationResponsePacket(buffer);
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Same contract as the request packet: true means the handler ran and is left to mark the
     * context handled, and false means the reply was dropped here.
     */
    public static boolean handlePacket(S2CVerificationResponsePacket msg, Supplier<NetworkEvent.Context> ctx) {
        if (clientHandler != null) {
            clientHandler.accept(msg, ctx);
            return true;
        } else {
            LOGGER.warn("S2CVerificationResponsePacket received on client, but no handler is registered in API!");
            ctx.get().setPacketHandled(true);
        }

        return false;
    }

    public interface IClientPacketHandler extends BiConsumer<S2CVerificationResponsePacket, Supplier<NetworkEvent.Context>> {}
}
