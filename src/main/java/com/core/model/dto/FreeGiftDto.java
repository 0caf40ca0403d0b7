/*
 * The free-gift box rewards, keyed 1..size and drawn by percent (weights out of 10000). One of
 * itemId is picked: 0 coins, 3 stickers, 13 a locked lvUnlock character (coins when none is
 * left), else an inventory item; quantity of it.
 */
package com.core.model.dto;

import com.badlogic.gdx.utils.IntMap;

public class FreeGiftDto {
    private static final IntMap<FreeGiftDto> freeGiftMap = new IntMap<>();

    static {
        freeGiftMap.put(1, new FreeGiftDto(1, new int[]{0}, 100, 3000));
        freeGiftMap.put(2, new FreeGiftDto(2, new int[]{3}, 3, 2000));
        freeGiftMap.put(3, new FreeGiftDto(3, new int[]{5, 7, 8}, 1, 2000));
        freeGiftMap.put(4, new FreeGiftDto(4, new int[]{4}, 10, 2000));
        freeGiftMap.put(5, new FreeGiftDto(5, new int[]{13}, 300, 1000));
    }

    public int id;
    public int[] itemId;
    public int quantity;
    public int percent;

    FreeGiftDto(int id, int[] itemId, int quantity, int percent) {
        this.id = id;
        this.itemId = itemId;
        this.quantity = quantity;
        this.percent = percent;
    }

    public static IntMap<FreeGiftDto> getFreeGiftMap() {
        return freeGiftMap;
    }
}
