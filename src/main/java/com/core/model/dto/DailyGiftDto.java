/*
 * The daily login gifts, days 1..7; day 7 is the big board. Each gift is an item id (0 coins,
 * 3 stickers, else an inventory item), a quantity and its icon region in the "daily" atlas.
 */
package com.core.model.dto;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

public class DailyGiftDto {
    private static final IntMap<DailyGiftDto> gifts = new IntMap<>();

    static {
        day(1, 0, 100);
        day(2, 5, 1);
        day(3, 3, 3);
        day(4, 7, 1, 0, 100);
        day(5, 8, 1);
        day(6, 0, 200, 3, 2, 5, 1);
        day(7, 0, 500, 3, 5, 7, 2, 8, 2);
    }

    public int id;
    public Array<Gift> gift = new Array<>();

    /**
     * itemAndQty holds pairs: item id, quantity.
     */
    private static void day(int id, int... itemAndQty) {
        DailyGiftDto dto = new DailyGiftDto();
        dto.id = id;
        for (int i = 0; i < itemAndQty.length; i += 2) {
            Gift gift = new Gift();
            gift.itemId = itemAndQty[i];
            gift.qty = itemAndQty[i + 1];
            gift.resKey = resKey(gift.itemId);
            dto.gift.add(gift);
        }
        gifts.put(id, dto);
    }

    /**
     * Maps a reward type id to its "daily" atlas region; any id without a case, such as 4, gets
     * "ic_coin".
     */
    public static String resKey(int typeId) {
        switch (typeId) {
            case 0:
                return "reward_coin3";
            case 3:
                return "ic_sticker";
            case 5:
                return "item_transform";
            case 7:
                return "item_shield";
            case 8:
                return "item_magnet";
            default:
                return "ic_coin";
        }
    }

    public static IntMap<DailyGiftDto> getGifts() {
        return gifts;
    }

    public static class Gift {
        public int itemId;
        public int qty;
        public String resKey;
    }
}
