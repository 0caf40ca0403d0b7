/*
 * The "play with a reward" offers of the home screen: on level, a rewarded video before playing
 * gives quantity of itemId (0 coins, 3 stickers, else an inventory item). Keyed 1..size.
 */
package com.core.model.dto;

import com.badlogic.gdx.utils.IntMap;

public class PlayAdsDto {
    private static final IntMap<PlayAdsDto> playAdsMap = new IntMap<>();

    static {
        playAdsMap.put(1, new PlayAdsDto(2, 0, 100));
        playAdsMap.put(2, new PlayAdsDto(3, 7, 2));
        playAdsMap.put(3, new PlayAdsDto(4, 3, 3));
    }

    public int level;
    public int itemId;
    public int quantity;

    PlayAdsDto(int level, int itemId, int quantity) {
        this.level = level;
        this.itemId = itemId;
        this.quantity = quantity;
    }

    public static IntMap<PlayAdsDto> getPlayAdsMap() {
        return playAdsMap;
    }
}
