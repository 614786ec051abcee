package dev.miverix.platform;

import java.util.ServiceLoader;

/**
 * Lädt die Plattform-Helfer des laufenden Loaders.
 */
public final class Services {
    /**
     * Each loader's jar names its helper in META-INF/services, so exactly one is found at run time.
     */
    public static final PlatformHelper PLATFORM = ServiceLoader.load(PlatformHelper.class).findFirst()
            .orElseThrow(() -> new IllegalStateException("Kein PlatformHelper gefunden."));

    private Services() {}
}
