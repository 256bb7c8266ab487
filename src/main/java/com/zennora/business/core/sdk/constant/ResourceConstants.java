/*
 * Holds shared constants: an ordered table of 30 avatar drawable resource ids, two int values, two
 * Lottie animation file names, and two nested groups of mode and state numbers. As interface
 * members they are all implicitly public, static and final.
 */
package com.zennora.business.core.sdk.constant;

import com.zennora.business.fataar.R;

public interface ResourceConstants {

    /**
     * Boxed Integer ids in a fixed order, with index 0 holding avatar_01 and index 29 holding
     * avatar_30, so any index used to pick one must stay within 0..29.
     */
    Integer[] AVATAR_RES_IDS = new Integer[]{
            R.drawable.wf_union_shop_avatar_01, R.drawable.wf_union_shop_avatar_02, R.drawable.wf_union_shop_avatar_03,
            R.drawable.wf_union_shop_avatar_04, R.drawable.wf_union_shop_avatar_05, R.drawable.wf_union_shop_avatar_06,
            R.drawable.wf_union_shop_avatar_07, R.drawable.wf_union_shop_avatar_08, R.drawable.wf_union_shop_avatar_09,
            R.drawable.wf_union_shop_avatar_10, R.drawable.wf_union_shop_avatar_11, R.drawable.wf_union_shop_avatar_12,
            R.drawable.wf_union_shop_avatar_13, R.drawable.wf_union_shop_avatar_14, R.drawable.wf_union_shop_avatar_15,
            R.drawable.wf_union_shop_avatar_16, R.drawable.wf_union_shop_avatar_17, R.drawable.wf_union_shop_avatar_18,
            R.drawable.wf_union_shop_avatar_19, R.drawable.wf_union_shop_avatar_20, R.drawable.wf_union_shop_avatar_21,
            R.drawable.wf_union_shop_avatar_22, R.drawable.wf_union_shop_avatar_23, R.drawable.wf_union_shop_avatar_24,
            R.drawable.wf_union_shop_avatar_25, R.drawable.wf_union_shop_avatar_26, R.drawable.wf_union_shop_avatar_27,
            R.drawable.wf_union_shop_avatar_28, R.drawable.wf_union_shop_avatar_29, R.drawable.wf_union_shop_avatar_30,
    };

    int LARGE_VALUE = 26;
    int SMALL_VALUE = 22;
    /**
     * Plain file names given as strings, unlike the resource ids above.
     */
    String LIVING_ROOM_LOTTIE = "lottie_living_room.json";
    String WHITE_LIVING_ROOM_LOTTIE = "lottie_white_living_room.json";


    interface ModeValues {
        int MODE_FIRST = 0;
        int MODE_SECOND = 1;
    }

    interface StateValues {
        int STATE_ONE = 1;// 状态1
        int STATE_TWO = 2;// 状态2
    }

}
