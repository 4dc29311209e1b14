/*
 * Carries a map of string keys and values from client to server. On arrival, the server resolves
 * the sending player, builds a name-plus-UUID label and passes it with the map to the static
 * serverHandler. Other code must assign that handler, or the data is only logged and discarded.
 * encode and decode must stay symmetric, using matching per-key and per-value functions in the
 * same order.
 */
package net.eldetro.bojarskyauthapi.network;

import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.slf4j.Logger;

public class ClientMetricsPacket {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Holds the map reference passed to the constructor without copying it, so getMetricsData
     * hands back that same map.
     */
    private final Map<String, String> metricsData;

    public static IMetricsPacketHandler serverHandler = null;

    public ClientMetricsPacket(Map<String, String> metricsData) {
        this.metricsData = metricsData;
    }

    public static void encode(ClientMetricsPacket msg, FriendlyByteBuf buffer) {
        buffer.m_236831_(msg.metricsData,
                (buf, key) -> buf.m_130070_(key),
                (buf, value) -> buf.m_130070_(value));
    }

    public static ClientMetricsPacket decode(FriendlyByteBuf buffer) {
        Map<String, String> data = buffer.m_236847_(
                FriendlyByteBuf::m_130277_,
                FriendlyByteBuf::m_130277_
        );
        return new ClientMetricsPacket(data);
    }

    public Map<String, String> getMetricsData() {
        return metricsData;
    }

    public static void handlePacket(ClientMetricsPacket message, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The sender lookup and handler dispatch happen when this queued task runs on the main
        // thread, not at the moment the packet arrives.
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            // A null sender leaves no player to label, so the metrics are dropped rather than
            // forwarded.
            if (sender == null) {
                LOGGER.warn("Received ClientMetricsPacket from a null player. Packet ignored.");
                return;
            }

            // The label joins the name from m_36316_ with the m_20148_ value; for example, name
            // Alex and value v give "Alex (UUID: v)".
            String playerIdentifier = sender.m_36316_().getName() + " (UUID: " + sender.m_20148_() + ")";

            if (serverHandler != null) {
                serverHandler.handle(playerIdentifier, message.getMetricsData());
            } else {
                LOGGER.warn("No server handler assigned for ClientMetricsPacket. Metrics for {} will be ignored.", playerIdentifier);
            }
        });
        // The packet is marked handled immediately, before the queued task runs, whether or not a
        // handler is later found.
        ctx.setPacketHandled(true);
    }


    @FunctionalInterface
    public interface IMetricsPacketHandler {
        void handle(String player, Map<String,String> data);
    }
}
