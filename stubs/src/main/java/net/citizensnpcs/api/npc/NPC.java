// Stand-in for Citizens' NPC: only its name is read.
package net.citizensnpcs.api.npc;

public interface NPC {
    String getName();
}
