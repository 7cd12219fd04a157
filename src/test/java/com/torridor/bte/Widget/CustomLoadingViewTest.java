/*
 * Checks the loading spinner's drawing by handing it a Canvas that records, for each drawLine
 * call, the angle of the line's start point around the canvas origin. After a 160 by 160 layout
 * and one draw it expects twelve lines, each angle 30 degrees below the one before.
 */
package com.torridor.bte.Widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomLoadingViewTest {

    @Test
    public void spokesGoRoundInThirtyDegreeSteps() {
        final List<Double> angles = new ArrayList<Double>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                angles.add(Math.toDegrees(Math.atan2(startY, startX)));
            }
        };
        CustomLoadingView view = new CustomLoadingView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 160, 160);
        view.draw(canvas);

        assertEquals(12, angles.size());
        for (int i = 1; i < 12; i++) {
            // IEEEremainder folds a difference into -180 to 180, so a step from -170 to 160
            // degrees (a raw difference of 330) counts as -30.
            assertEquals("spoke " + i, -30, Math.IEEEremainder(angles.get(i) - angles.get(i - 1), 360), 0.5);
        }
    }
}
