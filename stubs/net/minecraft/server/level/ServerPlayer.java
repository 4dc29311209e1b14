// Stand-in for Minecraft's ServerPlayer: a logged-in player's profile and UUID.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.UUID;

public class ServerPlayer {
    private final GameProfile profile;
    private final UUID uuid;

    public ServerPlayer(String name, UUID uuid) {
        this.profile = new GameProfile(name);
        this.uuid = uuid;
    }

    public GameProfile m_36316_() { return profile; }

    public UUID m_20148_() { return uuid; }
}
