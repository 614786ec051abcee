/*
 * Builds a village of floating islands around a center position, connected by railed wooden
 * bridges. build works in two passes. First it grows a graph: it picks a junction with an unused
 * horizontal direction, places a candidate node farther out along it, and checks the candidate
 * against separation and path rules. This repeats until the house, well and crop-field quotas are
 * met, no junction has a free direction, or 800 iterations pass. Then it loads the covered chunks,
 * places every bridge, every island and broken stubs on unconnected junction sides, and spawns a
 * villager per house, an iron golem and cats. Each node's used-direction set is the state shared
 * by both passes.
 */
package dev.miverix;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Dorf aus schwebenden Inseln (Häuser, Brunnen, Beetfelder), verbunden über Kreuzungsplattformen
 * und Stege. Der Boden jedes Knotens liegt bei y-3 relativ zu seinem Zentrum.
 */
public final class Village {
  /**
   * Template ids resolved through the level's structure manager. A missing house template skips
   * the whole house, including its villager. A missing well or field template only logs a warning,
   * and the surrounding island is still built.
   */
  private static final Identifier HOUSE_ID =
      Identifier.fromNamespaceAndPath("miverix", "asteroid_house");
  private static final Identifier WELL_ID =
      Identifier.fromNamespaceAndPath("miverix", "wells");
  private static final Identifier BEET_ID =
      Identifier.fromNamespaceAndPath("miverix", "beet");
  // --- Geometrie ---
  private static final int FLOOR_DY     = -3;  // Deckhöhe relativ zum Knotenzentrum
  private static final int HOUSE_PIVOT  = 7;   // Pivot = Mitte der 15er-Vorlage
  /**
   * The origin is placed at deck minus this value, so template layer 4 lands exactly on the deck
   * height.
   */
  private static final int HOUSE_FLOOR_LOCAL = 4; // Boden-y in Vorlagen-Koordinaten
  private static final int PLAT         = 2;   // halbe Kantenlänge der 5x5-Plattform bzw. des Brunnenplatzes
  /**
   * This is also the well node's inset, so bridges end at the rim of the 5-block disc.
   */
  private static final int WELL_ISLAND_R = PLAT + 3;
  /**
   * Field nodes use inset 7 rather than this radius, so their bridges end one block inside the
   * grass disc.
   */
  private static final int BEET_ISLAND_R = 8;

  private static final int JUNCTION_INSET = 3;    // Stegabstand vom Kreuzungszentrum
  private static final int HOUSE_INSET   = 6;      // Stegabstand vom Hauszentrum (Tür-Vorplatz)
  /**
   * The first attempt lands 19..26 blocks out, and each retry adds 6, so the farthest possible try
   * is 19+7+18 = 44.
   */
  private static final int MIN_DIST      = 19;    // Mindestentfernung zum neuen Knoten entlang der Richtung
  private static final int DIST_RANGE    = 8;
  /**
   * The check compares squared horizontal distance against 324 and ignores height. Because
   * MIN_DIST is larger, the parent junction itself never counts as an overlap.
   */
  private static final int MIN_SEP       = 18;    // Luftlinien-Mindestabstand zwischen Inseln
  private static final Direction[] HORIZ =
      {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

  private Village() {}

  /** Beruf mit Arbeitsplatz-Block, Akzentblock und möglichem Kisteninhalt. */
  private record Prof(ResourceKey<VillagerProfession> key, Block job, Block accent,
      Item[] loot) {}

  /**
   * Thirteen professions, shuffled per village. At most 8 houses can be placed, so profIdx stays
   * inside the list. The weaponsmith's job block is the template's grindstone placeholder itself,
   * so that house keeps it unchanged.
   */
  private static final Prof[] PROFS = {
      new Prof(VillagerProfession.WEAPONSMITH, Blocks.GRINDSTONE, Blocks.ANVIL,
          new Item[]{Items.IRON_INGOT, Items.COAL, Items.FLINT, Items.IRON_SWORD}),
      new Prof(VillagerProfession.FARMER, Blocks.COMPOSTER, Blocks.HAY_BLOCK,
          new Item[]{Items.WHEAT, Items.CARROT, Items.POTATO, Items.BREAD, Items.WHEAT_SEEDS}),
      new Prof(VillagerProfession.LIBRARIAN, Blocks.LECTERN, Blocks.BOOKSHELF,
          new Item[]{Items.BOOK, Items.PAPER, Items.INK_SAC}),
      new Prof(VillagerProfession.CLERIC, Blocks.BREWING_STAND, Blocks.GLOWSTONE,
          new Item[]{Items.REDSTONE, Items.GLOWSTONE_DUST, Items.GLASS_BOTTLE, Items.ROTTEN_FLESH}),
      new Prof(VillagerProfession.ARMORER, Blocks.BLAST_FURNACE, Blocks.IRON_BLOCK,
          new Item[]{Items.IRON_INGOT, Items.COAL, Items.IRON_HELMET}),
      new Prof(VillagerProfession.TOOLSMITH, Blocks.SMITHING_TABLE, Blocks.IRON_BLOCK,
          new Item[]{Items.IRON_INGOT, Items.COAL, Items.IRON_PICKAXE, Items.STICK}),
      new Prof(VillagerProfession.BUTCHER, Blocks.SMOKER, Blocks.HAY_BLOCK,
          new Item[]{Items.PORKCHOP, Items.BEEF, Items.COAL, Items.COOKED_BEEF}),
      new Prof(VillagerProfession.CARTOGRAPHER, Blocks.CARTOGRAPHY_TABLE, Blocks.BOOKSHELF,
          new Item[]{Items.PAPER, Items.MAP, Items.COMPASS}),
      new Prof(VillagerProfession.FISHERMAN, Blocks.BARREL, Blocks.PRISMARINE,
          new Item[]{Items.COD, Items.SALMON, Items.STRING}),
      new Prof(VillagerProfession.FLETCHER, Blocks.FLETCHING_TABLE, Blocks.TARGET,
          new Item[]{Items.ARROW, Items.FEATHER, Items.FLINT, Items.STICK}),
      new Prof(VillagerProfession.LEATHERWORKER, Blocks.CAULDRON, Blocks.HAY_BLOCK,
          new Item[]{Items.LEATHER, Items.WATER_BUCKET, Items.RABBIT_HIDE}),
      new Prof(VillagerProfession.MASON, Blocks.STONECUTTER, Blocks.STONE_BRICKS,
          new Item[]{Items.STONE, Items.STONE_BRICKS, Items.CLAY_BALL}),
      new Prof(VillagerProfession.SHEPHERD, Blocks.LOOM, Blocks.WHITE_WOOL,
          new Item[]{Items.WHITE_WOOL, Items.SHEARS, Items.STRING})
  };
  /** Kisteninhalt für Bewohner ohne Beruf. */
  private static final Item[] FOOD = {Items.BREAD, Items.APPLE, Items.CARROT, Items.POTATO,
      Items.COOKED_BEEF, Items.COOKIE};

  /** Mögliche Feldfrüchte eines Beetfelds (ein Typ pro Feld, abhängig von der Position). */
  private static final Block[] CROPS =
      {Blocks.WHEAT, Blocks.CARROTS, Blocks.POTATOES, Blocks.BEETROOTS};

  /**
   * The kind selects the builder in buildNode, where JUNCTION falls into the default platform
   * case.
   */
  private static final int JUNCTION = 0, HOUSE = 1, WELL = 2, BEET = 3;

  /** Ein Knoten des Dorfs: Kreuzung, Haus, Brunnen oder Beetfeld. */
  private static final class Node {
    /**
     * Center of the node; its deck lies at y+FLOOR_DY and the villager, golem and cats stand one
     * above that.
     */
    final BlockPos c;
    /**
     * inset is how far from the center along a direction a bridge starts or ends.
     */
    final int kind, inset;
    /**
     * Set only for houses; null for every other kind.
     */
    final Prof prof;
    /**
     * Set only for houses, to the side facing the arriving bridge; it chooses the template
     * rotation and the forecourt side.
     */
    Direction door;
    /**
     * For junctions this holds every direction tried or connected. For other nodes it holds only
     * the arrival side. Only junction sets are read when growing.
     */
    final EnumSet<Direction> used = EnumSet.noneOf(Direction.class);

    Node(BlockPos c, int kind, int inset, Prof prof) {
      this.c = c;
      this.kind = kind;
      this.inset = inset;
      this.prof = prof;
    }
  }

  /** Verbindung von einer Insel zur nächsten in genau eine Himmelsrichtung. */
  private record Edge(Node a, Direction dir, Node b) {}

  /**
   * Baut ein Dorf um {@code center}: von Kreuzungen aus wachsen in freie Himmelsrichtungen neue
   * Knoten (Haus, Brunnen, Beetfeld oder weitere Kreuzung), verbunden durch Stege.
   */
  public static void build(ServerLevel level, BlockPos center, RandomSource rng) {
    // nodes drives overlap checks and building, junctions are the only growth points, and edges
    // become bridges.
    List<Node> nodes = new ArrayList<>();
    List<Node> junctions = new ArrayList<>();
    List<Edge> edges = new ArrayList<>();

    // The root uses the village center as its own center, so its deck sits 3 blocks below center.
    Node root = new Node(center, JUNCTION, JUNCTION_INSET, null);
    nodes.add(root);
    junctions.add(root);

    // Haus-Jobs in zufälliger Reihenfolge verteilen.
    List<Prof> profPool = new ArrayList<>(List.of(PROFS));
    // Fisher–Yates shuffle driven by rng, so the same random source yields the same profession
    // order.
    for (int i = profPool.size() - 1; i > 0; i--) {
      int j = rng.nextInt(i + 1);
      Prof t = profPool.get(i);
      profPool.set(i, profPool.get(j));
      profPool.set(j, t);
    }

    // Anzahl der Dorfteile.
    int houseTarget = 5 + rng.nextInt(4);
    // houseTarget is 5..8, one well, and 2..3 crop fields; guard bounds the loop even if quotas
    // cannot be reached.
    int housesLeft = houseTarget;
    int wellsLeft = 1;
    int beetsLeft = 2 + rng.nextInt(2);
    int profIdx = 0;
    Node wellNode = null;
    int guard = 0;

    while ((housesLeft > 0 || wellsLeft > 0 || beetsLeft > 0)
        && guard++ < 800) {
      // Null means every junction has used all four directions; the loop ends and remaining quotas
      // stay unmet.
      Node j = pickJunction(junctions, rng);
      if (j == null) break;
      // pickJunction only returns junctions with a free direction, so this cannot be null here.
      Direction dir = randomFreeDir(j, rng);
      if (dir == null) continue;

      BlockPos cand = null;
      // Bis zu vier Versuche, jeder rückt das Ziel weiter hinaus.
      for (int attempt = 0; attempt < 4; attempt++) {
        // Example: rng gives 3 on attempt 2, so dist = 19+3+12 = 34 blocks along dir.
        int dist = MIN_DIST + rng.nextInt(DIST_RANGE) + attempt * 6;
        // nextInt(5) gives 0..4, so dy is one of -6, -3, 0, 3, 6.
        int dy = (rng.nextInt(5) - 2) * 3; // ±6 Blöcke in 3er-Schritten
        // Height is clamped to within 21 blocks of the village center; x and z are unbounded and
        // only limited by distance per step.
        BlockPos pos = new BlockPos(j.c.getX() + dir.getStepX() * dist,
            clamp(j.c.getY() + dy, center.getY() - 21, center.getY() + 21),
            j.c.getZ() + dir.getStepZ() * dist);
        // A too-close candidate skips to the next, farther attempt rather than ending the search.
        if (overlaps(pos, nodes)) continue;
        if (pathClear(j.c, pos, j, nodes, edges)) { cand = pos; break; }
      }

      // Marking the direction even on failure guarantees that each junction runs out of directions
      // after at most four visits. Without it, a blocked junction could be picked again until
      // guard ran out.
      j.used.add(dir); // Richtung gilt als verbraucht, auch ohne gefundenen Platz
      if (cand == null) continue;

      // Reichen die freien Richtungen nicht mehr für alle ausstehenden Teile, wird eine Kreuzung gebaut.
      boolean needJunction = totalFreeDirs(junctions) < housesLeft + wellsLeft + beetsLeft;

      // One draw serves all branches. While the well is pending, a field needs r in [0.14, 0.24);
      // after that it needs r below 0.24. Wells and fields both wait until at least two houses
      // exist.
      double r = rng.nextDouble();
      Node node;
      // Example: with houseTarget 6, wells and fields become possible once housesLeft drops to 4.
      if (wellsLeft > 0
          && housesLeft <= houseTarget - 2
          && !needJunction && r < 0.14) {
        node = new Node(cand, WELL, WELL_ISLAND_R, null);
        wellsLeft--;
        wellNode = node;
      } else if (beetsLeft > 0
          && housesLeft <= houseTarget - 2
          && !needJunction && r < 0.24) {
        node = new Node(cand, BEET, 7, null);
        beetsLeft--;
      } else if (needJunction || (housesLeft > 1 && r < 0.30)) {
        node = new Node(cand, JUNCTION, JUNCTION_INSET, null);
        junctions.add(node);
      } else if (housesLeft > 0) {
        node = new Node(cand, HOUSE, HOUSE_INSET, profPool.get(profIdx++));
        node.door = dir.getOpposite(); // Tür zeigt zum ankommenden Steg
        housesLeft--;
      } else if (wellsLeft > 0) {
        node = new Node(cand, WELL, WELL_ISLAND_R, null);
        wellsLeft--;
        wellNode = node;
      } else {
        node = new Node(cand, BEET, 7, null);
        beetsLeft--;
      }
      // Marking the arrival side stops a new junction from growing straight back toward its
      // parent.
      node.used.add(dir.getOpposite());
      nodes.add(node);
      edges.add(new Edge(j, dir, node));
    }

    // Runs after the graph is final, so the chunk range covers every node.
    forceLoad(level, nodes);
    // Erst alle Stege, dann die Inseln.
    for (Edge e : edges) buildEdge(level, e);
    // Islands come after bridges, so templates and platforms overwrite bridge ends reaching into
    // their footprint. A house spans ±7 while its bridge ends 6 out. setIfAir on field islands
    // keeps bridge blocks instead.
    for (Node n : nodes) buildNode(level, n, rng);

    // Tatsächlich verbundene Richtungen je Knoten.
    Map<Node, EnumSet<Direction>> realDirs = new HashMap<>();
    // This is recomputed from edges because used also contains directions whose placement failed.
    for (Node n : nodes) realDirs.put(n, EnumSet.noneOf(Direction.class));
    for (Edge e : edges) {
      realDirs.get(e.a()).add(e.dir());
      realDirs.get(e.b()).add(e.dir().getOpposite());
    }
    // An offenen Seiten von Kreuzungen abgebrochene Stege setzen.
    for (Node n : nodes) {
      // Only junctions get stubs; houses, wells and fields show no bridge on unconnected sides.
      if (n.kind != JUNCTION) continue;
      for (Direction dir : HORIZ) {
        // Every side without a real edge gets a stub, including sides that were never tried.
        if (!realDirs.get(n).contains(dir)) buildBrokenBridge(level, n, dir, rng);
      }
    }

    // Eisengolem am Brunnen (sonst an der Startkreuzung), Katzen in zufälligen Häusern.
    BlockPos g = wellNode != null ? wellNode.c : root.c;
    // x+3 is one block past the 5x5 well square, onto the cobblestone ring; without a well it is
    // the root's east side.
    spawnIronGolem(level, g.getX() + 3.5, g.getY() + FLOOR_DY + 1, g.getZ() + 0.5);
    List<Node> catHouses = new ArrayList<>();
    for (Node n : nodes) if (n.kind == HOUSE) catHouses.add(n);
    // Two or three cats, but never more than there are houses.
    int cats = Math.min(2 + rng.nextInt(2), catHouses.size());
    for (int i = 0; i < cats; i++) {
      // Removing the chosen house keeps each cat in a different house.
      Node h = catHouses.remove(rng.nextInt(catHouses.size()));
      spawnCat(level, h.c.getX() + 0.5, h.c.getY() + FLOOR_DY + 1, h.c.getZ() + 0.5);
    }
  }

  // Alle Chunks im Dorfbereich (plus Rand) laden, bevor gebaut wird.
  private static void forceLoad(ServerLevel level, List<Node> nodes) {
    // nodes always holds at least the root, so these bounds are always replaced by real
    // coordinates.
    int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
    int minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
    for (Node n : nodes) {
      minX = Math.min(minX, n.c.getX());
      maxX = Math.max(maxX, n.c.getX());
      minZ = Math.min(minZ, n.c.getZ());
      maxZ = Math.max(maxZ, n.c.getZ());
    }
    // A margin of 11 covers house templates (±7) and field discs (±8) around their centers.
    int margin = JUNCTION_INSET + 8;
    // The shift floors toward negative infinity, so negative coordinates map correctly: x = -16
    // gives chunk -1, and x = -17 gives -2.
    int cx0 = (minX - margin) >> 4, cx1 = (maxX + margin) >> 4;
    int cz0 = (minZ - margin) >> 4, cz1 = (maxZ + margin) >> 4;
    for (int cx = cx0; cx <= cx1; cx++) {
      for (int cz = cz0; cz <= cz1; cz++) {
        // Requesting each chunk loads it into the level before any block is set across the village
        // area.
        level.getChunk(cx, cz);
      }
    }
  }

  /**
   * Uniform choice among junctions that still have at least one unused direction.
   */
  private static Node pickJunction(List<Node> junctions, RandomSource rng) {
    List<Node> free = new ArrayList<>();
    for (Node n : junctions) {
      if (hasFreeDir(n)) free.add(n);
    }
    return free.isEmpty() ? null : free.get(rng.nextInt(free.size()));
  }

  /**
   * Uniform choice among the node's unused horizontal directions; null only when all four are
   * used.
   */
  private static Direction randomFreeDir(Node n, RandomSource rng) {
    List<Direction> free = new ArrayList<>();
    for (Direction d : HORIZ) {
      if (!n.used.contains(d)) free.add(d);
    }
    return free.isEmpty() ? null : free.get(rng.nextInt(free.size()));
  }

  private static boolean hasFreeDir(Node n) {
    for (Direction d : HORIZ) {
      if (!n.used.contains(d)) return true;
    }
    return false;
  }

  /** Anzahl der noch freien Richtungen aller Kreuzungen. */
  private static int totalFreeDirs(List<Node> junctions) {
    int c = 0;
    for (Node n : junctions) for (Direction d : HORIZ) if (!n.used.contains(d)) c++;
    return c;
  }

  private static boolean overlaps(BlockPos c, List<Node> nodes) {
    // A strict comparison, so centers exactly 18 blocks apart are allowed.
    int minSq = MIN_SEP * MIN_SEP;
    for (Node n : nodes) {
      int dx = n.c.getX() - c.getX(), dz = n.c.getZ() - c.getZ();
      if (dx * dx + dz * dz < minSq) return true;
    }
    return false;
  }

  /** Neuer Steg darf keine fremde Insel streifen, der Kandidat nicht zu nah an bestehenden Stegen liegen. */
  private static boolean pathClear(BlockPos a, BlockPos cand, Node from, List<Node> nodes, List<Edge> edges) {
    // The parent is skipped because the new bridge starts at its center.
    for (Node n : nodes) {
      if (n == from) continue;
      // Clearance is inset plus 4: 7 for junctions, 10 for houses, 9 for wells, 11 for fields.
      double clr = n.inset + 4;
      if (segDistSq(a.getX(), a.getZ(), cand.getX(), cand.getZ(),
          n.c.getX(), n.c.getZ()) < clr * clr) return false;
    }
    // The candidate center must stay at least 10 blocks from every existing center-to-center
    // bridge line.
    double clrCand = 10.0;
    for (Edge e : edges) {
      if (segDistSq(e.a().c.getX(), e.a().c.getZ(), e.b().c.getX(), e.b().c.getZ(),
          cand.getX(), cand.getZ()) < clrCand * clrCand) return false;
      // Bridges run along x or z, so the new one crosses an older one where their extents overlap
      // on both axes; bridges from the parent meet it only at its centre.
      if (e.a() != from && e.b() != from
          && Math.min(a.getX(), cand.getX()) <= Math.max(e.a().c.getX(), e.b().c.getX())
          && Math.max(a.getX(), cand.getX()) >= Math.min(e.a().c.getX(), e.b().c.getX())
          && Math.min(a.getZ(), cand.getZ()) <= Math.max(e.a().c.getZ(), e.b().c.getZ())
          && Math.max(a.getZ(), cand.getZ()) >= Math.min(e.a().c.getZ(), e.b().c.getZ())) return false;
    }
    return true;
  }

  // Hilfsfunktion für pathClear: quadrierte Distanz vom Punkt (px,pz) zur Strecke a-b.
  private static double segDistSq(int ax, int az, int bx, int bz, int px, int pz) {
    double dx = bx - ax, dz = bz - az;
    double len2 = dx * dx + dz * dz;
    // A zero-length segment yields t = 0, giving the distance to point a.
    double t = len2 == 0 ? 0 : ((px - ax) * dx + (pz - az) * dz) / len2;
    // Clamping turns line distance into segment distance. Example: a (0,0), b (10,0), p (15,3)
    // gives t 1.5, clamped to 1, so the result is 25+9 = 34.
    t = Math.max(0, Math.min(1, t));
    double cx = ax + t * dx, cz = az + t * dz;
    double ex = px - cx, ez = pz - cz;
    return ex * ex + ez * ez;
  }

  // --- Darstellung ---

  private static void buildNode(ServerLevel level, Node n, RandomSource rng) {
    // JUNCTION is handled by the default branch.
    switch (n.kind) {
      case HOUSE -> buildStructureHouse(level, n, rng);
      case WELL -> buildWellIsland(level, n.c);
      case BEET -> buildBeetIsland(level, n.c, rng);
      default -> buildPlatform(level, n.c);
    }
  }

  private static void buildEdge(ServerLevel level, Edge e) {
    Direction dir = e.dir();
    // Only the offset along dir counts, because an edge's endpoints differ only on that axis
    // horizontally.
    int dist = Math.abs(dir.getStepX() * (e.b().c.getX() - e.a().c.getX())
        + dir.getStepZ() * (e.b().c.getZ() - e.a().c.getZ()));
    // Example: junction to house 25 apart gives 25-3-6 = 16, so the bridge runs from junction
    // offset 3 to house offset 19.
    int len = dist - e.a().inset - e.b().inset;
    // The bridge starts at the parent's deck and climbs or descends to the child's deck.
    buildBridge(level, e.a().c.getX() + dir.getStepX() * e.a().inset,
        e.a().c.getZ() + dir.getStepZ() * e.a().inset,
        e.a().c.getY() + FLOOR_DY, dir, len, e.b().c.getY() + FLOOR_DY);
  }

  private static void buildStructureHouse(ServerLevel level, Node n, RandomSource rng) {
    int deck = n.c.getY() + FLOOR_DY;
    // Returning early here also skips the forecourt, the villager and the chest.
    Optional<StructureTemplate> opt = level.getStructureManager().get(HOUSE_ID);
    if (opt.isEmpty()) {
      MiverixCommon.LOGGER.warn("Haus-Struktur {} nicht gefunden.", HOUSE_ID);
      return;
    }
    // Die Vorlage hat ihre Tür im Osten; die Drehung um den Pivot richtet sie zur Stegseite aus.
    Rotation rotation = switch (n.door) {
      case SOUTH -> Rotation.CLOCKWISE_90;
      case WEST -> Rotation.CLOCKWISE_180;
      case NORTH -> Rotation.COUNTERCLOCKWISE_90;
      default -> Rotation.NONE;
    };
    // The pivot is the template center, and the origin is center minus 7, so the template stays
    // centered on the node in every rotation.
    StructurePlaceSettings s = new StructurePlaceSettings()
        .setRotation(rotation).setRotationPivot(new BlockPos(HOUSE_PIVOT, 0, HOUSE_PIVOT));
    // Template y 0 sits 4 below the deck, so its floor layer lies on deck height.
    BlockPos origin = new BlockPos(n.c.getX() - HOUSE_PIVOT, deck - HOUSE_FLOOR_LOCAL, n.c.getZ() - HOUSE_PIVOT);
    opt.get().placeInWorld(level, origin, origin, s, level.getRandom(), Block.UPDATE_CLIENTS);

    // Vorplatz mit Geländer vor der Tür.
    Direction perpDoor = n.door.getClockWise();
    // The forecourt lies at HOUSE_INSET, where the incoming bridge ends. It mirrors the bridge
    // layout: a 3-wide walk plus rail planks and fences at ±2.
    int tx = n.c.getX() + n.door.getStepX() * HOUSE_INSET;
    int tz = n.c.getZ() + n.door.getStepZ() * HOUSE_INSET;
    for (int o = -1; o <= 1; o++) {
      setState(level, new BlockPos(tx + perpDoor.getStepX() * o, deck,
          tz + perpDoor.getStepZ() * o), Blocks.OAK_PLANKS.defaultBlockState());
    }
    for (int sgn = -1; sgn <= 1; sgn += 2) {
      int rx = tx + perpDoor.getStepX() * 2 * sgn, rz = tz + perpDoor.getStepZ() * 2 * sgn;
      setState(level, new BlockPos(rx, deck, rz), Blocks.OAK_PLANKS.defaultBlockState());
      setState(level, new BlockPos(rx, deck + 1, rz), Blocks.OAK_FENCE.defaultBlockState());
    }

    // Platzhalter der Vorlage ersetzen: Schleifstein -> Arbeitsplatz des Berufs (zur Hausmitte
    // ausgerichtet), Amboss -> Akzentblock; die Kiste wird für die Befüllung gemerkt.
    Prof prof = n.prof;
    BlockPos chestPos = null;
    // The scan box is ±8 horizontally, one wider than the 15-block template, and spans from the
    // template origin up to deck+11.
    for (int dx = -8; dx <= 8; dx++) for (int dy = -4; dy <= 11; dy++) for (int dz = -8; dz <= 8; dz++) {
      BlockPos p = new BlockPos(n.c.getX() + dx, deck + dy, n.c.getZ() + dz);
      BlockState st = level.getBlockState(p);
      // Job blocks with a horizontal facing are turned toward the house center; horizToward breaks
      // ties toward the x axis.
      if (st.is(Blocks.GRINDSTONE) && prof.job() != Blocks.GRINDSTONE) {
        BlockState js = prof.job().defaultBlockState();
        if (js.hasProperty(BlockStateProperties.HORIZONTAL_FACING))
          js = js.setValue(BlockStateProperties.HORIZONTAL_FACING, horizToward(n.c, p));
        setState(level, p, js);
      } else if (st.is(Blocks.ANVIL) && prof.accent() != Blocks.ANVIL) {
        setState(level, p, prof.accent() != null ? prof.accent().defaultBlockState() : Blocks.AIR.defaultBlockState());
      } else if (st.is(Blocks.CHEST)) {
        chestPos = p;
      }
    }
    // 75% der Bewohner haben bereits ihren Beruf.
    boolean employed = rng.nextFloat() < 0.75f;
    // The villager stands at the house center on the deck. An unemployed one keeps its default
    // profession and gets food instead of job items.
    spawnVillager(level, n.c.getX() + 0.5, deck + 1, n.c.getZ() + 0.5,
        employed ? prof.key() : null);
    // No chest in the scanned box means no loot.
    if (chestPos != null) fillChest(level, chestPos, employed ? prof.loot() : FOOD, rng);
  }

  private static void fillChest(ServerLevel level, BlockPos pos, Item[] pool, RandomSource rng) {
    // If no container block entity exists at the position, nothing is filled.
    if (!(level.getBlockEntity(pos) instanceof Container chest)) return;
    // Two or three stacks, each of 1..3 items drawn from the pool.
    int rolls = 2 + rng.nextInt(2);
    for (int i = 0; i < rolls; i++) {
      ItemStack stack = new ItemStack(pool[rng.nextInt(pool.length)], 1 + rng.nextInt(3));
      // Up to 8 random slot probes; if all hit occupied slots, that stack is dropped.
      for (int t = 0; t < 8; t++) { // freien Slot suchen
        int s = rng.nextInt(chest.getContainerSize());
        if (chest.getItem(s).isEmpty()) { chest.setItem(s, stack); break; }
      }
    }
  }

  /** Horizontale Blickrichtung von p zum Inselmittelpunkt (für Blöcke mit HORIZONTAL_FACING). */
  private static Direction horizToward(BlockPos center, BlockPos p) {
    int dx = center.getX() - p.getX(), dz = center.getZ() - p.getZ();
    // Example: center (0,0), p (3,-3) gives |dx| = |dz| = 3, so the tie picks the x axis and dx =
    // -3 gives WEST. A position equal to the center gives EAST.
    if (Math.abs(dx) >= Math.abs(dz)) return dx >= 0 ? Direction.EAST : Direction.WEST;
    return dz >= 0 ? Direction.SOUTH : Direction.NORTH;
  }

  /** 5x5-Holzplattform mit Laternenpfosten in den Ecken. */
  private static void buildPlatform(ServerLevel level, BlockPos pos) {
    int d = pos.getY() + FLOOR_DY;
    for (int dx = -PLAT; dx <= PLAT; dx++) {
      for (int dz = -PLAT; dz <= PLAT; dz++) {
        set(level, new BlockPos(pos.getX() + dx, d, pos.getZ() + dz),
            Blocks.OAK_PLANKS.defaultBlockState());
      }
    }
    // Steps of 4 visit only -2 and 2, giving one post at each of the four corners.
    for (int cx = -PLAT; cx <= PLAT; cx += PLAT * 2) {
      for (int cz = -PLAT; cz <= PLAT; cz += PLAT * 2) {
        lampPost(level, pos.getX() + cx, d, pos.getZ() + cz);
      }
    }
  }

  /**
   * Brunneninsel: runde Bruchsteinscheibe mit ausgesparter 5x5-Mitte, darunter nach unten
   * schmaler werdende Bruchsteinschichten; in die Mitte kommt die Brunnen-Vorlage.
   */
  private static void buildWellIsland(ServerLevel level, BlockPos center) {
    // Radius 5 disc on top; the 5x5 center stays open for the well template.
    int d = center.getY() + FLOOR_DY, r = WELL_ISLAND_R;
    // Oberseite aus Bruchstein, Brunnenplatz bleibt frei.
    for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
      if (dx * dx + dz * dz > r * r) continue;
      // The golem's spawn at center x+3 lands on the first ring block outside this square.
      if (Math.abs(dx) <= PLAT && Math.abs(dz) <= PLAT) continue; // Brunnenplatz frei
      set(level, new BlockPos(center.getX() + dx, d, center.getZ() + dz),
          Blocks.COBBLESTONE.defaultBlockState());
    }
    // Unterseite: pro Schicht ein Block kleinerer Radius.
    for (int layer = 1; layer <= 4; layer++) {
      // Underside layers shrink to radius 4, 3, 2, 1 going downward.
      int rad = r - layer;
      for (int dx = -rad; dx <= rad; dx++) for (int dz = -rad; dz <= rad; dz++) {
        if (dx * dx + dz * dz > rad * rad) continue;
        set(level, new BlockPos(center.getX() + dx, d - layer, center.getZ() + dz),
            Blocks.COBBLESTONE.defaultBlockState());
      }
    }
    Optional<StructureTemplate> opt = level.getStructureManager().get(WELL_ID);
    if (opt.isPresent()) {
      // Pivot (2,2) der Vorlage -> Zentrum des 5x5 Brunnenplatzes.
      BlockPos origin = new BlockPos(center.getX() - PLAT, d, center.getZ() - PLAT);
      // The origin is center minus 2 at deck height, so template cell (2,2) lands on the node
      // center.
      opt.get().placeInWorld(level, origin, origin, new StructurePlaceSettings(),
          level.getRandom(), Block.UPDATE_CLIENTS);
    } else {
      MiverixCommon.LOGGER.warn("Brunnen-Struktur {} nicht gefunden.", WELL_ID);
    }
  }

  /**
   * Beetfeld: Vorlage mit Karotten als Platzhalter, die durch eine einheitliche Feldfrucht ersetzt
   * werden; darum eine Insel mit Gras-Oberseite und Erd-Unterseite.
   */
  private static void buildBeetIsland(ServerLevel level, BlockPos center, RandomSource rng) {
    int d = center.getY() + FLOOR_DY, r = BEET_ISLAND_R;
    Optional<StructureTemplate> opt = level.getStructureManager().get(BEET_ID);
    if (opt.isPresent()) {
      // Origin is center minus 5 horizontally and deck minus 4 vertically, so template layer 4
      // lies at deck height.
      BlockPos origin = new BlockPos(center.getX() - 5, d - 4, center.getZ() - 5);
      opt.get().placeInWorld(level, origin, origin, new StructurePlaceSettings(),
          level.getRandom(), Block.UPDATE_CLIENTS);
    } else {
      MiverixCommon.LOGGER.warn("Beet-Struktur {} nicht gefunden.", BEET_ID);
    }
    // Feldfrucht deterministisch nach Position; Reifestufe zufällig im oberen Bereich.
    Block crop = CROPS[Math.floorMod(center.getX() * 7 + center.getZ() * 13, CROPS.length)];
    // The crop comes from floorMod(7x+13z, 4). Example: center (10,3) gives 109 mod 4 = 1, which
    // is CARROTS, and those placeholders are then reset with fresh ages.
    boolean beet = crop == Blocks.BEETROOTS;
    // Karotten-Platzhalter der Vorlage durch die gewählte Feldfrucht ersetzen.
    for (int dx = -6; dx <= 6; dx++) for (int dy = 0; dy <= 2; dy++) for (int dz = -6; dz <= 6; dz++) {
      BlockPos p = new BlockPos(center.getX() + dx, d + dy, center.getZ() + dz);
      if (!level.getBlockState(p).is(Blocks.CARROTS)) continue;
      // Beetroots use AGE_3 with ages 1..3; the others use AGE_7 with ages 5..7.
      int age = beet ? 1 + rng.nextInt(3) : 5 + rng.nextInt(3);
      setState(level, p, crop.defaultBlockState()
          .setValue(beet ? BlockStateProperties.AGE_3 : BlockStateProperties.AGE_7, age));
    }
    // Rand: grüne Oberseite, 4 Blöcke Unterseite.
    BlockState grass = Blocks.GRASS_BLOCK.defaultBlockState();
    BlockState dirt = Blocks.DIRT.defaultBlockState();
    // setIfAir keeps everything the template placed, so grass fills only the empty rim.
    for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
      if (dx * dx + dz * dz <= r * r)
        setIfAir(level, center.getX() + dx, d, center.getZ() + dz, grass);
    }
    for (int layer = 1; layer <= 4; layer++) {
      // Dirt layers have radius 6, 5, 4, 3, each one inside the grass disc above.
      int rad = r - 1 - layer;
      for (int dx = -rad; dx <= rad; dx++) for (int dz = -rad; dz <= rad; dz++) {
        if (dx * dx + dz * dz <= rad * rad)
          setIfAir(level, center.getX() + dx, d - layer, center.getZ() + dz, dirt);
      }
    }
  }

  private static void setIfAir(ServerLevel level, int x, int y, int z, BlockState state) {
    BlockPos p = new BlockPos(x, y, z);
    // Unlike set, an occupied position is left untouched.
    if (level.getBlockState(p).isAir()) level.setBlock(p, state, Block.UPDATE_ALL);
  }

  /** Laternenpfosten: zwei Zaunpfosten mit Laterne darauf. */
  private static void lampPost(ServerLevel level, int x, int d, int z) {
    set(level, new BlockPos(x, d + 1, z), Blocks.OAK_FENCE.defaultBlockState());
    set(level, new BlockPos(x, d + 2, z), Blocks.OAK_FENCE.defaultBlockState());
    set(level, new BlockPos(x, d + 3, z), Blocks.LANTERN.defaultBlockState());
  }

  /**
   * Steg mit Geländer von sDeck nach dDeck; Höhenunterschiede werden mit Treppenstufen
   * überbrückt, bei gleicher Höhe entsteht ein flacher Steg aus Halbplatten.
   */
  private static void buildBridge(ServerLevel level,
      int sx, int sz, int sDeck, Direction dir, int length, int dDeck) {
    // A non-positive length places nothing.
    if (length <= 0) return;
    Direction perp = dir.getClockWise();
    boolean flat = sDeck == dDeck;   // gleiche Höhe: flacher Steg ohne Stufen
    // surfS is the walking height one above the source deck; ds is the total climb.
    int surfS = sDeck + 1, ds = dDeck - sDeck;
    for (int k = 0; k <= length; k++) {
      int bx = sx + dir.getStepX() * k, bz = sz + dir.getStepZ() * k;
      // interpolierte Laufhöhe an Position k
      int s = surfS + (int) Math.round((double) ds * k / length);
      // Heights are rounded. Example: from deck 60 to 63 over length 12, k = 2 gives round(0.5) =
      // 1 and s = 62, while prev gives round(0.25) = 0 and 61. So a step happens at k = 2.
      int prev = k == 0 ? s : surfS + (int) Math.round((double) ds * (k - 1) / length);
      // Rail planks sit on the slab level when flat, otherwise on the tread level.
      int base = flat ? sDeck : s - 1;
      for (int o = -1; o <= 1; o++) {
        int wx = bx + perp.getStepX() * o, wz = bz + perp.getStepZ() * o;
        if (flat) {
          set(level, new BlockPos(wx, sDeck, wz), Blocks.OAK_SLAB.defaultBlockState());
          continue;
        }
        // k = 0 never gets a stair because prev equals s there.
        if (k != 0 && s != prev) { // Höhenwechsel: Treppenstufe
          // An upward stair sits at the tread level and faces dir, so walking along dir climbs it.
          if (s == prev + 1) {
            setState(level, new BlockPos(wx, s - 1, wz), Blocks.OAK_STAIRS.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, dir)); // aufwärts
          } else {
            // A downward stair sits at s, the previous segment's tread level, and faces back so
            // its high side meets that segment.
            setState(level, new BlockPos(wx, s, wz), Blocks.OAK_STAIRS.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, dir.getOpposite())); // abwärts
          }
        } else { // gleiche Höhe wie der vorige Abschnitt: Planke
          set(level, new BlockPos(wx, s - 1, wz), Blocks.OAK_PLANKS.defaultBlockState());
        }
      }
      // Neben Stufen wird das Geländer um einen Zaun erhöht.
      int sNext = k == length ? s : surfS + (int) Math.round((double) ds * (k + 1) / length);
      // The fence is raised when a step lies next to this segment: the previous one was higher, or
      // the next one climbs.
      boolean extra = !flat && (prev > s || sNext > s);
      for (int sgn = -1; sgn <= 1; sgn += 2) {
        int rx = bx + perp.getStepX() * 2 * sgn, rz = bz + perp.getStepZ() * 2 * sgn;
        set(level, new BlockPos(rx, base, rz), Blocks.OAK_PLANKS.defaultBlockState());   // Randplanke
        set(level, new BlockPos(rx, base + 1, rz), Blocks.OAK_FENCE.defaultBlockState()); // Geländer
        if (extra) set(level, new BlockPos(rx, base + 2, rz), Blocks.OAK_FENCE.defaultBlockState());
        // Torches go on every fourth position, including k = 0, on top of the rail.
        if (k % 4 == 0) set(level, new BlockPos(rx, base + (extra ? 3 : 2), rz),
            Blocks.TORCH.defaultBlockState());
      }
    }
  }

  /**
   * Abgebrochener Steg an einer offenen Seite einer Kreuzung: ein kurzes Stück, das ins Leere
   * endet.
   */
  private static void buildBrokenBridge(ServerLevel level, Node j, Direction dir, RandomSource rng) {
    int deck = j.c.getY() + FLOOR_DY;
    Direction perp = dir.getClockWise();
    // k runs 0..len, so a stub has 3..6 positions.
    int len = 2 + rng.nextInt(4); // 2..5 Blöcke
    int sx = j.c.getX() + dir.getStepX() * JUNCTION_INSET;
    int sz = j.c.getZ() + dir.getStepZ() * JUNCTION_INSET;
    for (int k = 0; k <= len; k++) {
      int bx = sx + dir.getStepX() * k, bz = sz + dir.getStepZ() * k;
      // Example: len 3 gives wide positions at k = 0 and 1, and single-block positions at k = 2
      // and 3.
      int width = (k >= len - 1) ? 0 : 1; // die letzten beiden Stücke nur einen Block breit
      for (int o = -width; o <= width; o++) {
        set(level, new BlockPos(bx + perp.getStepX() * o, deck, bz + perp.getStepZ() * o),
            Blocks.OAK_SLAB.defaultBlockState());
      }
      // Rails follow only the wide part, so the narrow tip has no railing.
      if (width == 1) {
        for (int sgn = -1; sgn <= 1; sgn += 2) {
          int rx = bx + perp.getStepX() * 2 * sgn, rz = bz + perp.getStepZ() * 2 * sgn;
          set(level, new BlockPos(rx, deck, rz), Blocks.OAK_PLANKS.defaultBlockState());
          set(level, new BlockPos(rx, deck + 1, rz), Blocks.OAK_FENCE.defaultBlockState());
        }
      }
    }
  }

  private static void spawnVillager(ServerLevel level, double x, double y, double z,
                                    ResourceKey<VillagerProfession> profKey) {
    try {
      // create may return null, in which case nothing is spawned.
      Villager v = EntityType.VILLAGER.create(level, EntitySpawnReason.MOB_SUMMONED);
      if (v == null) return;
      v.snapTo(x, y, z, 0.0f, 0.0f);
      // Persistence keeps the villager from despawning once players leave.
      v.setPersistenceRequired();
      // Employed villagers get the profession and trade level 2.
      if (profKey != null) {
        v.setVillagerData(v.getVillagerData()
            .withProfession(level.registryAccess(), profKey).withLevel(2));
      }
      level.addFreshEntity(v);
    } catch (Exception e) {
      // Failures are logged and swallowed, so one failed spawn does not stop the rest of the
      // build.
      MiverixCommon.LOGGER.warn("Villager-Spawn fehlgeschlagen ({}): {}", profKey, e.toString());
    }
  }

  /** Katze in einem Haus, bleibt dauerhaft bestehen. */
  private static void spawnCat(ServerLevel level, double x, double y, double z) {
    try {
      Entity c = EntityType.CAT.create(level, EntitySpawnReason.MOB_SUMMONED);
      if (c == null) return;
      c.snapTo(x, y, z, 0.0f, 0.0f);
      // Persistence is requested only when the entity is a Mob.
      if (c instanceof Mob m) m.setPersistenceRequired();
      level.addFreshEntity(c);
    } catch (Exception e) {
      MiverixCommon.LOGGER.warn("Katzen-Spawn fehlgeschlagen: {}", e.toString());
    }
  }

  /** Eisengolem neben dem Brunnen, bleibt dauerhaft bestehen. */
  private static void spawnIronGolem(ServerLevel level, double x, double y, double z) {
    try {
      Entity g = EntityType.IRON_GOLEM.create(level, EntitySpawnReason.MOB_SUMMONED);
      if (g == null) return;
      g.snapTo(x, y, z, 0.0f, 0.0f);
      if (g instanceof Mob m) m.setPersistenceRequired();
      level.addFreshEntity(g);
    } catch (Exception e) {
      MiverixCommon.LOGGER.warn("Eisengolem-Spawn fehlgeschlagen: {}", e.toString());
    }
  }

  private static int clamp(int v, int lo, int hi) {
    // Returns lo when v is below it and hi when v is above it; the caller passes ±21 around the
    // center height.
    return Math.max(lo, Math.min(hi, v));
  }

  /**
   * Plain placement with full updates, used for bridges, platforms and island bodies.
   */
  private static void set(ServerLevel level, BlockPos pos, BlockState state) {
    level.setBlock(pos, state, Block.UPDATE_ALL);
  }

  /**
   * Same placement call as set, used where a configured block state is written.
   */
  private static void setState(ServerLevel level, BlockPos pos, BlockState state) {
    level.setBlock(pos, state, Block.UPDATE_ALL);
  }
}
