/*
 * Turns typed text into a transparent bitmap for the editor. Tapping done turns down blank input
 * with a toast and keeps the screen open. Otherwise drawText renders the text and the result is
 * stored in textBitmap before the result is set and the screen finishes, so the bitmap is ready
 * when the editor reads it.
 */
package com.cyvetix.crazysnapeffect.magicsnapeffect.textStickerDemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvetix.crazysnapeffect.magicsnapeffect.R;

/**
 * Text sticker screen: done draws the typed text into textBitmap and returns RESULT_OK.
 */
public class TextDemoActivity extends AppCompatActivity {

    /**
     * Read by CollageEditingActivity.addStickerFromText once this screen returns RESULT_OK.
     */
    public static Bitmap textBitmap;

    public EditText textField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_demo);
        textField = findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textField.getText().toString();
                // Text made only of spaces counts as empty; no result is set and the screen stays
                // open.
                if (text.trim().isEmpty()) {
                    Toast.makeText(TextDemoActivity.this, "Type some text first", Toast.LENGTH_SHORT).show();
                    return;
                }
                textBitmap = drawText(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * The bitmap is just big enough for the text.
     */
    public final Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // 48 dp, so at density 2 the text size is 96 px.
        paint.setTextSize(48 * getResources().getDisplayMetrics().density);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text));
        // Ascent is negative, so this height runs from the top of the tallest glyphs to the bottom
        // of the lowest ones.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent);
        // Math.max avoids the exception createBitmap throws for a zero width or height, which an
        // empty string would produce.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        // Putting the baseline at -ascent places the tops of the glyphs at y 0, so nothing is cut
        // off at the top.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
