// Stand-in for Minecraft's SubmitNodeCollector: only what Echoes of Avalon calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public class SubmitNodeCollector {
    private final List<Node> nodes = new ArrayList<>();

    /**
     * Records the kind, subject and a copy of the pose, and draws nothing.
     */
    public void submit(String kind, Object subject, PoseStack poseStack) { nodes.add(new Node(kind, subject, new Matrix4f(poseStack.last().pose()))); }

    public List<Node> nodes() { return nodes; }

    public record Node(String kind, Object subject, Matrix4f pose) {}
}
