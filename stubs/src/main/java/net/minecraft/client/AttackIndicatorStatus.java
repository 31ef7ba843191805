// Stand-in for Minecraft's AttackIndicatorStatus option.
package net.minecraft.client;

public enum AttackIndicatorStatus { OFF, CROSSHAIR, HOTBAR }
