// Stand-in for The ARG Container's extra condition on the skyfire feature: a one-in-four chance per placement.
package net.mcreator.minecraftalphaargmod.procedures;

public class SkyfireFeatureAdditionalGenerationConditionProcedure {
    public static boolean execute() {
        return Math.random() < 0.25;
    }
}
