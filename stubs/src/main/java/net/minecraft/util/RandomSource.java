// Stand-in for the host (Minecraft): a seeded random generator.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int m_188503_(int bound);

    static RandomSource m_216335_(long seed) { return new Random(seed)::nextInt; }
}
