/*
 * An empty client-to-server request whose handling is delegated to a handler that other code
 * assigns to the static serverHandler; until one is set, arrivals are logged and dropped.
 */
package net.eldetro.bojarskyauthapi.network;

import com.mojang.logging.LogUtils;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.slf4j.Logger;

public class C2SRequestVerificationPacket {

    private static final Logger LOGGER = LogUtils.getLogger();
    public static IServerPacketHandler serverHandler = null;

    public C2SRequestVerificationPacket() {}

    public C2SRequestVerificationPacket(FriendlyByteBuf buffer) {}

    /**
     * Nothing is written, so the message id alone carries the request, and decode reads nothing
     * back.
     */
    public static void encode(C2SRequestVerificationPacket msg, FriendlyByteBuf buffer) {}


    public static C2SRequestVerificationPacket decode(FriendlyByteBuf buffer) {
        return new C2SRequestVerificationPacket(buffer);
    }

    /**
     * Returns true only when a handler ran; that branch leaves setPacketHandled to the handler,
     * while the null branch marks the packet handled itself.
     */
    public static boolean handlePacket(C2SRequestVerificationPacket msg, Supplier<NetworkEvent.Context> ctx) {
        if (serverHandler != null) {
            serverHandler.accept(msg, ctx);
            return true;
        } else {
            LOGGER.warn("C2SRequestVerificationPacket received on server, but no handler is registered in API!");
            ctx.get().setPacketHandled(true);
        }

        return false;
    }


    public interface IServerPacketHandler extends BiConsumer<C2SRequestVerificationPacket, Supplier<NetworkEvent.Context>> {}
}
