// Stand-in for the game's StructurePlaceSettings: rotation about a pivot, the box placement is clipped to, and blocks left out.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    private BlockPos rotationPivot = BlockPos.ZERO;
    private BoundingBox boundingBox;
    private final List<BlockIgnoreProcessor> processors = new ArrayList<>();

    public StructurePlaceSettings setRotation(Rotation rotation) { this.rotation = rotation; return this; }
    public StructurePlaceSettings setRotationPivot(BlockPos pivot) { this.rotationPivot = pivot; return this; }
    /** Templates of the stand-in hold no entities, so there are none to ignore. */
    public StructurePlaceSettings setIgnoreEntities(boolean ignore) { return this; }
    public StructurePlaceSettings setBoundingBox(BoundingBox box) { this.boundingBox = box; return this; }
    public StructurePlaceSettings addProcessor(BlockIgnoreProcessor processor) { processors.add(processor); return this; }

    public Rotation getRotation() { return rotation; }
    public BlockPos getRotationPivot() { return rotationPivot; }
    public BoundingBox getBoundingBox() { return boundingBox; }
    public List<BlockIgnoreProcessor> getProcessors() { return processors; }
}
