// Stand-in for NeoForge's IModBusEvent: only what Echoes of Avalon calls.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
