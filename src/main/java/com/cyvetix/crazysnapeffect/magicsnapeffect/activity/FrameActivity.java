package com.cyvetix.crazysnapeffect.magicsnapeffect.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvetix.crazysnapeffect.magicsnapeffect.R;

/**
 * Sticker picker: a tap on a sticker hands its drawable to the editor through selectedImageRes
 * and RESULT_OK. Leaving without a tap returns RESULT_CANCELED.
 */
public class FrameActivity extends AppCompatActivity {

    public static final int[] STICKERS = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4};

    /**
     * Read by CollageEditingActivity.addStickerFromFrame once this screen returns RESULT_OK.
     */
    public static int selectedImageRes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        LinearLayout stickers = findViewById(R.id.ll_stickers);
        for (final int sticker : STICKERS) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(sticker);
            imageView.setPadding(8, 8, 8, 8);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedImageRes = sticker;
                    setResult(RESULT_OK);
                    finish();
                }
            });
            stickers.addView(imageView);
        }
    }
}
