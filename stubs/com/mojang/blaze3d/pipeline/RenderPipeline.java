// Stand-in for Blaze3D's RenderPipeline: here only a name that tells pipelines apart.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
