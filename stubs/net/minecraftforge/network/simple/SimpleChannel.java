// Stand-in for Forge's SimpleChannel: a loopback between this process's server and its one client; messages cross as bytes.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Supplier<String> networkProtocolVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Class<?>, MessageBuilder<?>> byType = new HashMap<>();
    private final Map<Integer, MessageBuilder<?>> byId = new HashMap<>();
    private ServerPlayer client;

    public SimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                         Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.networkProtocolVersion = networkProtocolVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    /** Host hook: a client whose channel holds clientVersion logs in as player, if both sides accept. */
    public boolean connect(ServerPlayer player, String clientVersion) {
        if (!serverAcceptedVersions.test(clientVersion) || !clientAcceptedVersions.test(networkProtocolVersion.get())) {
            return false;
        }
        client = player;
        return true;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, id, direction);
    }

    public <M> void sendToServer(M message) {
        // This stub delivers synchronously on the calling thread, with the connected player as
        // sender, where Forge sends over the player's connection.
        receive(encode(message, NetworkDirection.PLAY_TO_SERVER), client);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ByteBuf bytes = encode(message, NetworkDirection.PLAY_TO_CLIENT);
        // Forge sends to any target player's connection; this stub delivers only to the player set
        // by connect and silently drops messages for anyone else.
        if (target.player() == client) {
            receive(bytes, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> ByteBuf encode(M message, NetworkDirection direction) {
        MessageBuilder<M> registered = (MessageBuilder<M>) byType.get(message.getClass());
        if (registered == null || registered.direction != direction || client == null) {
            throw new IllegalStateException("Cannot send " + message.getClass().getName() + " " + direction + " on " + name);
        }
        ByteBuf bytes = Unpooled.buffer();
        bytes.writeByte(registered.id);
        registered.encoder.accept(message, new FriendlyByteBuf(bytes));
        return bytes;
    }

    @SuppressWarnings("unchecked")
    private void receive(ByteBuf bytes, ServerPlayer sender) {
        MessageBuilder<Object> registered = (MessageBuilder<Object>) byId.get((int) bytes.readUnsignedByte());
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        registered.consumer.accept(registered.decoder.apply(new FriendlyByteBuf(bytes)), () -> context);
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type, int id, NetworkDirection direction) {
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /**
         * Forge's consumerMainThread enqueues the consumer on the main thread and marks the packet
         * handled; this stub only stores it and runs it directly on receipt.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            byType.put(type, this);
            byId.put(id, this);
        }
    }
}
