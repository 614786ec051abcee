// Stand-in for the game's StructurePlaceSettings: rotation about a pivot, and the box placement is clipped to.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    private BlockPos rotationPivot = BlockPos.ZERO;
    private BoundingBox boundingBox;

    public StructurePlaceSettings setRotation(Rotation rotation) { this.rotation = rotation; return this; }
    public StructurePlaceSettings setRotationPivot(BlockPos pivot) { this.rotationPivot = pivot; return this; }
    /** Templates of the stand-in hold no entities, so there are none to ignore. */
    public StructurePlaceSettings setIgnoreEntities(boolean ignore) { return this; }
    public StructurePlaceSettings setBoundingBox(BoundingBox box) { this.boundingBox = box; return this; }

    public Rotation getRotation() { return rotation; }
    public BlockPos getRotationPivot() { return rotationPivot; }
    public BoundingBox getBoundingBox() { return boundingBox; }
}
