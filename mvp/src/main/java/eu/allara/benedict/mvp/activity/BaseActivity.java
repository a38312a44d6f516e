package eu.allara.benedict.mvp.activity;

import android.support.v7.app.AppCompatActivity;

import eu.allara.benedict.base.views.BaseActivityView;

/**
 * Activity that app activities extend.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseActivityView {
}
