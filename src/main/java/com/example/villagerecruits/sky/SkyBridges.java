package com.example.villagerecruits.sky;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.data.SkySaveData;
import com.example.villagerecruits.faction.VillageFaction;
import com.example.villagerecruits.structures.production.ProductionSubtype;
import com.example.villagerecruits.structures.workers.WorkerStructureProvider;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;

/**
 * Satellite islets and their industry islands around a sky island, each bridged back towards
 * the centre, plus the optional hangar structure.
 *
 * <p>The layout is recorded per centre so it is laid out only once and can be looked up later.
 */
public final class SkyBridges {

    private SkyBridges() {}

    private static final Logger LOGGER = LogUtils.getLogger();

    /** What you walk out on. */
    private static final BlockState DECK = Blocks.f_50705_.m_49966_();
    /** Handrail along each edge of the deck. */
    private static final BlockState RAIL = Blocks.f_50132_.m_49966_();
    /** Laid where the bridge crosses ground instead of air. */
    private static final BlockState PATH = Blocks.f_152481_.m_49966_();

    /** One island laid around a centre. {@code pos} is the island's centre. */
    public static final class Islet {
        public final BlockPos pos;
        /** The function this island makes, or null where it makes nothing. */
        public final String subtype;
        public Islet(BlockPos pos, String subtype) { this.pos = pos; this.subtype = subtype; }
    }

    /** Centre key -> the islands laid around it, in the order they were laid. */
    public static final Map<Long, List<Islet>> ISLETS = new HashMap<>();

    /** Forget every recorded layout. */
    public static void reset() { ISLETS.clear(); }

    /**
     * Where the tank-factory works stands at {@code center}, or null where none was laid.
     */
    public static BlockPos hangarOf(BlockPos center) {
        // The first island recorded as making tank-factory parts; the hangar is recorded that way.
        for (Islet i : isletsOf(center)) {
            if (i == null || i.pos == null) continue;
            // Record order puts satellites and industry islands before the hangar, so an industry
            // island of this subtype is returned ahead of the hangar.
            if (ProductionSubtype.TANK_FACTORY.metaSubtype().equals(i.subtype)) {
                return i.pos;
            }
        }
        return null;
    }

    /** Whether the sky islands have been laid out at {@code center}. */
    public static boolean laidOut(BlockPos center) {
        // True even when the recorded list is empty, because build records the centre whether or
        // not anything was raised.
        return center != null && ISLETS.containsKey(VillageFaction.centerKey(center));
    }

    /** The islands laid out at {@code center}; empty where none were. */
    public static List<Islet> isletsOf(BlockPos center) {
        if (center == null) return List.of();
        List<Islet> l = ISLETS.get(VillageFaction.centerKey(center));
        // Hands back the stored list itself, so changes a caller makes to it change the record.
        return l == null ? List.of() : l;
    }

    /** Radius from the centre that covers every islet and industry island, plus a margin. */
    public static int reach() {
        int isletR = VRConfig.COMMON.SKY_ISLET_RADIUS.get();
        int gap = VRConfig.COMMON.SKY_BRIDGE_GAP.get();
        int rings = VRConfig.COMMON.SKY_INDUSTRY_ISLANDS.get();
        int bigR = VRConfig.COMMON.SKY_INDUSTRY_ISLAND_RADIUS.get();
        // Take the largest bed any subtype can have, so every industry island stays inside the radius.
        for (ProductionSubtype s : ProductionSubtype.values()) {
            bigR = Math.max(bigR, SkyIsletWorks.radiusFor(s, 0));
        }
        // Outward extent of one line of industry islands from the satellite's centre. Example: gap
        // 4, bigR 10, rings 2 gives 4 + 10 + 1 * (20 + 4) + 10 = 48.
        int industry = rings <= 0 ? 0 : gap + bigR + (rings - 1) * (2 * bigR + gap) + bigR;
        // The satellite centre sits mainR + gap + isletR out, and its rim adds another isletR.
        // Example: 20 + 4 + 12 + 48 + 8 = 92.
        return VRConfig.COMMON.SKY_ISLAND_RADIUS.get() + gap + 2 * isletR + industry + 8;
    }

    /** Lay out the islands at {@code center}'s own height, skipping a 7-block hall. */
    public static int build(ServerLevel level, BlockPos center) {
        return build(level, center, center.m_123342_(), SkyHall.HALF);
    }

    /**
     * Raise the satellite islets and their industry islands around {@code center} at
     * {@code surfaceY} and bridge them in. Bridges from the centre leave out the first
     * {@code hallHalf} blocks so they begin at the hall's edge.
     *
     * @return the number of islands recorded; 0 when disabled or already laid out
     */
    public static int build(ServerLevel level, BlockPos center, int surfaceY, int hallHalf) {
        if (level == null || center == null) return 0;
        // Returns before recording anything, so enabling the option later still lets this centre
        // be laid out.
        if (!VRConfig.COMMON.SKY_BRIDGES_ENABLED.get()) return 0;
        long key = VillageFaction.centerKey(center);
        // Each centre is laid out at most once until reset() clears the record.
        if (ISLETS.containsKey(key)) return 0;

        int count = VRConfig.COMMON.SKY_SATELLITE_ISLETS.get();
        List<Islet> made = new ArrayList<>();
        if (count > 0) {
            int mainR = VRConfig.COMMON.SKY_ISLAND_RADIUS.get();
            // Every satellite islet has the same radius.
            int isletR = VRConfig.COMMON.SKY_ISLET_RADIUS.get();
            int gap = VRConfig.COMMON.SKY_BRIDGE_GAP.get();
            int isletDepth = Math.max(2, VRConfig.COMMON.SKY_ISLAND_DEPTH.get() / 2);
            // The seed uses only x and z, so the layout does not depend on height. Example: centre
            // (10, y, -2) gives 79190 - 209458 + 31 = -130237.
            RandomSource rnd = RandomSource.m_216335_(seedFor(center));
            int[][] dirs = {{1,0},{0,1},{-1,0},{0,-1},{1,1},{1,-1},{-1,1},{-1,-1}};
            // Shuffle only the four axis directions; the diagonals keep their order after them.
            for (int i = 3; i > 0; i--) {
                int j = rnd.m_188503_(i + 1); int[] t = dirs[i]; dirs[i] = dirs[j]; dirs[j] = t;
            }
            // More than eight satellites are never placed, because there are only eight
            // directions.
            for (int i = 0; i < count && i < dirs.length; i++) {
                double d = mainR + gap + isletR;
                // Normalising puts diagonal satellites at the same distance as axis ones. Example:
                // d = 30 on (1,1) gives 30/√2 ≈ 21.2, rounded to an offset of (21, 21).
                double norm = Math.sqrt(dirs[i][0] * dirs[i][0] + dirs[i][1] * dirs[i][1]);
                BlockPos islet = new BlockPos(
                        center.m_123341_() + (int) Math.round(dirs[i][0] / norm * d),
                        surfaceY,
                        center.m_123343_() + (int) Math.round(dirs[i][1] / norm * d));
                // The islet depth is half the island depth, never below 2. Depth 7 gives 3, and
                // depth 3 gives 2.
                SkyIsland.raise(level, islet, isletR, isletDepth);
                // Satellite islets make nothing themselves.
                made.add(new Islet(islet.m_7949_(), null));
                // Bridge from the centre to the satellite, starting at the hall's edge.
                span(level, center, islet, surfaceY, hallHalf);

                // Industry islands in a line outward from each satellite.
                double rim = isletR;   // the outer rim of the last island on this line
                for (int j = 0; j < VRConfig.COMMON.SKY_INDUSTRY_ISLANDS.get(); j++) {
                    // i * 8 + j gives each satellite and ring its own index as long as j stays
                    // below 8. Satellite 2, ring 1 uses 17.
                    ProductionSubtype sub = SkyIsletWorks.pick(center, i * 8 + j);
                    int bigR = SkyIsletWorks.radiusFor(sub,
                            VRConfig.COMMON.SKY_INDUSTRY_ISLAND_RADIUS.get());
                    // Keep a bridge gap between the satellite's rim, each island's rim and the next.
                    double bd = rim + gap + bigR;
                    rim = bd + bigR;
                    BlockPos big = new BlockPos(
                            islet.m_123341_() + (int) Math.round(dirs[i][0] / norm * bd),
                            surfaceY,
                            islet.m_123343_() + (int) Math.round(dirs[i][1] / norm * bd));
                    SkyIsland.raise(level, big, bigR, VRConfig.COMMON.SKY_ISLAND_DEPTH.get());
                    boolean built = SkyIsletWorks.place(level, big, sub);
                    // The subtype is only recorded when placement succeeded. Otherwise the island
                    // counts as making nothing.
                    made.add(new Islet(big.m_7949_(), built && sub != null ? sub.metaSubtype() : null));
                    span(level, islet, big, surfaceY, 0);
                }
            }
        }

        // The works island: the hangar structure, recorded as the tank factory.
        BlockPos hangar = placeHangar(level, center);
        if (hangar != null) {
            made.add(new Islet(hangar, ProductionSubtype.TANK_FACTORY.metaSubtype()));
        }

        // Recorded even when empty, so a later build at this centre returns 0.
        ISLETS.put(key, made);
        SkySaveData.markDirty(level);
        if (!made.isEmpty()) {
            LOGGER.info("[sky] laid {} bridge(s) from the island at {}", made.size(), center.m_123344_());
        }
        // The count includes the hangar when it was placed.
        return made.size();
    }

    /**
     * A decked bridge from {@code from} to {@code to} at {@code surfaceY}.
     *
     * <p>{@code skip} is the horizontal distance from {@code from} within which nothing is laid;
     * 0 lays the whole run. Air becomes deck (railed at the edges), ground becomes path, and
     * anything else is left alone.
     */
    private static void span(ServerLevel level, BlockPos from, BlockPos to, int surfaceY, int skip) {
        // A negative width acts as 0, which gives a one-block deck with no rails. Half 1 gives a
        // deck 3 wide.
        int half = Math.max(0, VRConfig.COMMON.SKY_BRIDGE_WIDTH.get());
        double dx = to.m_123341_() - from.m_123341_();
        double dz = to.m_123343_() - from.m_123343_();
        // Stepping by the larger axis offset moves the centre line at most one block per step, so
        // it has no holes. From (0,0) to (30,21) this is 30 steps.
        int steps = (int) Math.ceil(Math.max(Math.abs(dx), Math.abs(dz)));
        // Equal end columns would make len zero below, so nothing is laid.
        if (steps <= 0) return;
        double len = Math.sqrt(dx * dx + dz * dz);
        // A unit vector at right angles to the run. A run along +x (dx 30, dz 0) gives px 0, pz 1,
        // so the width spreads along z.
        double px = -dz / len, pz = dx / len; // perpendicular, for width

        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // s runs to steps inclusive, so both end columns are covered.
        for (int s = 0; s <= steps; s++) {
            double t = (double) s / steps;
            double cx = from.m_123341_() + dx * t;
            double cz = from.m_123343_() + dz * t;
            // The distance is the larger axis offset, matching a square hall. With skip 7, every
            // point within 7 blocks on both axes of from is left out.
            if (skip > 0 && Math.max(Math.abs(cx - from.m_123341_()), Math.abs(cz - from.m_123343_())) <= skip) continue;
            for (int w = -half; w <= half; w++) {
                int bx = (int) Math.round(cx + px * w);
                int bz = (int) Math.round(cz + pz * w);
                p.m_122178_(bx, surfaceY, bz);
                BlockState at = level.m_8055_(p);
                if (at.m_60795_()) {
                    level.m_7731_(p, DECK, 3);
                    if (half > 0 && Math.abs(w) == half) {   // rail at each edge
                        p.m_122178_(bx, surfaceY + 1, bz);
                        // A rail only goes where the block above the deck is air.
                        if (level.m_8055_(p).m_60795_()) level.m_7731_(p, RAIL, 3);
                    }
                } else if (isGround(at)) {
                    level.m_7731_(p, PATH, 3);
                }
            }
        }
    }

    private static boolean isGround(BlockState st) {
        return st.m_60713_(Blocks.f_50440_) || st.m_60713_(Blocks.f_50493_) || st.m_60713_(Blocks.f_50546_);
    }

    /**
     * Stamp the configured hangar structure beside the hall at {@code center}.
     *
     * @return the hangar's anchor position, or null when none is configured or it could not be placed
     */
    private static BlockPos placeHangar(ServerLevel level, BlockPos center) {
        String key = VRConfig.COMMON.SKY_HANGAR_STRUCTURE.get();
        if (key == null || key.isBlank()) return null;
        try {
            WorkerStructureProvider.Chosen chosen = WorkerStructureProvider.resolveKey(level, center, key.trim());
            if (chosen == null) {
                LOGGER.warn("[sky] sky.hangarStructure '{}' could not be resolved - this island gets no works crew", key);
                return null;
            }

            int w = chosen.nbt.m_128451_("width"), d = chosen.nbt.m_128451_("depth");
            // Keeps the structure clear of a 7-block hall by 4 blocks plus its own half-extent.
            // Example: 21 x 15 gives 7 + 10 + 4 = 21, so the anchor sits at (-21, 0, +21) from the
            // centre.
            int off = SkyHall.HALF + Math.max(w, d) / 2 + 4;       // clear of the hall
            BlockPos at = center.m_7918_(-off, 0, off);
            ListTag blocks = chosen.nbt.m_128437_("blocks", 10);
            BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
            // The footprint is centred on the anchor. Width 21 starts 10 blocks west of it.
            int ox = at.m_123341_() - w / 2, oz = at.m_123343_() - d / 2;
            for (int i = 0; i < blocks.size(); i++) {
                CompoundTag b = blocks.m_128728_(i);
                BlockState st;
                try {
                    st = NbtUtils.m_247651_(level.m_246945_(Registries.f_256747_), b.m_128469_("state"));
                } catch (Throwable t) { continue; }   // unreadable state: skip the block
                // Air entries are skipped, so stamping never clears what is already there.
                if (st == null || st.m_60795_()) continue;
                p.m_122178_(ox + b.m_128451_("x"), at.m_123342_() + b.m_128451_("y"), oz + b.m_128451_("z"));
                if (level.m_151570_(p)) continue;
                level.m_7731_(p, st, 3);
            }
            LOGGER.info("[sky] built the sky hangar from {} at {}", key, at.m_123344_());
            // Returned even if no entry could be placed.
            return at.m_7949_();
        } catch (Throwable t) {
            LOGGER.warn("[sky] sky.hangarStructure '{}' failed to place ({})", key, t.toString());
            return null;
        }
    }

    /** Deterministic per centre, so the layout does not change between restarts. */
    private static long seedFor(BlockPos c) {
        return c.m_123341_() * 7919L + c.m_123343_() * 104729L + 31L;
    }

    /**
     * Patrol routes: centre out to every recorded island. Empty where nothing was laid out.
     */
    public static List<List<BlockPos>> patrolRoutes(BlockPos center) {
        List<List<BlockPos>> out = new ArrayList<>();
        for (Islet islet : isletsOf(center)) {
            if (islet == null || islet.pos == null) continue;
            // Every route has exactly two points, centre then island, in record order with the
            // hangar last.
            out.add(List.of(center, islet.pos));
        }
        return out;
    }
}
