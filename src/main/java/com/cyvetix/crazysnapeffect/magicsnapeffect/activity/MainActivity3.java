package com.cyvetix.crazysnapeffect.magicsnapeffect.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvetix.crazysnapeffect.magicsnapeffect.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Launcher screen: picks a photo from the gallery and opens the collage editor on it.
 */
public class MainActivity3 extends AppCompatActivity {

    public static final int PICK_IMAGE = 1;

    /**
     * The picked photo that every collage fragment starts from.
     */
    public static Bitmap selectedBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    /**
     * A cancelled pick, or one that cannot be decoded, leaves selectedBitmap as it was and opens
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (bitmap != null) {
            selectedBitmap = bitmap;
            startActivity(new Intent(this, CollageEditingActivity.class));
        }
    }
}
