package net.citizensnpcs.api.trait;

import net.citizensnpcs.api.npc.NPC;

/**
 * Manages the registration of {@link Trait}s.
 *
 * To factory traits, they must be registered with {@link #registerTrait(TraitInfo)}.
 */
public interface TraitFactory {

    /**
     * Adds all default traits to the specified {@link NPC}.
     *
     * @param npc
     *            the {@link NPC} to add traits to
     */
    public void addDefaultTraits(NPC npc);

    /**
     * Remove a trait from the registry
     *
     * @param info
     *            the TraitInfo for this trait
     */
    public void deregisterTrait(TraitInfo info);

    /**
     * Retrieves an instance of a Trait based on type.
     *
     * @param trait
     *            the class of the trait
     * @return a generic implementation of the Trait
     */
    public <T extends Trait> T getTrait(Class<T> trait);

    /**
     * Retrieves a trait based on its name.
     *
     * @param trait
     *            the name of the trait
     * @return a generic implementation of the Trait
     */
    public <T extends Trait> T getTrait(String trait);

    /**
     * Retrieves the class of a trait based on its name.
     *
     * @param name
     *            the name of the trait
     * @return Class
     */
    public Class<? extends Trait> getTraitClass(String name);

    /**
     * Returns if the trait is internal/built-in or not.
     *
     * @param trait
     *            trait
     * @return If the trait is internal
     */
    public boolean isInternalTrait(Trait trait);

    /**
     * Registers a subclass of {@link Trait} with the TraitFactory.
     *
     * @param info
     *            the TraitInfo for this trait
     */
    public void registerTrait(TraitInfo info);
}
