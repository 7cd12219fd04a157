/*
 * Tests two helpers in this package. One binds an ordinary method to a view's event through an
 * annotation whose EventType meta-annotation names the listener interface, its setter and the
 * callback. The other reads a string resource by type and id.
 */
package com.b.a.h;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.b.a.h.a.a.EventType;
import com.torridor.bte.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {

    /**
     * Runtime retention lets getAnnotation find Click on the marker method by reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @EventType(listenerType = View.OnClickListener.class, listenerSetter = "setOnClickListener", methodName = "onClick")
    @interface Click {
    }

    /**
     * JUnit builds a new test instance for each test, so this count starts at zero.
     */
    int clicks;

    public void clicked(View view) {
        clicks++;
    }

    @Test
    public void boundMethodRunsOnClick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        Button button = new Button(activity);
        button.setId(R.id.login_button);
        root.addView(button);
        ViewInfo info = new ViewInfo();
        info.value = R.id.login_button;

        // Annotations can't be made with new, so a local class carries a Click on a dummy method
        // to get a real instance.
        class Holder {
            @Click
            void marker() {
            }
        }
        EventBinder.addEventMethod(new ViewFinder(root), info,
                Holder.class.getDeclaredMethod("marker").getAnnotation(Click.class),
                this, getClass().getMethod("clicked", View.class));
        button.performClick();
        button.performClick();

        // Two clicks must give two calls to clicked.
        assertEquals(2, clicks);
    }

    @Test
    public void loadsString() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                ResourceLoader.loadRes(ResType.String, RuntimeEnvironment.getApplication(), R.string.app_name));
    }
}
