/*
 * Exposes StructureTemplate's private palettes and entity info list through Mixin accessors, which
 * return the template's own list objects.
 */
package fenmerex.echoes_of_avalon.mixin.common;

import java.util.List;

import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(StructureTemplate.class)
public interface StructureTemplateAccessor {

    @Accessor("palettes")
    List<StructureTemplate.Palette> echoes_of_avalon$getPalettes();

    @Accessor("entityInfoList")
    List<StructureTemplate.StructureEntityInfo> echoes_of_avalon$getEntityInfoList();

}
