/*
 * Lists every kind of pooled game object, pairing a lookup name used by getByName, a pool capacity
 * and the class that implements it. Because the enum constructor calls ActorPool.getPool for each
 * entry, the first use of this type requests every pool in declaration order, before any lookup
 * returns. getByName and getByClassType scan values() linearly, return the first match and return
 * null when nothing matches, and the ObjectType getters expose the three stored values.
 */
package com.game.gamelogic.objects;

import com.core.object.ObjectType;
import com.game.gamelogic.objects.enemies.Bat;
import com.game.gamelogic.objects.enemies.Bird;
import com.game.gamelogic.objects.enemies.BobbitWorm;
import com.game.gamelogic.objects.enemies.Cactus;
import com.game.gamelogic.objects.enemies.Cannon;
import com.game.gamelogic.objects.enemies.CannonMovable;
import com.game.gamelogic.objects.enemies.CannonShooter;
import com.game.gamelogic.objects.enemies.CarnivorousFish;
import com.game.gamelogic.objects.enemies.CarnivorousVertical;
import com.game.gamelogic.objects.enemies.ChestEnemy;
import com.game.gamelogic.objects.enemies.Crab;
import com.game.gamelogic.objects.enemies.Dandelion;
import com.game.gamelogic.objects.enemies.EnemyPipe;
import com.game.gamelogic.objects.enemies.EnemyShell;
import com.game.gamelogic.objects.enemies.FallingStone;
import com.game.gamelogic.objects.enemies.Fox;
import com.game.gamelogic.objects.enemies.Frog;
import com.game.gamelogic.objects.enemies.Gecko;
import com.game.gamelogic.objects.enemies.Golem;
import com.game.gamelogic.objects.enemies.Hedgehog;
import com.game.gamelogic.objects.enemies.LanternFish;
import com.game.gamelogic.objects.enemies.Lemur;
import com.game.gamelogic.objects.enemies.MagmaHorizontal;
import com.game.gamelogic.objects.enemies.MagmaInfinityMode;
import com.game.gamelogic.objects.enemies.MagmaVertical;
import com.game.gamelogic.objects.enemies.Monkey;
import com.game.gamelogic.objects.enemies.MosquitoHerd;
import com.game.gamelogic.objects.enemies.MouseBomb;
import com.game.gamelogic.objects.enemies.MoveTrap;
import com.game.gamelogic.objects.enemies.MushroomMelee;
import com.game.gamelogic.objects.enemies.MushroomRange;
import com.game.gamelogic.objects.enemies.NavalMine;
import com.game.gamelogic.objects.enemies.NormalFish;
import com.game.gamelogic.objects.enemies.Pangolin;
import com.game.gamelogic.objects.enemies.Pipe;
import com.game.gamelogic.objects.enemies.Plant;
import com.game.gamelogic.objects.enemies.PufferFish;
import com.game.gamelogic.objects.enemies.Rabbit;
import com.game.gamelogic.objects.enemies.Radish;
import com.game.gamelogic.objects.enemies.SawBlade;
import com.game.gamelogic.objects.enemies.Slime;
import com.game.gamelogic.objects.enemies.Snail;
import com.game.gamelogic.objects.enemies.Snake;
import com.game.gamelogic.objects.enemies.SnakeTree;
import com.game.gamelogic.objects.enemies.Spider;
import com.game.gamelogic.objects.enemies.SpikeTrap;
import com.game.gamelogic.objects.enemies.Squid;
import com.game.gamelogic.objects.enemies.SwingAxe;
import com.game.gamelogic.objects.enemies.TrapPlant;
import com.game.gamelogic.objects.enemies.TrapSpike;
import com.game.gamelogic.objects.enemies.TrapWeb;
import com.game.gamelogic.objects.enemies.Urchin;
import com.game.gamelogic.objects.enemies.boss.BossBuffalo;
import com.game.gamelogic.objects.enemies.boss.BossFish;
import com.game.gamelogic.objects.enemies.boss.BossHermitCrab;
import com.game.gamelogic.objects.enemies.boss.BossSatyr;
import com.game.gamelogic.objects.enemies.boss.BossScorpion;
import com.game.gamelogic.objects.enemies.boss.BossTeddy;
import com.game.gamelogic.objects.enemies.boss.MiniBossFish;
import com.game.gamelogic.objects.items.Magnet;
import com.game.gamelogic.objects.mapobject.AdsFairy;
import com.game.gamelogic.objects.mapobject.AdsItem;
import com.game.gamelogic.objects.mapobject.AreaTrigger;
import com.game.gamelogic.objects.mapobject.BossTrigger;
import com.game.gamelogic.objects.mapobject.Brick;
import com.game.gamelogic.objects.mapobject.BrickCloud;
import com.game.gamelogic.objects.mapobject.BrickItem;
import com.game.gamelogic.objects.mapobject.BrickPiece;
import com.game.gamelogic.objects.mapobject.CellBar;
import com.game.gamelogic.objects.mapobject.CheckPointPlayer;
import com.game.gamelogic.objects.mapobject.Finish;
import com.game.gamelogic.objects.mapobject.FinishTrigger;
import com.game.gamelogic.objects.mapobject.FireJumping;
import com.game.gamelogic.objects.mapobject.FirePin;
import com.game.gamelogic.objects.mapobject.Gate;
import com.game.gamelogic.objects.mapobject.GatePlant;
import com.game.gamelogic.objects.mapobject.GoldenChest;
import com.game.gamelogic.objects.mapobject.GroundDead;
import com.game.gamelogic.objects.mapobject.GroundMove;
import com.game.gamelogic.objects.mapobject.HiddenTrigger;
import com.game.gamelogic.objects.mapobject.HomeShop;
import com.game.gamelogic.objects.mapobject.LevelGate;
import com.game.gamelogic.objects.mapobject.NPCShop;
import com.game.gamelogic.objects.mapobject.NormalChest;
import com.game.gamelogic.objects.mapobject.SlotMachine;
import com.game.gamelogic.objects.mapobject.SpawnItem;
import com.game.gamelogic.objects.mapobject.Springs;
import com.game.gamelogic.objects.mapobject.StonePlatformPiece;
import com.game.gamelogic.objects.mapobject.Tutorial;
import com.game.gamelogic.objects.pet.Pet;
import com.game.gamelogic.objects.pet.PoisonSmoke;
import com.game.gamelogic.objects.platform.BalancePlatform;
import com.game.gamelogic.objects.platform.FallPlatform;
import com.game.gamelogic.objects.platform.FallResetPlatform;
import com.game.gamelogic.objects.platform.FlipPlatform;
import com.game.gamelogic.objects.platform.Ground;
import com.game.gamelogic.objects.platform.MovePlatform;
import com.game.gamelogic.objects.platform.Platform;
import com.game.gamelogic.objects.weapons.Axe;
import com.game.gamelogic.objects.weapons.BananaMonkey;
import com.game.gamelogic.objects.weapons.Bomb;
import com.game.gamelogic.objects.weapons.BossFishBall;
import com.game.gamelogic.objects.weapons.Bullet;
import com.game.gamelogic.objects.weapons.BulletE13;
import com.game.gamelogic.objects.weapons.BulletMushroom;
import com.game.gamelogic.objects.weapons.CannonBullet;
import com.game.gamelogic.objects.weapons.Egg;
import com.game.gamelogic.objects.weapons.FireBallFox;
import com.game.gamelogic.objects.weapons.FireballPlant;
import com.game.gamelogic.objects.weapons.FishBone;
import com.game.gamelogic.objects.weapons.GrimoireFireball;
import com.game.gamelogic.objects.weapons.GrimoireLightning;
import com.game.gamelogic.objects.weapons.Hammer;
import com.game.gamelogic.objects.weapons.LogLemur;
import com.game.gamelogic.objects.weapons.Pincer;
import com.game.gamelogic.objects.weapons.PineCorn;
import com.game.gamelogic.objects.weapons.PoisonSnake;
import com.game.gamelogic.objects.weapons.SatyrThorn;
import com.game.gamelogic.objects.weapons.ScorpionPoison;
import com.game.gamelogic.objects.weapons.Shuriken;
import com.game.gamelogic.objects.weapons.SnowBall;
import com.game.gamelogic.objects.weapons.SnowBallBoss;
import com.game.gamelogic.objects.weapons.TeddyCandyBig;
import com.game.gamelogic.objects.weapons.TeddyCandySmall;
import com.game.gamelogic.objects.weapons.Tomato;
import com.game.gamelogic.objects.weapons.Tongue;
import com.game.gamelogic.objects.weapons.TortoiseFireball;
import com.game.gamelogic.objects.weapons.TortoiseRock;
import com.game.gamelogic.objects.weapons.WeaponMoveToPlayer;

import app.engine.ActorPool;

public enum Baby3GameObjectType implements ObjectType {
    /**
     * The first argument is the string getByName matches, not the constant identifier; the second
     * is the pool capacity handed to ActorPool and later reported by getPoolMaxSize.
     */
    PLAYER("Player", 1, Player.class),
    BULLET("Bullet", 10, Bullet.class),
    FIREPIN("FirePin", 10, FirePin.class),
    /**
     * Lookup strings can differ from constant names: getByName("MagmaHorizontal") returns MAGMA,
     * while getByName("MAGMA") returns null.
     */
    MAGMA("MagmaHorizontal", 1, MagmaHorizontal.class),
    MAGMAVERTICAL("MagmaVertical", 1, MagmaVertical.class),
    MAGMAINFINITY("MagmaInfinityMode", 1, MagmaInfinityMode.class),
    SPIKETRAP("SpikeTrap", 10, SpikeTrap.class),
    /**
     * SPAWNITEM and GROUND share the largest capacity in the list, 150.
     */
    SPAWNITEM("SpawnItem", 150, SpawnItem.class),
    MAGNET("Magnet", 1, Magnet.class),
    MOVEPLATFORM("MovePlatform", 50, MovePlatform.class),
    BALANCEPLATFORM("BalancePlatform", 10, BalancePlatform.class),
    FALLPLATFORM("FallPlatform", 50, FallPlatform.class),
    FALLRESETPLATFORM("FallResetPlatform", 50, FallResetPlatform.class),
    GROUND("Ground", 150, Ground.class),
    GROUNDDEAD("GroundDead", 20, GroundDead.class),
    GROUNDMOVE("GroundMove", 10, GroundMove.class),
    FLIPPLATFORM("FlipPlatform", 20, FlipPlatform.class),
    SHOP("NPCShop", 5, NPCShop.class),
    ADSITEM("AdsItem", 5, AdsItem.class),
    ADS_FAIRY("AdsFairy", 1, AdsFairy.class),
    TUTORIAL("Tutorial", 10, Tutorial.class),
    HIDDENTRIGGER("HiddenTrigger", 5, HiddenTrigger.class),
    TRAPSPIKE("TrapSpike", 20, TrapSpike.class),
    TRAP_WEB("TrapWeb", 20, TrapWeb.class),
    SWING_AXE("SwingAxe", 20, SwingAxe.class),
    BRICK("Brick", 50, Brick.class),
    BRICK_CLOUD("BrickCloud", 20, BrickCloud.class),
    BRICK_PIECE("BrickPiece", 20, BrickPiece.class),
    /**
     * The class here is StonePlatformPiece but the lookup string is "StonePiece", so
     * getByName("StonePlatformPiece") returns null.
     */
    STONE_PIECE("StonePiece", 100, StonePlatformPiece.class),
    BRICK_ITEM("BrickItem", 40, BrickItem.class),
    GOLDEN_CHEST("GoldenChest", 10, GoldenChest.class),
    PLATFORM("Platform", 50, Platform.class),
    DANDELION("Dandelion",10, Dandelion.class),
    CANNON("Cannon",10, Cannon.class),
    CANNON_MOVABLE("CannonMovable",10, CannonMovable.class),
    SNAKE("Snake", 10, Snake.class),
    SNAKE_TREE("SnakeTree", 10, SnakeTree.class),
    TRAP_PLANT("TrapPlant", 10, TrapPlant.class),
    PUFFER_FISH("PufferFish",10, PufferFish.class),
    CHEST_ENEMY("ChestEnemy",10, ChestEnemy.class),
    NAVAL_MINE("NavalMine",20, NavalMine.class),
    CHECKPOINT_PLAYER("CheckPointPlayer", 50, CheckPointPlayer.class),
    /**
     * PLAYER, ROPE and UNDER_WATER use classes with no import, so they resolve from this enum's
     * own package; the lookup string "Rope" names RopeSwing.
     */
    ROPE("Rope",10, RopeSwing.class),
    UNDER_WATER("UnderWater", 10, UnderWater.class),
    AREA_TRIGGER("AreaTrigger", 10, AreaTrigger.class),
    PIPE("Pipe", 10,Pipe.class),
    SLOT_MACHINE("SlotMachine", 1,SlotMachine.class),
    HOME_SHOP("HomeShop", 1,HomeShop.class),
    LEVEL_GATE("LevelGate", 1,LevelGate.class),
    GATE("Gate", 3,Gate.class),
    GATE_PLANT("GatePlant", 1,GatePlant.class),
    /**
     * The lookup string is singular, "Spring", while the class is Springs.
     */
    SPRING("Spring", 5, Springs.class),
    SAWBLADE("SawBlade", 10, SawBlade.class),
    MOVE_TRAP("MoveTrap", 10, MoveTrap.class),
    FIRE_JUMPING("FireJumping", 10, FireJumping.class),

    /**
     * From here to NORMAL_CHEST the classes come from the mapobject package; the triggers and the
     * finish keep a pool of one.
     */
    BOSSTRIGGER("BossTrigger", 1,BossTrigger.class),
    FINISHTRIGGER("FinishTrigger", 1,FinishTrigger.class),
    FINISH("Finish", 1, Finish.class),
    CELL_BAR("CellBar", 5, CellBar.class),
    NORMAL_CHEST("NormalChest", 10, NormalChest.class),

    /**
     * PET uses the pet package; the entries after it through GECKO use classes from the enemies
     * package, mostly with capacity 10.
     */
    PET("Pet",1, Pet.class),
    SLIME("Slime", 15, Slime.class),
    RADISH("Radish", 10,Radish.class),
    SNAIL("Snail", 10, Snail.class),
    HEDGEHOG("Hedgehog", 10, Hedgehog.class),
    PLANT("Plant", 10, Plant.class),
    SPIDER("Spider", 10, Spider.class),
    BIRD("Bird", 10, Bird.class),
    BAT("Bat", 10, Bat.class),
    GOLEM("Golem", 10, Golem.class),
    RABBIT("Rabbit", 10, Rabbit.class),
    MOUSE_BOMB("MouseBomb", 10, MouseBomb.class),
    FOX("Fox", 10, Fox.class),
    /**
     * FOX_FIRE reuses Fox.class, so getByClassType(Fox.class) always returns FOX, the earlier
     * entry, and FOX_FIRE is reached only by getByName("FoxFire") or directly. ActorPool.getPool
     * is also called for Fox twice, both times with 10.
     */
    FOX_FIRE("FoxFire", 10, Fox.class),
    CANNON_SHOOTER("CannonShooter", 10, CannonShooter.class),
    FALLING_STONE("FallingStone", 10, FallingStone.class),
    CACTUS("Cactus",10, Cactus.class),
    PANGOLIN("Pangolin",10, Pangolin.class),
    CRAB("Crab",10, Crab.class),
    /**
     * The lookup string is the short "Fish", not "NormalFish".
     */
    NORMAL_FISH("Fish", 10, NormalFish.class),
    LANTERN_FISH("LanternFish", 10, LanternFish.class),
    CARNIVOROUS_FISH("CarnivorousFish", 10, CarnivorousFish.class),
    /**
     * Unlike the other fish entries, this one keeps a capacity of 1.
     */
    CARNIVOROUS_VERTICAL("CarnivorousVertical", 1, CarnivorousVertical.class),
    LEMUR("Lemur", 10, Lemur.class),
    MONKEY("Monkey", 10, Monkey.class),
    URCHIN("Urchin", 10, Urchin.class),
    SQUID("Squid", 10, Squid.class),
    MUSHROOM_MELEE("MushroomMelee", 10, MushroomMelee.class),
    MUSHROOM_RANGE("MushroomRange", 10, MushroomRange.class),
    GECKO("Gecko", 10, Gecko.class),
    ENEMY_PIPE("EnemyPipe", 10, EnemyPipe.class),
    ENEMY_SHELL("EnemyShell", 10, EnemyShell.class),
    MOSQUITO_HERD("MosquitoHerd", 10, MosquitoHerd.class),
    BOBBIT_WORM("BobbitWorm", 10, BobbitWorm.class),
    FROG("Frog", 10, Frog.class),

    /**
     * Entries from here through SHURIKEN use classes from the weapons package; POISON_SMOKE below
     * comes from the pet package and MINI_BOSS_FISH from the boss package.
     */
    CANNON_BULLET("CannonBullet", 10, CannonBullet.class),
    EGG("Egg", 5, Egg.class),
    FIREBALL_FOX("FireBallFox", 5, FireBallFox.class),
    /**
     * Lookup strings and class names can differ in case: "FireBallPlant" maps to FireballPlant,
     * and getByName is case-sensitive.
     */
    FIREBALL_PLANT("FireBallPlant", 5, FireballPlant.class),
    SNOWBALL("SnowBall",  5, SnowBall.class),
    SNOWBALL_BOSS("SnowBallBoss",5 , SnowBallBoss.class),
    AXE("Axe", 5, Axe.class),
    SCORPION_POISON("ScorpionPoison", 5, ScorpionPoison.class),
    /**
     * CrabPincer is the lookup string for the Pincer class; BULLET_E13 below keeps an underscore
     * in its string that its class name lacks.
     */
    CRAB_PINCER("CrabPincer", 5, Pincer.class),
    BULLET_E13("Bullet_E13", 5, BulletE13.class),
    PINE_CORN("PineCorn", 5, PineCorn.class),
    LOG_LEMUR("LogLemur", 5, LogLemur.class),
    BANANA_MONKEY("BananaMonkey", 5, BananaMonkey.class),
    SATYR_THORN("SatyrThorn", 20, SatyrThorn.class),
    BOSS_FISH_BALL("BossFishBall", 20, BossFishBall.class),
    TORTOISE_FIREBALL("TortoiseFireball", 10, TortoiseFireball.class),
    TORTOISE_ROCK("TortoiseRock", 20, TortoiseRock.class),
    GRIMOIRE_FIREBALL("GrimoireFireball", 10, GrimoireFireball.class),
    GRIMOIRE_LIGHTNING("GrimoireLightning", 10, GrimoireLightning.class),
    FISH_BONE("FishBone", 5, FishBone.class),
    WEAPONMOVETOPLAYER("WeaponMoveToPlayer", 5, WeaponMoveToPlayer.class),
    POISONSNAKE("PoisonSnake", 5, PoisonSnake.class),
    BULLET_MUSHROOM("BulletMushroom", 5, BulletMushroom.class),
    /**
     * TONGUE has the smallest capacity among these entries, 3.
     */
    TONGUE("Tongue", 3, Tongue.class),
    TEDDY_CANDY_SMALL("TeddyCandySmall", 5, TeddyCandySmall.class),
    TEDDY_CANDY_BIG("TeddyCandyBig", 5, TeddyCandyBig.class),
    BOMB("Bomb", 20, Bomb.class),
    HAMMER("Hammer", 20, Hammer.class),
    TOMATO("Tomato", 10, Tomato.class),
    SHURIKEN("Shuriken", 10, Shuriken.class),
    POISON_SMOKE("PoisonSmoke", 10, PoisonSmoke.class),
    MINI_BOSS_FISH("MiniBossFish", 10, MiniBossFish.class),

    /**
     * Each boss class gets a pool of one.
     */
    BOSS_BUFFALO("BossBuffalo", 1, BossBuffalo.class),
    BOSS_SCORPION("BossScorpion", 1, BossScorpion.class),
    BOSS_HERMITCRAB("BossHermitCrab", 1, BossHermitCrab.class),
    BOSS_SATYR("BossSatyr", 1, BossSatyr.class),
    BOSS_FISH("BossFish", 1, BossFish.class),
    /**
     * The semicolon ends the constants; each constant's constructor runs during class
     * initialization, in the order listed above.
     */
    BOSS_TEDDY("BossTeddy", 1, BossTeddy.class);


    /**
     * Separate from Enum.name(), which returns the identifier such as "MAGMA"; this field holds
     * the lookup string such as "MagmaHorizontal", and getName returns it.
     */
    final String name;
    final int max;
    /**
     * Stored as a raw Class and, unlike the other two fields, not final; getByClassType compares
     * against it with equals.
     */
    Class classType;

    <T extends Object> Baby3GameObjectType(String name, int max, Class<T> classType){
        this.name = name;
        this.max = max;
        this.classType = classType;
        ActorPool.getPool(classType, max);
    }

    /**
     * Compares classes with equals, so only the exact class matches, not a subclass or superclass;
     * entries are checked in declaration order and the first hit wins, as with Fox. Passing null
     * or an unlisted class returns null.
     */
    public static Baby3GameObjectType getByClassType(Class c){
        for(Baby3GameObjectType type: Baby3GameObjectType.values()){
            if(type.classType.equals(c))
                return type;
        }
        return null;
    }

    /**
     * Matches the lookup string exactly and case-sensitively, e.g. "Fish" gives NORMAL_FISH but
     * "NormalFish" gives null; a null argument also gives null because equals(null) is false.
     * values() builds a new array on every call, so each lookup allocates.
     */
    public static Baby3GameObjectType getByName(String s) {
        for(Baby3GameObjectType type: Baby3GameObjectType.values()){
            if(type.getName().equals(s))
                return type;
        }
        return null;
    }

    // getter
    @Override
    public Class getClassType() {
        return classType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getPoolMaxSize() {
        return max;
    }

}
