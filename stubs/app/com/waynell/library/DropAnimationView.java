package com.waynell.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Stand-in for the drop animation library's view, which no registry here serves: the drawables
 * given to setDrawables fall down the view, each from a random place at its own speed, and start
 * again at the top once they leave it.
 */
public class DropAnimationView extends View {

    private static final int DROPS = 12;
    private final Random random = new Random();
    private Drawable[] drops = new Drawable[0];
    private float[] x, y, speed;
    private boolean running;

    public DropAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawables(int... resIds) {
        drops = new Drawable[DROPS];
        x = new float[DROPS];
        y = new float[DROPS];
        speed = new float[DROPS];
        for (int i = 0; i < DROPS; i++) {
            drops[i] = getContext().getDrawable(resIds[i % resIds.length]);
            x[i] = random.nextFloat();
            y[i] = -random.nextFloat();
            speed[i] = 0.002f + random.nextFloat() * 0.006f;
        }
    }

    public void startAnimation() {
        running = true;
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < drops.length; i++) {
            int left = (int) (x[i] * getWidth());
            int top = (int) (y[i] * getHeight());
            drops[i].setBounds(left, top, left + drops[i].getIntrinsicWidth(), top + drops[i].getIntrinsicHeight());
            drops[i].draw(canvas);
            y[i] = y[i] > 1 ? -0.1f : y[i] + speed[i];
        }
        if (running) {
            postInvalidateOnAnimation();
        }
    }
}
