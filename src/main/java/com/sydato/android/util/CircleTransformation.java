/*
 * Crops a bitmap to the centred square of its shorter side and draws that square as a circle,
 * leaving the corners transparent.
 */
package com.sydato.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix middle = new Matrix();
        // Shifts the image so its middle lands in the square: 200 by 100 gives size 100 and a
        // shift of -50 in x.
        middle.setTranslate((size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f);
        shader.setLocalMatrix(middle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // The source is recycled because a new bitmap is returned, as Picasso expects.
        source.recycle();
        return circle;
    }

    @Override
    public String key() {
        return "circle";
    }
}
