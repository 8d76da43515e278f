package ru.braralio.funnypictures;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Host configuration: Robolectric's fake TabHost records tabs without starting them, so these
 * empty shadows let the real TabHost run, and the LocalActivityManager shadow starts each tab's
 * activity as the device would, with the TabActivity as its parent.
 * robolectric.properties names them all for every test.
 */
public class RealTabShadows {
    /**
     * The empty shadows keep Robolectric's fakes out of the way, so the real TabHost code runs.
     */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class Spec {}

    /**
     * TabActivity is an Activity too. Its shadow extends Child so that its finish() follows the
     * same rule.
     */
    @Implements(TabActivity.class)
    public static class Act extends Child {}

    /** A tab's finish() reaches its TabActivity, as on a device. */
    @Implements(Activity.class)
    public static class Child extends ShadowActivity {
        @RealObject private Activity real;

        @Implementation
        protected void finish() {
            // mParent is non-null only for activities that Lam started as tabs.
            Activity parent = ReflectionHelpers.getField(real, "mParent");
            if (parent != null) {
                // finishFromChild by default finishes the parent, so the result is read from the
                // TabActivity.
                parent.finishFromChild(real);
            } else {
                // An activity without a parent finishes as ShadowActivity does.
                super.finish();
            }
        }
    }

    /**
     * The ActionBarActivity stand-in (under MainActivity and MainColor) is an android.* class, so
     * Robolectric shadows it on its own; named here, it takes Child as Activity does.
     */
    @Implements(ActionBarActivity.class)
    public static class Bar extends Child {}

    @Implements(LocalActivityManager.class)
    public static class Lam {
        @RealObject private LocalActivityManager real;
        /**
         * Keyed by the tab id passed to startActivity.
         */
        private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
        private Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> c = started.get(id);
            // MainGrid gives every tab the same tag, so another intent under it starts anew.
            if (c == null || !c.get().getIntent().filterEquals(intent)) {
                try {
                    // The intent must name a component; one without a component fails here.
                    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    c = Robolectric.buildActivity(cls, intent).create();
                    // The child's parent becomes this manager's own parent, the TabActivity that
                    // Child.finish() reaches.
                    ReflectionHelpers.setField(Activity.class, c.get(), "mParent", ReflectionHelpers.getField(real, "mParent"));
                    // no visible(): TabHost re-parents the child's decor view itself
                    c.start().postCreate(null).resume();
                } catch (ClassNotFoundException e) {
                    // Wrapped because startActivity declares no checked exception.
                    throw new RuntimeException(e);
                }
                started.put(id, c);
            }
            // Set even when an activity is reused, so getCurrentActivity follows the last tab
            // shown.
            current = c.get();
            return current.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() { return current; }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> c = started.get(id);
            // Null for an id that was never started.
            return c == null ? null : c.get();
        }
    }
}
