// Stand-in for Minecraft's ParticleStatus option.
package net.minecraft.client;

public enum ParticleStatus { ALL, DECREASED, MINIMAL }
