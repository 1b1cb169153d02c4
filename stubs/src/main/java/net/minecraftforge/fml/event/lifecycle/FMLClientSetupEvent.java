// Stand-in for Forge 1.16.5 (not the real loader): the client setup stage of loading.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
}
