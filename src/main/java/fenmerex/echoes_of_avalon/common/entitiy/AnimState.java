/*
 * Tracks which animation an entity is playing, whether it loops and the tick it started, and
 * replicates that to clients as an entity data attachment. Changes happen only on the server
 * through playAnimation and queueAnimation, and each change calls entity.syncData.
 * AnimStateSynchronizer then writes either the full state or just the loop flag, depending on
 * fullSync. On the client, read builds the instance on the first sync and afterwards updates it in
 * place, restarting the start tick when a new animation id arrives.
 */
package fenmerex.echoes_of_avalon.common.entitiy;

import fenmerex.echoes_of_avalon.init.ModAttachmentTypes;

import it.unimi.dsi.fastutil.ints.IntBooleanPair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.attachment.AttachmentSyncHandler;
import net.neoforged.neoforge.attachment.IAttachmentHolder;

import org.jspecify.annotations.Nullable;

public class AnimState {
    private final Entity entity;
    private final AnimBank animBank;

    private int currentAnim;
    private boolean loop;
    private int currentTimestamp = 0;
    private int loopCount = 0;
    /**
     * Set by setCurrentAnimation and cleared by setLoop, so the next write knows whether the
     * animation id must be sent.
     */
    private boolean fullSync = false;
    private List<IntBooleanPair> queue = new ArrayList<>(10);

    private AnimState(Entity entity, AnimBank animBank) {
        this.entity = entity;
        this.animBank = animBank;
        this.currentAnim = animBank.getDefaultId();
        this.loop = true;
    }

    /**
     * An unknown key resolves to the default id, so this reports true while the default animation
     * is playing.
     */
    public boolean isPlaying(String key) {
        return currentAnim == animBank.getId(key);
    }

    private AnimDefinition getCurrentAnim() {
        return animBank.byId(currentAnim);
    }

    public void playAnimation(String key) {
        playAnimation(key, true);
    }

    public void playAnimation(String key, boolean loop) {
        if (entity.level().isClientSide()) {
            return;
        }
        AnimDefinition nextAnim = animBank.byKey(key);
        AnimDefinition currentAnim = getCurrentAnim();
        // Identity comparison works because the bank holds one definition per id; replaying the
        // same animation only updates the loop flag and sends a loop-only sync.
        if (nextAnim == currentAnim) {
            if (this.loop != loop) {
                setLoop(loop, true);
            }
            return;
        }
        // If the current animation refuses interruption, the request goes to the queue instead of
        // replacing it.
        if (!currentAnim.canBeInterrupted()) {
            queueAnimation(key, loop);
            return;
        }
        setCurrentAnimation(animBank.getId(key), loop, true);
    }

    public void queueAnimation(String key) {
        queueAnimation(key, true);
    }

    public void queueAnimation(String key, boolean loop) {
        if (entity.level().isClientSide()) {
            return;
        }
        int i = animBank.getId(key);
        // A request for the same id as the last queued entry replaces that entry with a looping
        // one, whatever loop was passed; for example, a queue of (3,false) followed by a request
        // for id 3 becomes (3,true).
        if (!queue.isEmpty() && queue.getLast().leftInt() == i) {
            queue.removeLast();
            queue.addLast(IntBooleanPair.of(i, true));
        } else {
            queue.add(IntBooleanPair.of(i, loop));
        }
    }

    // use this carefully, as it will forcefully overwrite any current animation without following any limitations
    private void setCurrentAnimation(int id, boolean loop, boolean sync) {
        this.currentAnim = id;
        this.loop = loop;
        this.loopCount = 0;
        // The start is the entity's own tick counter, which getElapsedTicks subtracts from.
        this.currentTimestamp = entity.tickCount;
        if (sync) {
            fullSync = true;
            entity.syncData(ModAttachmentTypes.ANIM_STATE);
        }
    }

    private void setLoop(boolean loop, boolean sync) {
        this.loop = loop;
        if (sync) {
            fullSync = false;
            entity.syncData(ModAttachmentTypes.ANIM_STATE);
        }
    }

    public int getElapsedTicks() {
        return entity.tickCount - currentTimestamp;
    }

    public void onTick() {
    }

    /**
     * Client-side counterpart of the reset in setCurrentAnimation, using the client entity's tick
     * count.
     */
    private void onDataSyncd() {
        this.loopCount = 0;
        this.currentTimestamp = entity.tickCount;
    }

    public static AnimState createForHolder(IAttachmentHolder holder) {
        if (holder instanceof Entity entity && holder instanceof AnimStateHolder holdsAnimState) {
            return new AnimState(entity, holdsAnimState.getAnimBank());
        }
        throw new IllegalArgumentException("AnimState can only be attached to entities implementing the HoldsAnimState interface!");
    }

    /**
     * Resolves the entity from its network id in the client level; throws if there is no level or
     * if the entity does not implement AnimStateHolder.
     */
    private static AnimState createForClient(int entityId) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            throw new IllegalStateException();
        }
        Entity entity = minecraft.level.getEntity(entityId);
        if (entity instanceof AnimStateHolder holdsAnimState) {
            return new AnimState(entity, holdsAnimState.getAnimBank());
        }
        throw new IllegalArgumentException();
    }

    public static class AnimStateSynchronizer implements AttachmentSyncHandler<AnimState> {
        @Override
        public void write(RegistryFriendlyByteBuf buffer, AnimState animState, boolean initialSync) {
            // The initial format is entity id, animation id, loop; later syncs send the fullSync
            // flag, then the animation id only when that flag is set, then loop. read must consume
            // the fields in exactly this order.
            if (initialSync) {
                buffer.writeVarInt(animState.entity.getId());
                buffer.writeVarInt(animState.currentAnim);
                buffer.writeBoolean(animState.loop);
            } else {
                buffer.writeBoolean(animState.fullSync);
                if (animState.fullSync) {
                    buffer.writeVarInt(animState.currentAnim);
                }
                buffer.writeBoolean(animState.loop);
            }
        }

        @Override
        @Nullable
        public AnimState read(IAttachmentHolder holder, RegistryFriendlyByteBuf buffer, @Nullable AnimState prevAnimState) {
            if (prevAnimState == null) { // means it's the initial sync
                AnimState animState = AnimState.createForClient(buffer.readVarInt());
                animState.currentAnim = buffer.readVarInt();
                animState.loop = buffer.readBoolean();
                return animState;
            } else {
                boolean isFullSync = buffer.readBoolean();
                // Only a new animation id restarts the client's timing; a loop-only update leaves
                // the start tick untouched.
                if (isFullSync) {
                    prevAnimState.currentAnim = buffer.readVarInt();
                    prevAnimState.onDataSyncd();
                }
                prevAnimState.loop = buffer.readBoolean();
                return prevAnimState;
            }
        }
    }
}
