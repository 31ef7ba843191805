// Stand-in for Minecraft's ParticleTypes: the two the mod spawns.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("falling_obsidian_tear");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("falling_dripstone_lava");
}
