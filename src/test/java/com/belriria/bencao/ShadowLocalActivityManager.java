package com.belriria.bencao;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's ActivityThread can't launch embedded activities, so the guide pages and the tab screens
 * get theirs from Robolectric: created and resumed, their windows left for the host to show.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    private final Map<String, Activity> activities = new HashMap<String, Activity>();
    private String currentId;

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
        Activity activity = activities.get(id);
        if (activity == null) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().get();
            activities.put(id, activity);
        }
        currentId = id;
        return activity.getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        return activities.get(id);
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return activities.get(currentId);
    }

    @Implementation
    protected String getCurrentId() {
        return currentId;
    }

    @Implementation
    protected void dispatchCreate(Bundle state) {
    }

    @Implementation
    protected void dispatchResume() {
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
    }

    @Implementation
    protected void dispatchStop() {
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
    }

    /** The real TabHost and TabSpec in place of Robolectric's, so that a tab starts its screen through the manager above. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
