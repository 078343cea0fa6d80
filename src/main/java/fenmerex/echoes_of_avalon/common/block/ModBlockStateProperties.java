/*
 * Shared block-state properties. DUNGEON_DOOR_TYPE is saved under "type" using the lowercase names
 * of DungeonDoorBlock.Type, and ACTIVE backs the dungeon door's toggle.
 */
package fenmerex.echoes_of_avalon.common.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

@SuppressWarnings("unused")
public class ModBlockStateProperties {
    public static final BooleanProperty DECORATION = BooleanProperty.create("decoration");
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    public static final EnumProperty<DungeonDoorBlock.Type> DUNGEON_DOOR_TYPE =
            EnumProperty.create("type", DungeonDoorBlock.Type.class);
}
