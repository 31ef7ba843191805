// Stand-in for Minecraft's Blocks: the ones the mod names.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block(false);
    public static final Block f_50142_ = new Block(false);
    public static final Block f_50257_ = new Block(false);
    public static final Block f_50446_ = new Block(false);
}
