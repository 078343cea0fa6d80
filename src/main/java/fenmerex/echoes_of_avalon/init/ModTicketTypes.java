/*
 * Registers one chunk ticket type for the wandering Merlin.
 */
package fenmerex.echoes_of_avalon.init;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.TicketType;

public class ModTicketTypes {
    public static final RegistryRelay<TicketType> REGISTRY = new RegistryRelay<>(Registries.TICKET_TYPE, EchoesOfAvalon::id);

    public static final TicketType WANDERING_MERLIN = REGISTRY.registerDirect(
            "wandering_merlin",
            new TicketType(20 * 2L, 14)
    );
}
