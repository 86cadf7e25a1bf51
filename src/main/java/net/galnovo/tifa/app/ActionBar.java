/*
 * Builds a title bar in code: a RelativeLayout holds a left button, a title and a right button,
 * and a thin divider lies along the bottom edge of the outer FrameLayout. The constructor builds
 * all child views once, and the public setters then restyle or reposition those same views. The
 * title is placed relative to the buttons through their fixed ids, so the ids set in initViews
 * must stay in step with setTitleTextGravity.
 */
package net.galnovo.tifa.app;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.galnovo.tifa.util.DensityUtil;

public class ActionBar extends FrameLayout {

    /**
     * These are the values setTitleTextGravity acts on; any other value is stored but leaves the
     * layout unchanged.
     */
    public static final int TITLE_GRAVITY_LEFT = 0;
    public static final int TITLE_GRAVITY_CENTER = 1;
    public static final int TITLE_GRAVITY_RIGHT = 2;

    TextView leftButton;
    TextView rightButton;
    TextView titleView;
    LinearLayout titleContainer;
    RelativeLayout container;
    ImageView divider;
    /**
     * Holds the last value passed to setTitleTextGravity. It starts at 0, which equals
     * TITLE_GRAVITY_LEFT, although the constructor builds a centered title.
     */
    int titleGravity;

    public ActionBar(Context context) {
        super(context);
        // attrs is passed as null, and initViews never reads it.
        initViews(null);
    }

    private void initViews(AttributeSet attrs) {
        container = new RelativeLayout(getContext());
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 15 dp converted to pixels for the screen density, used as the left and right padding of
        // both buttons.
        int buttonPadding = DensityUtil.dpToPx(getContext(), 15.0F);
        // 左边按钮
        leftButton = new TextView(getContext());
        // The fixed id lets setTitleTextGravity anchor the title with RIGHT_OF this button.
        leftButton.setId(android.R.id.button1);
        leftButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        leftButton.setClickable(true);
        leftButton.setCompoundDrawablePadding(DensityUtil.dpToPx(getContext(), 4.0F));
        leftButton.setPadding(buttonPadding, 0, buttonPadding, 0);
        RelativeLayout.LayoutParams leftButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftButton.setLayoutParams(leftButtonParams);
        container.addView(leftButton);
        // 标题
        titleContainer = new LinearLayout(getContext());
        titleContainer.setGravity(Gravity.CENTER);
        // The title spans the full width under CENTER_IN_PARENT, so its text is centered across
        // the whole bar, not between the buttons, until setTitleTextGravity adds anchor rules.
        RelativeLayout.LayoutParams titleButtonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleContainer.setLayoutParams(titleButtonParams);
        titleContainer.setGravity(Gravity.CENTER);
        titleView = new TextView(getContext());
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleContainer.addView(titleView);
        container.addView(titleContainer);
        // 右边按钮
        rightButton = new TextView(getContext());
        rightButton.setId(android.R.id.button2);
        rightButton.setClickable(true);
        rightButton.setGravity(Gravity.CENTER);
        // Placeholder text with INVISIBLE, not GONE, means the right button still takes its
        // measured width in the layout.
        rightButton.setText("占位");
        rightButton.setVisibility(View.INVISIBLE);
        rightButton.setPadding(buttonPadding, 0, buttonPadding, 0);
        RelativeLayout.LayoutParams rightButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightButton.setLayoutParams(rightButtonParams);
        container.addView(rightButton);
        // 点击效果
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed state must come before the empty state set, because an empty set matches
        // every state and the first matching entry is used.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xffff0000));
        stateListDrawable.addState(new int[]{}, new ColorDrawable(0x00000000));
        // Both buttons share this one StateListDrawable instance.
        leftButton.setBackgroundDrawable(stateListDrawable);
        rightButton.setBackgroundDrawable(stateListDrawable);
        // 分隔符
        divider = new ImageView(getContext());
        // The divider is 1 px tall and is added to the FrameLayout after the container, pinned to
        // the bottom so it draws over it.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.gravity = Gravity.BOTTOM;
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(0xffff0000);
        addView(divider);
    }

    public int getTitleGravity() {
        return titleGravity;
    }

    public void setTitleButtonPadding(int padding) {
        leftButton.setPadding(padding, 0, padding, 0);
        rightButton.setPadding(padding, 0, padding, 0);
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public void setDividerHeight(int height) {
        ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
        // The height is in pixels and changes the existing FrameLayout params in place.
        layoutParams.height = height;
        divider.setLayoutParams(layoutParams);
    }

    /**
     * Rules added for LEFT or RIGHT stay on the title params; the CENTER branch only resets the
     * inner gravity.
     */
    public void setTitleTextGravity(int gravity) {
        titleGravity = gravity;
        switch (gravity) {
            case TITLE_GRAVITY_LEFT:
                // The title starts right of the left button (button1), and its text sits against
                // the left of the remaining space.
                RelativeLayout.LayoutParams titleContainerParams = (RelativeLayout.LayoutParams) titleContainer.getLayoutParams();
                titleContainerParams.addRule(RelativeLayout.RIGHT_OF, android.R.id.button1);
                titleContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            case TITLE_GRAVITY_CENTER:
                titleContainer.setGravity(Gravity.CENTER);
                break;
            case TITLE_GRAVITY_RIGHT:
                RelativeLayout.LayoutParams titleContainerParams2 = (RelativeLayout.LayoutParams) titleContainer.getLayoutParams();
                // Mirrors the left case: the title ends at the right button (button2) and its text
                // is right-aligned.
                titleContainerParams2.addRule(RelativeLayout.LEFT_OF, android.R.id.button2);
                titleContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
            default:
                break;
        }
    }

    public void setTitleMargin(int left, int right) {
        // titleView sits inside a LinearLayout, so this cast holds; the margins are in pixels.
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.leftMargin = left;
        titleParams.rightMargin = right;
        titleView.setLayoutParams(titleParams);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleTextSize(int size) {
        // The value is read as scaled pixels, so 18 gives 18 sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
