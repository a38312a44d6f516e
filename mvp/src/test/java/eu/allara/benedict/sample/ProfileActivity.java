/*
 * Sample activity with two @SharedElement views, avatar declared before header so they get indices
 * 0 and 1; it reports container id 0 and returns itself from get.
 */
package eu.allara.benedict.sample;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import eu.allara.benedict.annotations.android.transition.SharedElement;
import eu.allara.benedict.mvp.activity.BaseActivity;

public class ProfileActivity extends BaseActivity {

    @SharedElement
    View avatar;

    @SharedElement
    View header;

    @Override
    public int provideFragmentContainerId() {
        return 0;
    }

    @Override
    public AppCompatActivity get() {
        return this;
    }
}
