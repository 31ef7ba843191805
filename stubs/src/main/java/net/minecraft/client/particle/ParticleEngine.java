// Stand-in for Minecraft's ParticleEngine: keeps the particles created.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;

public class ParticleEngine {
    public final List<Particle> particles = new ArrayList<>();

    /**
     * Skips any provider lookup, so every type gets a plain particle.
     */
    public Particle m_107370_(ParticleOptions type, double x, double y, double z, double xd, double yd, double zd) {
        Particle particle = new Particle(type, x, y, z, xd, yd, zd);
        particles.add(particle);
        return particle;
    }
}
