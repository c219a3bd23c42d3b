package com.example.villagerecruits.sky;

import com.example.villagerecruits.ModBlocks;
import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.structures.workers.WorkerStructureProvider;
import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * The sky village's hall.
 *
 * <p>Prefers the configured hall structure; otherwise a generated walled room is built, with a
 * roof deck, beds, chests, a villager spawner and the faction anchor
 * ({@code recruits:recruit_block}) at its centre.
 */
public final class SkyHall {

    private static final Logger LOGGER = LogUtils.getLogger();

    private SkyHall() {}

    /** Half-extent of the generated hall's outer shell. */
    public static final int HALF = 7;
    /** Wall height in blocks. */
    public static final int WALL = 5;

    /**
     * What was placed: the hall's centre (where the faction anchor sits) and its half-extent
     * in blocks.
     */
    public static final class Built {
        public final BlockPos center;
        public final int half;
        Built(BlockPos center, int half) { this.center = center; this.half = half; }
    }

    /** Hall palette. */
    private static final BlockState FLOOR = Blocks.f_50222_.m_49966_();
    private static final BlockState WALL_BLOCK = Blocks.f_50222_.m_49966_();
    private static final BlockState TRIM = Blocks.f_50225_.m_49966_();
    private static final BlockState LAMP = Blocks.f_50681_.m_49966_();
    /** The roof deck. */
    private static final BlockState DECK = Blocks.f_50705_.m_49966_();
    /** A handrail around the roof deck. */
    private static final BlockState RAIL = Blocks.f_50132_.m_49966_();

    /**
     * Build the hall at {@code base}. Prefers a real shipped hall ({@code sky.hallStructure}),
     * picked by the same authoring path the workers use (clipboard {@code key=} / zips / built-in).
     * The structure must carry the {@code recruits:recruit_block} anchor (see {@link SkyHallCheck}).
     * The generated room is a fallback for when the configured structure is absent or unusable.
     *
     * @return what was built, or null when {@code recruits:recruit_block} is not registered
     */
    public static Built build(ServerLevel level, BlockPos base) {
        // Looked up on every build. When it is missing, nothing is placed at all, not even the
        // configured structure.
        Block recruitBlock = ForgeRegistries.BLOCKS
                .getValue(ResourceLocation.fromNamespaceAndPath("recruits", "recruit_block"));
        if (recruitBlock == null) {
            // Without the anchor block there is nothing to found the faction from.
            LOGGER.error("[sky] recruits:recruit_block is not registered - cannot found a sky village without it");
            return null;
        }

        // When this returns null after a partial stamp, those blocks stay and the generated room
        // is built over them.
        Built custom = buildFromStructure(level, base);
        if (custom != null) return custom;

        // No configured hall could be placed: build the generated room.
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();

        // HALF 7 gives a 15 x 15 floor at base height.
        for (int dx = -HALF; dx <= HALF; dx++) {
            for (int dz = -HALF; dz <= HALF; dz++) {
                p.m_122178_(base.m_123341_() + dx, base.m_123342_(), base.m_123343_() + dz);
                level.m_7731_(p, FLOOR, 3);   // floor
            }
        }

        // Walls: ring at ±HALF with an opening 3 wide and 2 high in the middle of each side.
        // Corners = pillar.
        for (int dy = 1; dy <= WALL; dy++) {
            for (int dx = -HALF; dx <= HALF; dx++) {
                for (int dz = -HALF; dz <= HALF; dz++) {
                    boolean edge = (Math.abs(dx) == HALF || Math.abs(dz) == HALF);
                    if (!edge) continue;
                    boolean doorX = Math.abs(dz) == HALF && Math.abs(dx) <= 1;
                    boolean doorZ = Math.abs(dx) == HALF && Math.abs(dz) <= 1;
                    // Corners have both offsets at HALF, so they are never part of a doorway.
                    if ((doorX || doorZ) && dy <= 2) continue;
                    p.m_122178_(base.m_123341_() + dx, base.m_123342_() + dy, base.m_123343_() + dz);
                    boolean corner = Math.abs(dx) == HALF && Math.abs(dz) == HALF;
                    level.m_7731_(p, corner ? TRIM : WALL_BLOCK, 3);
                }
            }
        }

        // Flat roof deck with a rail ring around its edge.
        int roofY = base.m_123342_() + WALL + 1;
        for (int dx = -HALF; dx <= HALF; dx++) {
            for (int dz = -HALF; dz <= HALF; dz++) {
                p.m_122178_(base.m_123341_() + dx, roofY, base.m_123343_() + dz);
                level.m_7731_(p, DECK, 3);
                if (Math.abs(dx) == HALF || Math.abs(dz) == HALF) {
                    p.m_122178_(base.m_123341_() + dx, roofY + 1, base.m_123343_() + dz);
                    level.m_7731_(p, RAIL, 3);
                }
            }
        }

        // The anchor sits at the hall's centre.
        // base is at floor height, so the anchor replaces the centre floor block.
        level.m_7731_(base, recruitBlock.m_49966_(), 3); // faction anchor
        placeChests(level, base);
        placeBeds(level, base);

        // Recruit spawner just outside the west wall.
        level.m_7731_(base.m_7918_(-9, 1, 3),
                ModBlocks.BASIC_VILLAGER_SPAWNER.get().m_49966_(), 3);

        // Must come after the roof loop, or the rail gap it opens would be re-railed.
        stairsToDeck(level, base, roofY);
        // lights in the four inner corners, just under the roof
        level.m_7731_(base.m_7918_(HALF - 1, WALL, HALF - 1), LAMP, 3);
        level.m_7731_(base.m_7918_(-(HALF - 1), WALL, -(HALF - 1)), LAMP, 3);
        level.m_7731_(base.m_7918_(HALF - 1, WALL, -(HALF - 1)), LAMP, 3);
        level.m_7731_(base.m_7918_(-(HALF - 1), WALL, HALF - 1), LAMP, 3);
        // Always reports HALF for the generated room.
        return new Built(base, HALF);
    }

    /** Stamp {@code sky.hallStructure} if it resolves; null -> caller uses the generated room. */
    private static Built buildFromStructure(ServerLevel level, BlockPos base) {
        String key = VRConfig.COMMON.SKY_HALL_STRUCTURE.get();
        if (key == null || key.isBlank()) return null;
        try {
            WorkerStructureProvider.Chosen chosen = WorkerStructureProvider.resolveKey(level, base, key.trim());
            if (chosen == null) {
                LOGGER.warn("[sky] sky.hallStructure '{}' could not be resolved - building the generated hall instead", key);
                return null; // -> caller falls back to the generated room
            }
            // A hall without the anchor block could never found a faction.
            SkyHallCheck.Report rep = SkyHallCheck.inspect(chosen.nbt);
            if (rep.fatal()) {
                LOGGER.warn("[sky] sky.hallStructure '{}' has no recruits:recruit_block, so it could never mint a faction"
                        + " - building the generated hall instead. Run /vrtest key {} to see what is missing.", key, key);
                return null;
            }
            int w = chosen.nbt.m_128451_("width"), d = chosen.nbt.m_128451_("depth");
            // Stamp the structure's blocks centred on base.
            int ox = base.m_123341_() - (w / 2), oz = base.m_123343_() - (d / 2);
            ListTag blocks = chosen.nbt.m_128437_("blocks", 10);
            BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
            BlockPos center = null;
            for (int i = 0; i < blocks.size(); i++) {
                CompoundTag b = blocks.m_128728_(i);
                BlockState st;
                try {
                    st = NbtUtils.m_247651_(level.m_246945_(Registries.f_256747_), b.m_128469_("state"));
                } catch (Throwable t) { continue; }   // unreadable state: skip the block
                if (st == null || st.m_60795_()) continue;
                p.m_122178_(ox + b.m_128451_("x"), base.m_123342_() + b.m_128451_("y"), oz + b.m_128451_("z"));
                if (level.m_151570_(p)) continue;
                level.m_7731_(p, st, 3);
                // With more than one anchor, the last one in list order becomes the centre.
                if (st.m_60734_() == ForgeRegistries.BLOCKS.getValue(
                        ResourceLocation.fromNamespaceAndPath("recruits", "recruit_block"))) {
                    center = p.m_7949_();            // faction anchor + centre of the hall
                }
            }
            // Reached when no anchor entry was placed. The stamped blocks remain.
            if (center == null) {
                return null;
            }
            LOGGER.info("[sky] built the hall from {} ({}x{}) - centre at {}", key, w, d, center.m_123344_());
            // The half-extent comes from the larger side, so 21 x 15 gives 10. It is counted from
            // the anchor, which need not be the stamp's middle.
            return new Built(center, Math.max(w, d) / 2);
        } catch (Throwable t) {
            // Blocks placed before the failure stay, and the caller builds the generated room at
            // base.
            LOGGER.warn("[sky] sky.hallStructure '{}' failed to place ({}) - building the generated hall instead", key, t.toString());
            return null;
        }
    }

    /** Stair ramp outside the east wall, up to the roof deck. */
    private static void stairsToDeck(ServerLevel level, BlockPos base, int roofY) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // One column east of the east wall.
        int dx = HALF + 1;
        BlockState step = Blocks.f_50194_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH);
        // Six steps rise from height 1 to 6. The top step is level with the roof at z offset 6,
        // beside the rail block opened below.
        for (int i = 1; i <= WALL + 1; i++) {
            // rise 1 per step, running south
            p.m_122178_(base.m_123341_() + dx, base.m_123342_() + i, base.m_123343_() + i);
            level.m_7731_(p, step, 3);
        }
        // Open the rail where the stairs reach the roof.
        p.m_122178_(base.m_123341_() + HALF, roofY + 1, base.m_123343_() + (WALL + 1));
        // Only a rail is cleared, so anything else standing there is kept.
        if (level.m_8055_(p).m_60713_(Blocks.f_50132_))
            level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * Rows of beds along the east and west walls, heads pointing into the hall.
     */
    private static void placeBeds(ServerLevel level, BlockPos base) {
        int y = 1;   // one block above the floor
        // Offsets -5, -3, -1, 1, 3, 5 give six beds per side and twelve in all.
        for (int dz = -5; dz <= 5; dz += 2) {
            for (int side = -1; side <= 1; side += 2) {
                // The foot is against the wall at ±6 and the head one block inward at ±5. Facing
                // points from foot to head.
                BlockPos foot = base.m_7918_(side * (HALF - 1), y, dz);
                BlockPos head = foot.m_121945_(side > 0 ? Direction.WEST : Direction.EAST);
                Direction facing = side > 0 ? Direction.WEST : Direction.EAST;
                BlockState bed = Blocks.f_50028_.m_49966_().m_61124_(BedBlock.f_54117_, facing);
                level.m_7731_(foot, bed.m_61124_(BedBlock.f_49440_, BedPart.FOOT), 3);
                level.m_7731_(head, bed.m_61124_(BedBlock.f_49440_, BedPart.HEAD), 3);
            }
        }
    }

    /** Chests along the inside of the north wall, leaving the middle clear. */
    private static void placeChests(ServerLevel level, BlockPos base) {
        for (int dx = -(HALF - 1); dx <= HALF - 1; dx++) {
            // Chests go at offsets ±3..±6, eight in all, with the north doorway's three columns
            // inside the aisle.
            if (Math.abs(dx) <= 2) continue;   // keep the centre + door aisle clear
            level.m_7731_(base.m_7918_(dx, 1, -(HALF - 1)), Blocks.f_50087_.m_49966_(), 3);
        }
    }
}
