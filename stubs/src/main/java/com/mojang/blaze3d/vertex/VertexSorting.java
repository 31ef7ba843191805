// Stand-in for Blaze3D's VertexSorting: orthographic (GUI) or by distance (world).
package com.mojang.blaze3d.vertex;

public final class VertexSorting {
    public static final VertexSorting f_276633_ = new VertexSorting();
    public static final VertexSorting f_276450_ = new VertexSorting();
}
