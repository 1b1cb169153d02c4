// Stand-in for Minecraft 1.16.5 (not the real game): the list of a block's states.
package net.minecraft.state;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class StateContainer<O, S> {
    /** The block (or other object) these states belong to. */
    final O owner;
    private final ImmutableList<S> states;

    public StateContainer(O owner, List<S> states) {
        this.owner = owner;
        this.states = ImmutableList.copyOf(states);
    }

    /** All valid states of the owner. */
    public ImmutableList<S> func_177619_a() {
        return states;
    }
}
