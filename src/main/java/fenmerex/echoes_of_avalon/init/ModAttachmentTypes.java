/*
 * Registers the anim_state attachment type, whose default value AnimState.createForHolder builds
 * for each holder and which is synced through AnimStateSynchronizer.
 */
package fenmerex.echoes_of_avalon.init;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.entitiy.AnimState;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachmentTypes {
    /**
     * REGISTRY must be declared before ANIM_STATE, because static fields initialize in textual
     * order.
     */
    public static final RegistryRelay<AttachmentType<?>> REGISTRY = new RegistryRelay<>(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, EchoesOfAvalon::id);

    public static final AttachmentType<AnimState> ANIM_STATE = REGISTRY.registerDirect("anim_state", AttachmentType.builder(AnimState::createForHolder)
            .sync(new AnimState.AnimStateSynchronizer())
            .build()
    );
}
