/*
 * Finds mixin handlers the way each loader finds its mixin configs. It reads the loader's config
 * list, opens each config JSON, then reflects over the named classes for an @Inject whose first
 * target is the wanted method. The tests call those handlers directly with a
 * CallbackInfoReturnable and read what they set. The creature-probability check runs on all three
 * loaders. The spawn checks use the Fabric handlers against a level prepared by StartChecks.pools.
 */
package dev.miverix.mixin;

import static dev.miverix.StartChecks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.Manifest;
import java.util.regex.Pattern;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Mixins are not woven here: each handler named by a loader's mixin configs is run as its injected callback. */
class MixinHandlersTest {
    /** The mixin configs as each loader finds them: Fabric's mod json, the Forge manifest, NeoForge's toml. */
    static List<String> configs(String loader) throws Exception {
        // Fabric takes the "mixins" array of fabric.mod.json as strings. Forge splits the
        // manifest's MixinConfigs attribute on commas, and handler trims the parts. NeoForge
        // collects every quoted value of a config = entry in neoforge.mods.toml, in file order.
        Path dir = Path.of("src", loader, "resources");
        return switch (loader) {
            case "fabric" -> JsonParser.parseString(Files.readString(dir.resolve("fabric.mod.json"))).getAsJsonObject()
                    .getAsJsonArray("mixins").asList().stream().map(JsonElement::getAsString).toList();
            case "forge" -> {
                try (InputStream in = Files.newInputStream(dir.resolve("META-INF/MANIFEST.MF"))) {
                    yield List.of(new Manifest(in).getMainAttributes().getValue("MixinConfigs").split(","));
                }
            }
            default -> Pattern.compile("config\\s*=\\s*\"([^\"]*)\"")
                    .matcher(Files.readString(dir.resolve("META-INF/neoforge.mods.toml"))).results()
                    .map(m -> m.group(1)).toList();
        };
    }

    static Method handler(String loader, String target) throws Exception {
        for (String config : configs(loader)) {
            Path file = Path.of("src", loader, "resources", config.trim());
            // A config is looked up in the loader's own resources first, then in the shared
            // src/main/resources.
            JsonObject c = JsonParser.parseString(Files.readString(Files.exists(file) ? file
                    : Path.of("src/main/resources", config.trim()))).getAsJsonObject();
            for (JsonElement name : c.getAsJsonArray("mixins")) {
                // The class name is the config's package plus "." plus the mixin name. Across
                // configs in order, the first declared method whose @Inject lists target first is
                // returned. Only method()[0] is compared.
                for (Method m : Class.forName(c.get("package").getAsString() + "." + name.getAsString())
                        .getDeclaredMethods()) {
                    Inject inject = m.getAnnotation(Inject.class);
                    if (inject != null && inject.method()[0].equals(target)) {
                        // Handlers may be private, so access is opened before the tests invoke
                        // them.
                        m.setAccessible(true);
                        return m;
                    }
                }
            }
        }
        // An AssertionError fails the test with the loader and target named.
        throw new AssertionError("no handler for " + target + " in the mixin configs of " + loader);
    }

    @Test
    void creatureProbabilityIsRaisedToTheFloorOnlyOnEveryLoader() throws Exception {
        for (String loader : List.of("fabric", "forge", "neoforge")) {
            Method h = handler(loader, "getCreatureProbability");
            // This handler is an instance method, so its mixin class is built through its
            // no-argument constructor.
            Object mixin = h.getDeclaringClass().getDeclaredConstructor().newInstance();
            // Each pair is {vanilla value, expected result}. 0.1 must come back as 0.53, and 0.7
            // must come back unchanged.
            for (float[] c : new float[][] {{0.1f, 0.53f}, {0.7f, 0.7f}}) {
                // The callback is cancellable and starts with the vanilla value, which the handler
                // may replace through setReturnValue.
                CallbackInfoReturnable<Float> cir = new CallbackInfoReturnable<>("getCreatureProbability", true, (Float) c[0]);
                h.invoke(mixin, cir);
                assertEquals(c[1], cir.getReturnValue(), loader);
            }
        }
    }

    /** True when the handler set true, null when it left the call to vanilla. */
    static Boolean call(Method h, EntityType<?> t, ServerLevel l, BlockPos p) throws Exception {
        // The callback starts at false and not cancelled. Mixin's setReturnValue also cancels,
        // which is how a decision is told apart from doing nothing.
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>(h.getName(), true, (Boolean) false);
        // Both handlers are static. A six-parameter handler takes type, level, NATURAL reason,
        // position, the level's random and the callback. Otherwise it takes type, level, position
        // and callback.
        h.invoke(null, h.getParameterCount() == 6
                ? new Object[] {t, l, EntitySpawnReason.NATURAL, p, l.getRandom(), cir} : new Object[] {t, l, p, cir});
        return cir.isCancelled() ? cir.getReturnValue() : null;
    }

    @Test
    void spawnHandlersRelaxOnlyTheirTypesAndFluids(@TempDir Path world) throws Exception {
        Method rules = handler("fabric", "checkSpawnRules"), position = handler("fabric", "isSpawnPositionOk");
        ServerLevel l = new MinecraftServer(world, 1L).overworld();
        // The StartChecks positions used below are read from this level after pools(l) has run on
        // it.
        pools(l);
        for (EntityType<?> t : ANY_WATER) {
            // ANY_WATER types are forced true at FLOW and left to vanilla at DRY. SOURCE_ONLY
            // types are forced true only at SRC, never at FLOW or SRC_FLOW.
            assertEquals(true, call(rules, t, l, FLOW), t.toString());
            assertNull(call(rules, t, l, DRY), t.toString());
        }
        for (EntityType<?> t : SOURCE_ONLY) {
            assertEquals(true, call(rules, t, l, SRC), t.toString());
            assertNull(call(rules, t, l, FLOW), t.toString());
            assertNull(call(rules, t, l, SRC_FLOW), t.toString());
        }
        // The strider is accepted only at LAVA, and a zombie is never decided at SRC, FLOW or
        // LAVA.
        assertEquals(true, call(rules, EntityType.STRIDER, l, LAVA));
        assertNull(call(rules, EntityType.STRIDER, l, SRC));
        for (BlockPos p : new BlockPos[] {SRC, FLOW, LAVA}) assertNull(call(rules, EntityType.ZOMBIE, l, p));

        // The position check forces the turtle at FLOW and the strider at LAVA. It leaves the
        // turtle at DRY and the squid in water to vanilla.
        assertEquals(true, call(position, EntityType.TURTLE, l, FLOW));
        assertEquals(true, call(position, EntityType.STRIDER, l, LAVA));
        assertNull(call(position, EntityType.TURTLE, l, DRY));
        assertNull(call(position, EntityType.SQUID, l, FLOW));
    }
}
