// Stand-in for Citizens' Trait: an empty type, so TraitFactory compiles.
package net.citizensnpcs.api.trait;

public abstract class Trait {
}
