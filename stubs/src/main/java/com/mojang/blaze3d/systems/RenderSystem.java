// Stand-in for Blaze3D's RenderSystem: keeps the render state it is given.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.vertex.VertexSorting;

import org.joml.Matrix4f;

public class RenderSystem {
    private static VertexSorting vertexSorting = VertexSorting.f_276450_;
    public static boolean blend;
    public static boolean depthTest = true;
    public static boolean depthMask = true;

    public static void setProjectionMatrix(Matrix4f projection, VertexSorting sorting) {
        vertexSorting = sorting;
    }

    public static VertexSorting getVertexSorting() {
        return vertexSorting;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    /**
     * Empty in this stub, while Blaze3D's version sets the standard source-alpha,
     * one-minus-source-alpha blend function.
     */
    public static void defaultBlendFunc() {
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void depthMask(boolean mask) {
        depthMask = mask;
    }
}
