/*
 * Holds the mod identifier and a single shared logger named after it.
 */
package dev.miverix;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MiverixCommon {

    public static final String MODID = "miverix";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    private MiverixCommon() {}
}
