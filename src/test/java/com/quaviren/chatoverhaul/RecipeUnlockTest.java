package com.quaviren.chatoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.standin.Host;

import org.junit.jupiter.api.Test;

/**
 * Checks that a player who logs in knows every recipe held by the server's recipe manager, here
 * two anonymous recipes.
 */
class RecipeUnlockTest {
    @Test
    void loggingInGivesEveryRecipeTheServerKnows() {
        TestGame.boot();
        Recipe<?> bread = new Recipe<>() {}, torch = new Recipe<>() {};
        Host.server.m_129894_().recipes.addAll(List.of(bread, torch));
        // Compared as a Set, so order does not matter, but an extra or missing recipe fails.
        assertEquals(Set.of(bread, torch), Host.joinPlayer().knownRecipes);
    }
}
