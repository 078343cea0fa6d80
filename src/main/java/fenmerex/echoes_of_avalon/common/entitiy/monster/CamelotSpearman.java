/*
 * A hostile mob with no behaviour beyond Monster's: its constructor only forwards type and level,
 * and createAttributes hands back the unchanged default monster attribute builder.
 */
package fenmerex.echoes_of_avalon.common.entitiy.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class CamelotSpearman extends Monster {

    public CamelotSpearman(EntityType<? extends CamelotSpearman> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes();
    }
}
