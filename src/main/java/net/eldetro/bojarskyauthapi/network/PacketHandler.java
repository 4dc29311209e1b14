/*
 * Owns the single network channel the API uses. The channel is built once when the class loads,
 * register assigns sequential message ids, and two helpers send in either direction. Ids come from
 * a counter that only increments, so the order of the three registrations fixes their ids. Both
 * sides must register in the same order, and register must run before any send.
 */
package net.eldetro.bojarskyauthapi.network;

import com.mojang.logging.LogUtils;

import net.eldetro.bojarskyauthapi.EldetroAuthAPI;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.slf4j.Logger;

public class PacketHandler {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Both acceptance predicates below compare against this string, so a peer reporting any other
     * value is rejected.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final String CHANNEL_NAME = "eldetro_auth_channel";
    /**
     * This resolves to bojarskyauthapi:eldetro_auth_channel.
     */
    public static final ResourceLocation CHANNEL_ID = new ResourceLocation(EldetroAuthAPI.MOD_ID, CHANNEL_NAME);

    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            CHANNEL_ID,
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    /**
     * Shared counter behind nextId; it starts at 0, and within this class only register advances
     * it.
     */
    private static int packetId = 0;

    private static int nextId() {
        // The post-increment returns the current value, so the first three calls yield 0, 1 and 2;
        // this is why the logs print packetId - 1 after each call.
        return packetId++;
    }

    public static void register() {
        LOGGER.info("API PacketHandler: Registering messages...");

        // With a fresh counter this request gets id 0; moving these blocks changes every id that
        // client and server must agree on.
        INSTANCE.messageBuilder(C2SRequestVerificationPacket.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SRequestVerificationPacket::encode)
                .decoder(C2SRequestVerificationPacket::decode)
                .consumerMainThread(C2SRequestVerificationPacket::handlePacket)
                .add();
        LOGGER.info("API PacketHandler: Registered C2SRequestVerificationPacket with ID {}", packetId - 1);

        // Id 1, the only client-bound message, which answers the request above.
        INSTANCE.messageBuilder(S2CVerificationResponsePacket.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CVerificationResponsePacket::encode)
                .decoder(S2CVerificationResponsePacket::decode)
                .consumerMainThread(S2CVerificationResponsePacket::handlePacket)
                .add();
        LOGGER.info("API PacketHandler: Registered S2CVerificationResponsePacket with ID {}", packetId - 1);

        // Id 2; like the request, it is server-bound and dispatched on the main thread.
        INSTANCE.messageBuilder(ClientMetricsPacket.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ClientMetricsPacket::encode)
                .decoder(ClientMetricsPacket::decode)
                .consumerMainThread(ClientMetricsPacket::handlePacket)
                .add();
        LOGGER.info("API PacketHandler: Registered ClientMetricsPacket with ID {}", packetId - 1);

        LOGGER.info("API PacketHandler: Message registration complete.");
    }

    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
        LOGGER.debug("API PacketHandler: Sent message to server: {}", message.getClass().getSimpleName());
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        // PacketDistributor.PLAYER targets just the connection of the supplied player.
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
        LOGGER.debug("API PacketHandler: Sent message to player {}: {}", player.m_36316_().getName(), message.getClass().getSimpleName());
    }

}
