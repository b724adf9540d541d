/*
 * Maps numeric content-type ids to drawable resource ids through a map that the static initializer
 * fills once and then freezes. getContentIcon looks up an id and falls back to type_problem when
 * the id has no entry, so it always returns a drawable id.
 */
package com.drabevik.skynet.helpers;

import com.drabevik.skynet.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ContentIconMapping {
    /**
     * This is a read-only view, so put or remove on it throws UnsupportedOperationException. Ids 1
     * to 36 are its only keys.
     */
    public static final Map<Integer, Integer> CONTENT_ICON_MAPPING;

    static {
        Map<Integer, Integer> tempMap = new HashMap<Integer, Integer>();

        tempMap.put(1, R.drawable.type_paper);
        tempMap.put(2, R.drawable.type_carton);
        tempMap.put(3, R.drawable.type_cardboard);
        tempMap.put(4, R.drawable.type_glass);
        tempMap.put(5, R.drawable.type_metal);
        tempMap.put(6, R.drawable.type_plastic);
        tempMap.put(7, R.drawable.type_clothes);
        // Id 8 maps to the same drawable that getContentIcon uses as its fallback, so id 8 and an
        // unknown id show the same icon.
        tempMap.put(8, R.drawable.type_problem);
        tempMap.put(9, R.drawable.type_electronics);
        tempMap.put(10, R.drawable.type_lightbulbs);
        tempMap.put(11, R.drawable.type_batteries);
        tempMap.put(12, R.drawable.type_accumulators);
        tempMap.put(13, R.drawable.type_bio);
        tempMap.put(14, R.drawable.type_energy);
        tempMap.put(15, R.drawable.type_mixed);
        tempMap.put(16, R.drawable.type_other);
        tempMap.put(17, R.drawable.type_sand);
        tempMap.put(18, R.drawable.type_pellets);
        tempMap.put(19, R.drawable.type_clear_glass);
        tempMap.put(20, R.drawable.type_plastic_bags);
        tempMap.put(21, R.drawable.type_colored_glass);
        tempMap.put(22, R.drawable.type_recyclables);
        tempMap.put(23, R.drawable.type_pmd);
        tempMap.put(24, R.drawable.type_green_glass);
        tempMap.put(25, R.drawable.type_water);
        tempMap.put(26, R.drawable.type_diesel);
        tempMap.put(27, R.drawable.type_transmission_oil);
        tempMap.put(28, R.drawable.type_motor_oil);
        tempMap.put(29, R.drawable.type_blackwater);
        tempMap.put(30, R.drawable.type_hydraulic_oil);
        tempMap.put(31, R.drawable.type_waste_oil);
        tempMap.put(32, R.drawable.type_gasoline);
        tempMap.put(33, R.drawable.type_other_petroleum_products);
        tempMap.put(34, R.drawable.type_engine_coolant);
        tempMap.put(35, R.drawable.type_waste_engine_coolant);
        // Ids 16 and 36 share type_other.
        tempMap.put(36, R.drawable.type_other);

        CONTENT_ICON_MAPPING = Collections.unmodifiableMap(tempMap);
    }

    public static int getContentIcon(int contentId) {
        // The int is boxed for the lookup. For example, 36 gives type_other, while 0 or 37 find no
        // entry and get null.
        Integer icon = CONTENT_ICON_MAPPING.get(contentId);

        return icon == null
                ? R.drawable.type_problem
                : icon;
    }
}
