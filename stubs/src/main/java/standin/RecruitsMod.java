// Stand-in for the recruits mod, which no registry serves: it registers the faction anchor block,
// recruits:recruit_block, as a plain block.
package standin;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("recruits")
public class RecruitsMod {
    public RecruitsMod() {
        DeferredRegister<Block> blocks = DeferredRegister.create(ForgeRegistries.BLOCKS, "recruits");
        blocks.register("recruit_block", () -> new Block(BlockBehaviour.Properties.m_284310_()));
        blocks.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
