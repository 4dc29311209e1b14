/*
 * Exercises packet round trips through PacketHandler, with the mod loaded and PLAYER connected
 * once for the whole class. Each test installs only the static handlers it needs, and
 * resetHandlers nulls all three afterwards so none leaks into the next test.
 */
package net.eldetro.bojarskyauthapi.network;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.eldetro.bojarskyauthapi.EldetroAuthAPI;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class PacketHandlerTest {
    private static final ServerPlayer PLAYER = new ServerPlayer("Alex", UUID.randomUUID());
    /**
     * JUnit's default per-method instances make this list new for each test; handlers append in
     * arrival order, so the assertions also check call order.
     */
    private final List<Object> seen = new ArrayList<>();

    @BeforeAll
    static void loadMod() {
        new EldetroAuthAPI();
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
        assertTrue(PacketHandler.INSTANCE.connect(PLAYER, "1"));
    }

    @AfterEach
    void resetHandlers() {
        C2SRequestVerificationPacket.serverHandler = null;
        S2CVerificationResponsePacket.clientHandler = null;
        ClientMetricsPacket.serverHandler = null;
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void requestReachesServerAndAnswerReachesPlayer(boolean answer) {
        C2SRequestVerificationPacket.serverHandler = (msg, ctx) -> {
            seen.add(ctx.get().getSender());
            PacketHandler.sendToPlayer(new S2CVerificationResponsePacket(answer), ctx.get().getSender());
        };
        S2CVerificationResponsePacket.clientHandler = (msg, ctx) -> seen.add(msg.isSuccess());
        PacketHandler.sendToServer(new C2SRequestVerificationPacket());
        // PLAYER coming first proves the server handler ran with the connected player as sender
        // before the client handler got the answer.
        assertEquals(List.of(PLAYER, answer), seen);
    }

    @Test
    void metricsReachServerHandlerWithPlayer() {
        Map<String, String> metrics = Map.of("os", "linux", "fps", "60", "gpu", "none");
        ClientMetricsPacket.serverHandler = (player, data) -> seen.addAll(List.of(player, data));
        PacketHandler.sendToServer(new ClientMetricsPacket(metrics));
        // The metrics handler receives the player as a name-and-UUID string, not as the
        // ServerPlayer.
        assertEquals(List.of("Alex (UUID: " + PLAYER.m_20148_() + ")", metrics), seen);
    }

    @Test
    void otherProtocolVersionIsRefused() {
        assertFalse(PacketHandler.INSTANCE.connect(PLAYER, "2"));
    }

    @Test
    void unhandledOrSenderlessPacketsAreDropped() {
        NetworkEvent.Context noSender = new NetworkEvent.Context(null);
        // All handlers are null after resetHandlers, so both handlePacket calls report the packet
        // as dropped by returning false.
        assertFalse(C2SRequestVerificationPacket.handlePacket(new C2SRequestVerificationPacket(), () -> noSender));
        assertFalse(S2CVerificationResponsePacket.handlePacket(new S2CVerificationResponsePacket(true), () -> noSender));
        // Sending metrics with no server handler set must not throw.
        PacketHandler.sendToServer(new ClientMetricsPacket(Map.of("os", "linux")));

        ClientMetricsPacket.serverHandler = (player, data) -> seen.add(player);
        // A handler is now set, but the context has no sender, so the handler must not be called
        // and seen stays empty.
        ClientMetricsPacket.handlePacket(new ClientMetricsPacket(Map.of("os", "linux")), () -> noSender);
        assertEquals(List.of(), seen);
    }
}
