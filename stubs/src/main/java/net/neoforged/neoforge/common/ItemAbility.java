// Stand-in for NeoForge's ItemAbility: only what Echoes of Avalon calls.
package net.neoforged.neoforge.common;

public record ItemAbility(String name) {
}
