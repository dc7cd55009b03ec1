// Stand-in for Citizens' TraitInfo: an empty type, so TraitFactory compiles.
package net.citizensnpcs.api.trait;

public class TraitInfo {
}
