/*
 * Keeps all of Collage_8's behaviour and only passes the collage_9 layout with eight preview ids,
 * in imageViews order.
 */
package com.cyvetix.crazysnapeffect.magicsnapeffect.fragment;

import com.cyvetix.crazysnapeffect.magicsnapeffect.R;

/**
 * Collage_8's behaviour on eight image views.
 */
public class Collage_9 extends Collage_8 {

    public Collage_9() {
        super(R.layout.collage_9, R.id.iv_Image1, R.id.iv_Image2, R.id.iv_Image3, R.id.iv_Image4,
                R.id.iv_Image5, R.id.iv_Image6, R.id.iv_Image7, R.id.iv_Image8);
    }
}
