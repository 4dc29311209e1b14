/*
 * Constructs EldetroAuthAPI and posts a common setup event on the mod event bus, then connects one
 * player on PacketHandler.INSTANCE. The static handler fields of the three packet classes are set
 * before the two sends. The server then answers the request to its sender with the chosen value,
 * and each side prints what it receives.
 */
package net.eldetro.bojarskyauthapi.example;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.eldetro.bojarskyauthapi.EldetroAuthAPI;
import net.eldetro.bojarskyauthapi.network.C2SRequestVerificationPacket;
import net.eldetro.bojarskyauthapi.network.ClientMetricsPacket;
import net.eldetro.bojarskyauthapi.network.PacketHandler;
import net.eldetro.bojarskyauthapi.network.S2CVerificationResponsePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Loads the mod as its host does, logs one player in, then acts as a consuming mod.
 * Arguments: the player's name, the server's answer (true or false), then metrics as key=value.
 */
public class ExampleHost {
    public static void main(String[] args) {
        new EldetroAuthAPI();
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
        // The test shows that protocol "1" is accepted; the boolean result of connect is not
        // checked here.
        PacketHandler.INSTANCE.connect(new ServerPlayer(args[0], UUID.randomUUID()), "1");

        boolean answer = Boolean.parseBoolean(args[1]);
        C2SRequestVerificationPacket.serverHandler = (msg, ctx) ->
                PacketHandler.sendToPlayer(new S2CVerificationResponsePacket(answer), ctx.get().getSender());
        S2CVerificationResponsePacket.clientHandler = (msg, ctx) ->
                System.out.println("Client received verification answer: " + msg.isSuccess());
        ClientMetricsPacket.serverHandler = (player, data) ->
                System.out.println("Server received metrics from " + player + ": " + data);

        Map<String, String> metrics = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            // The limit of 2 keeps any later '=' in the value, so "k=a=b" gives key "k" and value
            // "a=b"; a repeated key keeps its last value.
            String[] pair = args[i].split("=", 2);
            metrics.put(pair[0], pair[1]);
        }
        PacketHandler.sendToServer(new ClientMetricsPacket(metrics));
        PacketHandler.sendToServer(new C2SRequestVerificationPacket());
    }
}
