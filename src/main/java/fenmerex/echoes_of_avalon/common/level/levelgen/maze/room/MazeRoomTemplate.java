/*
 * Loads a single-palette structure template as one maze room and places it into a level under a
 * rotation and mirror. The constructor keeps the palette's block list and footprint size. It also
 * reads door and portal records from the dungeon door and portal marker blocks. The gather methods
 * filter the door records and map them into transformed coordinates, while place writes the blocks
 * with the markers turned into air. Positions are transformed against the unrotated size; the
 * swapped footprint is used only for size queries and the bounds check in place.
 */
package fenmerex.echoes_of_avalon.common.level.levelgen.maze.room;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.block.DungeonDoorBlock;
import fenmerex.echoes_of_avalon.common.block.DungeonPortalBlock;
import fenmerex.echoes_of_avalon.common.level.levelgen.structure.StructureTransform;
import fenmerex.echoes_of_avalon.init.ModBlocks;
import fenmerex.echoes_of_avalon.mixin.common.StructureTemplateAccessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.TagValueInput;

import org.jspecify.annotations.Nullable;

public class MazeRoomTemplate {
    private final Identifier id;
    private final List<StructureTemplate.StructureBlockInfo> blocks;
    private final Vec3i size;
    /**
     * Footprint with X and Z swapped for quarter turns, or null when X equals Z; for example, a
     * 5x3x7 room stores 7x3x5, while a 6x3x6 room stores null.
     */
    private final @Nullable Vec3i rotatedSize;
    /**
     * Portal markers with their facing, or null rather than an empty list when the template has
     * none.
     */
    private final @Nullable List<MazePortalInfo> portalInfos;
    /**
     * Door records with position, facing, type and active flag; null when there are none, which
     * hasAnyDoors relies on.
     */
    private final @Nullable List<MazeDoorInfo> roomDoorInfos;

    public MazeRoomTemplate(Identifier id, StructureTemplate structureTemplate) {
        StructureTemplateAccessor accessor = StructureTemplateAccessor.class.cast(structureTemplate);

        List<StructureTemplate.Palette> palettes = accessor.echoes_of_avalon$getPalettes();

        // A template with no palette or with several cannot be read as one room, so construction
        // fails at once with an IllegalStateException.
        if (palettes == null || palettes.isEmpty()) {
            throw new IllegalStateException("Supplied StructureTemplate has no palettes defined!");
        }

        if (palettes.size() > 1) {
            throw new IllegalStateException("MazeRoomTemplates only support 1 palette!");
        }

        this.id = id;

        StructureTemplate.Palette palette = palettes.getFirst();
        // The room keeps the palette's own block list, and place iterates it in this order.
        this.blocks = palette.blocks();
        accessor.echoes_of_avalon$getEntityInfoList();
        this.size = new Vec3i(
                structureTemplate.getSize().getX(),
                structureTemplate.getSize().getY(),
                structureTemplate.getSize().getZ()
        );

        // Square footprints look the same when turned, so no separate rotated size is kept
        if (structureTemplate.getSize().getX() == structureTemplate.getSize().getZ()) {
            this.rotatedSize = null;
        } else {
            this.rotatedSize = new Vec3i(
                    structureTemplate.getSize().getZ(),
                    structureTemplate.getSize().getY(),
                    structureTemplate.getSize().getX()
            );
        }

        List<MazePortalInfo> portals = new ArrayList<>();

        // Each portal marker's template-local position and FACING value are recorded; place later
        // writes the marker itself as air.
        for (StructureTemplate.StructureBlockInfo portalBlockInfo : palette.blocks(ModBlocks.DUNGEON_PORTAL)) {
            portals.add(new MazePortalInfo(portalBlockInfo.pos(), portalBlockInfo.state().getValue(DungeonPortalBlock.FACING)));
        }

        this.portalInfos = portals.isEmpty() ? null : Collections.unmodifiableList(portals);

        // Door records take position, facing, type and active state straight from the marker block
        // state, in template-local coordinates; toList yields an unmodifiable list.
        List<MazeDoorInfo> doors = palette.blocks(ModBlocks.DUNGEON_DOOR)
                .stream()
                .map(
                        info -> new MazeDoorInfo(
                                info.pos(),
                                info.state().getValue(DungeonDoorBlock.FACING),
                                info.state().getValue(DungeonDoorBlock.TYPE),
                                info.state().getValue(DungeonDoorBlock.ACTIVE)
                        )
                )
                .toList();

        this.roomDoorInfos = doors.isEmpty() ? null : doors;
    }

    public Identifier getId() {
        return this.id;
    }

    public Vec3i getSize() {
        return this.getSize(Rotation.NONE);
    }

    /**
     * Quarter turns of a non-square room return the swapped footprint; NONE and CLOCKWISE_180
     * return the original size, as does any rotation of a square room.
     */
    public Vec3i getSize(Rotation rotation) {
        return this.rotatedSize != null && (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90)
                ? rotatedSize
                : this.size;
    }

    public @Nullable List<MazeDoorInfo> getRoomDoorInfos() {
        return this.roomDoorInfos;
    }

    /**
     * Returns every door, active or not, in the transformed frame. MazeDoorInfo.transformed gets
     * the unrotated size because position transforms measure against the original footprint. An
     * identity transform skips the mapping and yields the stored records unchanged.
     */
    public Stream<MazeDoorInfo> gatherDoorsToProcess(StructureTransform transform) {
        if (roomDoorInfos == null) {
            return Stream.empty();
        }

        Stream<MazeDoorInfo> stream = new ArrayList<>(roomDoorInfos).stream();

        if (!transform.isNoTransform()) {
            stream = stream.map(info -> MazeDoorInfo.transformed(info, transform, getSize()));
        }

        return stream;
    }

    /**
     * Collects only the active doors into a new mutable ArrayList sized to the total door count,
     * so callers may change the result; when there are no doors it returns an immutable empty list
     * instead.
     */
    public List<MazeDoorInfo> gatherUsableRoomDoors(StructureTransform transform) {
        if (roomDoorInfos == null) {
            return Collections.emptyList();
        }

        Stream<MazeDoorInfo> entrances = new ArrayList<>(roomDoorInfos).stream()
                .filter(MazeDoorInfo::active);

        if (!transform.isNoTransform()) {
            entrances = entrances.map(info -> MazeDoorInfo.transformed(
                    info,
                    transform,
                    getSize()
            ));
        }

        return entrances
                .collect(Collectors.toCollection(() -> new ArrayList<>(roomDoorInfos.size())));
    }

    /**
     * Same as gatherUsableRoomDoors but for inactive doors, with the same mutable result and
     * immutable empty case.
     */
    public List<MazeDoorInfo> gatherDecorativeDoors(StructureTransform transform) {
        if (roomDoorInfos == null) {
            return Collections.emptyList();
        }

        Stream<MazeDoorInfo> dummyDoors = new ArrayList<>(roomDoorInfos).stream()
                .filter(info -> !info.active());

        if (!transform.isNoTransform()) {
            dummyDoors = dummyDoors.map(info -> MazeDoorInfo.transformed(
                    info,
                    transform,
                    getSize()
            ));
        }

        return dummyDoors
                .collect(Collectors.toCollection(() -> new ArrayList<>(roomDoorInfos.size())));
    }

    /**
     * True when the template held at least one door marker, because the constructor stores null
     * rather than an empty list.
     */
    public boolean hasAnyDoors() {
        return this.roomDoorInfos != null;
    }

    /**
     * Writes the template with its minimum corner at pos and returns false without placing
     * anything when the transformed size has a dimension below 1; block entities receive their
     * stored tag after their block is set.
     */
    public boolean place(ServerLevel level, BlockPos pos, StructureTransform transform, RandomSource random) {
        @Block.UpdateFlags int updateMode = 18;
        Vec3i size = this.getSize(transform.rotation());

        if (size.getX() >= 1 && size.getY() >= 1 && size.getZ() >= 1) {
            final BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

            try (ProblemReporter.ScopedCollector reporter = new ProblemReporter.ScopedCollector(EchoesOfAvalon.LOG)) {
                for (StructureTemplate.StructureBlockInfo blockInfo : blocks) {
                    BlockState state = blockInfo.state();

                    // Door and portal markers are not placed as blocks
                    if (state.is(ModBlocks.DUNGEON_DOOR) || state.is(ModBlocks.DUNGEON_PORTAL)) {
                        state = Blocks.AIR.defaultBlockState();
                    }

                    // Each local position is transformed against the unrotated size and then
                    // offset from pos; with size 5x3x7 and CLOCKWISE_90, local (1,0,2) becomes
                    // (4,0,1), inside the 7x3x5 rotated footprint.
                    mutable.setWithOffset(pos, transform.transform(blockInfo.pos(), this.size));

                    // The state is mirrored before it is rotated, the same order the position
                    // transform uses.
                    state = state.mirror(transform.mirror()).rotate(transform.rotation());

                    // Tag data is applied only when setBlock reports a change and the template
                    // stored a tag for this block.
                    if (level.setBlock(mutable, state, updateMode) && blockInfo.nbt() != null) {
                        BlockEntity blockEntity = level.getBlockEntity(mutable);

                        if (blockEntity != null) {
                            // Outside structure edit mode, each randomizable container gets a
                            // fresh loot seed, written into the template's stored tag just before
                            // that tag is loaded.
                            if (!SharedConstants.DEBUG_STRUCTURE_EDIT_MODE && blockEntity instanceof RandomizableContainer) {
                                blockInfo.nbt().putLong("LootTableSeed", random.nextLong());
                            }

                            blockEntity.loadWithComponents(TagValueInput.create(
                                    reporter.forChild(blockEntity.problemPath()),
                                    level.registryAccess(),
                                    blockInfo.nbt()
                            ));
                            Rotation rotation = transform.rotation();
                            // A rotation already stored in the tag under the NeoForge key is
                            // combined with this placement's rotation; for example, a stored
                            // CLOCKWISE_180 plus a placement CLOCKWISE_90 gives
                            // COUNTERCLOCKWISE_90.
                            Optional<Rotation> prevRotation = blockInfo.nbt().read("neoforge:structure_rotation", Rotation.CODEC);
                            if (prevRotation.isPresent()) {
                                rotation = rotation.getRotated(prevRotation.get());
                            }

                            blockEntity.applyStructureRotation(transform.mirror(), rotation);
                        }
                    }
                }
            }

            // Returns true even when some setBlock calls changed nothing.
            return true;
        } else {
            return false;
        }
    }
}
