/*
 * A hostile mob type that adds nothing to Monster: the constructor only forwards its type and
 * level, and its attributes are the default monster set.
 */
package fenmerex.echoes_of_avalon.common.entitiy.boss;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Mordred extends Monster {

    public Mordred(EntityType<? extends Mordred> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes();
    }
}
