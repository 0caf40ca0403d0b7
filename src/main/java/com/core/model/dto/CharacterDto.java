/*
 * The player characters, keyed 1..size. skin and eye are skins of the PLAYER skeleton (eye lends
 * its eye and iris attachments when it differs from skin); moveParticle is the footstep and jump
 * particle. A character is unlocked by one of: lvUnlock (victory unlock dialog, free gift),
 * price in coins, sticker (sticker box), watchAd rewarded videos (skin gift); character 1 is
 * owned from the start.
 */
package com.core.model.dto;

import com.badlogic.gdx.utils.IntMap;

public class CharacterDto {
    private static final IntMap<CharacterDto> characterMap = new IntMap<>();

    static {
        add(new CharacterDto(1, "base", "base", "smokeCloud", 6f, 0, 0, 0, 0));
        add(new CharacterDto(2, "green", "green", "musicsmoke", 6.2f, 2, 0, 0, 0));
        add(new CharacterDto(3, "blue", "base", "stardustsmoke", 6.4f, 0, 500, 0, 0));
        add(new CharacterDto(4, "pink", "pink", "starsmoke", 6.4f, 0, 0, 10, 0));
        add(new CharacterDto(5, "gold", "base", "starsmoke", 6.6f, 0, 0, 0, 3));
    }

    public int id;
    public String skin;
    public String eye;
    public String moveParticle;
    public float speed;
    public int lvUnlock;
    public int price;
    public int sticker;
    public int watchAd;

    CharacterDto(int id, String skin, String eye, String moveParticle, float speed, int lvUnlock, int price,
                 int sticker, int watchAd) {
        this.id = id;
        this.skin = skin;
        this.eye = eye;
        this.moveParticle = moveParticle;
        this.speed = speed;
        this.lvUnlock = lvUnlock;
        this.price = price;
        this.sticker = sticker;
        this.watchAd = watchAd;
    }

    private static void add(CharacterDto dto) {
        characterMap.put(dto.id, dto);
    }

    public static IntMap<CharacterDto> getCharacterMap() {
        return characterMap;
    }
}
