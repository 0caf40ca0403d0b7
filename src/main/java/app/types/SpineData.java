/*
 * The enemies and bosses a map's Enemies layer names, by that name: the Spine skeleton each is
 * drawn with (spine/<skeleton>.skel with its own spine/<skeleton>.atlas, which getPackName names),
 * its body half size in world units, the pooled type that plays it, its skin ("" = the default)
 * and whether it shows an HP bar above it.
 */
package app.types;

import com.game.gamelogic.objects.Baby3GameObjectType;

/**
 * Maps each enemy or boss name that a map can give to the data needed to spawn and draw it. find
 * resolves a map name by matching a constant's own name, and the getters then give its skeleton,
 * body size, pooled object type, skin and HP-bar flag. The constant name and the skeleton name can
 * differ: FoxFire is looked up as "FoxFire" but is drawn with the "Fox" skeleton and its "fire"
 * skin. The four-argument constructor fills in the common case, and the six-argument one lets an
 * entry set its own skin or turn off its HP bar.
 */
public enum SpineData {
    Slime("Slime", 0.4f, 0.3f, Baby3GameObjectType.SLIME),
    Radish("Radish", 0.35f, 0.4f, Baby3GameObjectType.RADISH),
    Snail("Snail", 0.45f, 0.35f, Baby3GameObjectType.SNAIL),
    Hedgehog("Hedgehog", 0.4f, 0.35f, Baby3GameObjectType.HEDGEHOG),
    Plant("Plant", 0.4f, 0.6f, Baby3GameObjectType.PLANT),
    Spider("Spider", 0.45f, 0.35f, Baby3GameObjectType.SPIDER),
    Bird("Bird", 0.4f, 0.3f, Baby3GameObjectType.BIRD),
    Bat("Bat", 0.4f, 0.3f, Baby3GameObjectType.BAT),
    Golem("Golem", 0.7f, 0.8f, Baby3GameObjectType.GOLEM),
    Rabbit("Rabbit", 0.35f, 0.45f, Baby3GameObjectType.RABBIT),
    MouseBomb("MouseBomb", 0.35f, 0.3f, Baby3GameObjectType.MOUSE_BOMB),
    Fox("Fox", 0.5f, 0.4f, Baby3GameObjectType.FOX),
    /**
     * Shares the Fox skeleton and atlas with Fox and differs only by its "fire" skin and its own
     * object type, so getEnemyName gives "FoxFire" while getAtlasName gives "Fox".
     */
    FoxFire("Fox", 0.5f, 0.4f, Baby3GameObjectType.FOX_FIRE, "fire", true),
    FallingStone("FallingStone", 0.5f, 0.5f, Baby3GameObjectType.FALLING_STONE),
    Cactus("Cactus", 0.4f, 0.6f, Baby3GameObjectType.CACTUS),
    Pangolin("Pangolin", 0.45f, 0.35f, Baby3GameObjectType.PANGOLIN),
    Crab("Crab", 0.45f, 0.3f, Baby3GameObjectType.CRAB),
    Fish("Fish", 0.4f, 0.3f, Baby3GameObjectType.NORMAL_FISH),
    LanternFish("LanternFish", 0.45f, 0.35f, Baby3GameObjectType.LANTERN_FISH),
    CarnivorousFish("CarnivorousFish", 0.5f, 0.4f, Baby3GameObjectType.CARNIVOROUS_FISH),
    Lemur("Lemur", 0.4f, 0.45f, Baby3GameObjectType.LEMUR),
    Monkey("Monkey", 0.4f, 0.5f, Baby3GameObjectType.MONKEY),
    MushroomMelee("MushroomMelee", 0.4f, 0.45f, Baby3GameObjectType.MUSHROOM_MELEE),
    MushroomRange("MushroomRange", 0.4f, 0.45f, Baby3GameObjectType.MUSHROOM_RANGE),
    Gecko("Gecko", 0.45f, 0.3f, Baby3GameObjectType.GECKO),
    Snake("Snake", 0.45f, 0.3f, Baby3GameObjectType.SNAKE),
    SnakeTree("SnakeTree", 0.4f, 0.6f, Baby3GameObjectType.SNAKE_TREE),
    TrapPlant("TrapPlant", 0.45f, 0.5f, Baby3GameObjectType.TRAP_PLANT),
    PufferFish("PufferFish", 0.45f, 0.45f, Baby3GameObjectType.PUFFER_FISH),
    ChestEnemy("ChestEnemy", 0.45f, 0.4f, Baby3GameObjectType.CHEST_ENEMY),
    EnemyPipe("EnemyPipe", 0.4f, 0.6f, Baby3GameObjectType.ENEMY_PIPE),
    EnemyShell("EnemyShell", 0.45f, 0.35f, Baby3GameObjectType.ENEMY_SHELL),
    MosquitoHerd("MosquitoHerd", 0.5f, 0.5f, Baby3GameObjectType.MOSQUITO_HERD),
    BobbitWorm("BobbitWorm", 0.3f, 0.6f, Baby3GameObjectType.BOBBIT_WORM),
    Frog("Frog", 0.4f, 0.35f, Baby3GameObjectType.FROG),
    /**
     * The bosses pass the default skin "" only so that they can turn off the HP bar drawn above
     * regular enemies.
     */
    BossBuffalo("BossBuffalo", 1.5f, 1.5f, Baby3GameObjectType.BOSS_BUFFALO, "", false),
    BossScorpion("BossScorpion", 1.5f, 1.5f, Baby3GameObjectType.BOSS_SCORPION, "", false),
    BossHermitCrab("BossHermitCrab", 1.5f, 1.5f, Baby3GameObjectType.BOSS_HERMITCRAB, "", false),
    BossSatyr("BossSatyr", 1.5f, 2.4f, Baby3GameObjectType.BOSS_SATYR, "", false),
    BossFish("BossFish", 1.8f, 1.8f, Baby3GameObjectType.BOSS_FISH, "", false),
    BossTeddy("BossTeddy", 1.5f, 1.5f, Baby3GameObjectType.BOSS_TEDDY, "", false);

    final String atlasName;
    /**
     * Half sizes in world units, where one unit is one tile, so Golem (0.7, 0.8) has a body 1.4
     * tiles wide and 1.6 tall.
     */
    final float width, height;
    final Baby3GameObjectType objectType;
    final String skin;
    final boolean hpBar;

    /**
     * Regular enemies get the skeleton's default skin and an HP bar.
     */
    SpineData(String atlasName, float width, float height, Baby3GameObjectType objectType) {
        this(atlasName, width, height, objectType, "", true);
    }

    SpineData(String atlasName, float width, float height, Baby3GameObjectType objectType, String skin, boolean hpBar) {
        this.atlasName = atlasName;
        this.width = width;
        this.height = height;
        this.objectType = objectType;
        this.skin = skin;
        this.hpBar = hpBar;
    }

    /**
     * The entry for a map object name, or null for a name that is not an enemy.
     */
    public static SpineData find(String name) {
        // A linear scan over every constant that compares the enum name, not atlasName, with a
        // case-sensitive match: "FoxFire" finds FoxFire, "foxfire" finds nothing, and a null name
        // gives null because equals(null) is false.
        for (SpineData data : values()) {
            if (data.name().equals(name))
                return data;
        }
        return null;
    }

    public String getEnemyName() {
        return name();
    }

    /**
     * The skeleton's name.
     */
    public String getAtlasName() {
        return atlasName;
    }

    /**
     * The atlas, which is the skeleton's own.
     */
    public String getPackName() {
        // Returns the same field as getAtlasName because each skeleton has its own atlas, so the
        // skeleton and atlas loaders both get one base name.
        return atlasName;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public Baby3GameObjectType getObjectType() {
        return objectType;
    }

    public String getSkin() {
        return skin;
    }

    public boolean hasHpBar() {
        return hpBar;
    }
}
