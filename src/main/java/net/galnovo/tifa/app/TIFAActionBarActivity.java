/*
 * Activity base that places an ActionBar above the screen content. onCreate installs a vertical
 * root layout whose first child is the 48 dp bar, and every setContentView overload replaces only
 * the second child, so the bar survives repeated calls. Title setters write straight into the
 * bar's title view, and the left button gets a BackClickListener.
 */
package net.galnovo.tifa.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.galnovo.tifa.util.DensityUtil;
import net.galnovo.tifa.util.Logger;

/**
 * Calls the manager with a single plugin instance.
 */
public class TIFAActionBarActivity extends TIFABaseActivity {
    static final String TAG = TIFAActionBarActivity.class.getSimpleName();

    private LinearLayout rootLayout;
    private ActionBar actionBar;
    /**
     * One static params object is reused for the root layout of every instance.
     */
    private static final ViewGroup.LayoutParams matchParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super directly, because this class's own setContentView overloads expect
        // rootLayout to hold the bar already.
        super.setContentView(createRootLayout());
        hideTitleBar();
    }

    private View createRootLayout() {
        rootLayout = new LinearLayout(this);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(matchParams);
        actionBar = new ActionBar(this);
        rootLayout.addView(actionBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 48.0F)));
        return rootLayout;
    }

    protected boolean isBackEnabled() {
        return false;
    }

    public ActionBar getActivityActionBar() {
        return actionBar;
    }

    public void hideBackBtn() {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        actionBar.leftButton.setVisibility(View.INVISIBLE);
    }

    public void showBackBtn() {
        actionBar.leftButton.setVisibility(View.VISIBLE);
    }

    public TextView getLeftButton() {
        return actionBar.leftButton;
    }

    public TextView getRightButton() {
        return actionBar.rightButton;
    }

    public void setTitle(String title) {
        if (actionBar.titleView != null) {
            actionBar.titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    public void setTitleImage(int resourceId) {
        // Clears the text so only the left compound drawable shows; the drawable stays until it is
        // replaced, even after a later setTitle.
        setTitle("");
        actionBar.titleView.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0,0,0);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout params of the XML root, so MATCH_PARENT
        // params are applied below.
        View view = getLayoutInflater().inflate(layoutResID, null);
        // Index 0 is the bar; earlier content at index 1 is removed first.
        if (rootLayout.getChildCount() > 1) {
            rootLayout.removeViewAt(1);
        }
        rootLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View child) {
        Logger.error(TAG, "setContentView:" + rootLayout.getChildCount());
        if (rootLayout.getChildCount() > 1) {
            rootLayout.removeViewAt(1);
        }
        rootLayout.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View child, ViewGroup.LayoutParams params) {
        if (rootLayout.getChildCount() > 1) {
            rootLayout.removeViewAt(1);
        }
        // Same replacement of index 1, but with the caller's params as given.
        rootLayout.addView(child, params);
    }

    /**
     * Only attaches a BackClickListener to the left button; the bar's visibility is not changed.
     */
    protected void hideTitleBar() {
        BackClickListener backClickListener = new BackClickListener(this);
        actionBar.leftButton.setOnClickListener(backClickListener);
    }
}
