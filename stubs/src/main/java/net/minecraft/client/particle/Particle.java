// Stand-in for Minecraft's Particle: position, speed and lifetime.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public class Particle {
    public final ParticleOptions type;
    public final double x, y, z;
    public double xd, yd, zd;
    public int lifetime;

    public Particle(ParticleOptions type, double x, double y, double z, double xd, double yd, double zd) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
        // Keeps the given speed exactly; Minecraft's particle constructor adds random jitter to
        // it.
        m_172260_(xd, yd, zd);
    }

    public void m_172260_(double xd, double yd, double zd) {
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public void m_107257_(int lifetime) {
        this.lifetime = lifetime;
    }
}
