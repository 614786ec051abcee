package dev.miverix.worldgen;

/**
 * Gemeinsame Feature-Instanzen, die von den Loader-spezifischen
 * Registrierungen verwendet werden.
 */
public final class CommonFeatures {
    /**
     * One instance for all loaders; the registry supplier hands back this same object.
     */
    public static final PlanetoidFeature PLANETOID = new PlanetoidFeature();

    private CommonFeatures() {
    }
}
