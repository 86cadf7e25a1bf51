/*
 * Styles the action bar of each title activity from the header style in the shared AppConfig. It
 * sets height, colours, divider, title text and alignment, button text, and pressed backgrounds,
 * converting the dp sizes to pixels. The back icon is looked up through static state: the first
 * activity resolves the icon key against the button icon list and stores the drawable, and later
 * activities reuse it. The left button then shows that icon, otherwise the back text, otherwise it
 * is made invisible.
 */
package net.galnovo.tifa.app;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import net.galnovo.tifa.config.AppConfig;
import net.galnovo.tifa.config.HeaderStyle;
import net.galnovo.tifa.util.DensityUtil;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.util.ResourceLoader;

public class TIFATitleActivity extends TIFASlidingBackActivity {
	
	private final static String TAG = TIFATitleActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyHeaderStyle();
	}

	private void applyHeaderStyle() {
		AppConfig appConfig = AppConfig.getInstance();
		HeaderStyle entity = appConfig.getConfig().getHeaderStyle();
		applyActionBarStyle(entity);
	}
	
	// The back icon is resolved once and shared by all title activities.
	private static boolean backIconApplied = false;

	private void applyActionBarStyle(HeaderStyle entity) {
		ActionBar actionBar = getActivityActionBar();
		
		int height = entity.getHeight();
		actionBar.getLayoutParams().height = DensityUtil.dpToPx(this, height);

		int bgcolor = entity.getBackgroundColor();
		getActivityActionBar().setBackgroundColor(bgcolor);
		actionBar.setDividerHeight(entity.getBorderBottomWidth());
		actionBar.setDividerColor(entity.getBorderBottomColor());
		
		actionBar.setTitleTextColor(entity.getTitle().getColor());
		actionBar.setTitleTextSize(entity.getTitle().getFontSize());
		
		int textGravity = entity.getTitle().getTextAlign();
		Logger.debug(TAG, "margin:" + entity.getTitle().getMarginLeft() + ", " + entity.getTitle().getMarginRight());
		
		// The switch maps each known value to itself, so its only effect is that an unknown
		// textAlign value leaves the current title gravity unchanged.
		switch (textGravity) {
		case ActionBar.TITLE_GRAVITY_LEFT:
			actionBar.setTitleTextGravity(ActionBar.TITLE_GRAVITY_LEFT);
			break;
		case ActionBar.TITLE_GRAVITY_CENTER:
			actionBar.setTitleTextGravity(ActionBar.TITLE_GRAVITY_CENTER);
			break;
		case ActionBar.TITLE_GRAVITY_RIGHT:
			actionBar.setTitleTextGravity(ActionBar.TITLE_GRAVITY_RIGHT);
			break;
		}
		
		actionBar.setTitleMargin(DensityUtil.dpToPx(this, entity.getTitle().getMarginLeft()), DensityUtil.dpToPx(this, entity.getTitle().getMarginRight()));
		
		// Both buttons share the same colour, size and padding; only the left button later gets
		// the icon or back text.
		actionBar.getLeftButton().setTextColor(entity.getButton().getColor());
		actionBar.getRightButton().setTextColor(entity.getButton().getColor());
		
		actionBar.getLeftButton().setTextSize(TypedValue.COMPLEX_UNIT_SP, entity.getButton().getTextSize());
		actionBar.getRightButton().setTextSize(TypedValue.COMPLEX_UNIT_SP, entity.getButton().getTextSize());
		
		actionBar.setTitleButtonPadding(DensityUtil.dpToPx(this, entity.getButton().getPadding()));
		
		if (!backIconApplied) {
			String backIconKey = entity.getBackIcon();
			Logger.debug(TAG, "[tile] backIconKey:" + backIconKey);
			
			if (!TextUtils.isEmpty(backIconKey)) {
				// A key with no entry in the icon list yields null, which TextUtils.isEmpty treats
				// as empty, so no icon is set.
				String backIconPath = entity.getButton().getIconList().get(backIconKey);
				Logger.debug(TAG, "[tile] backIconPath:" + backIconPath);
				if (!TextUtils.isEmpty(backIconPath)) {
					Drawable backIcon = ResourceLoader.loadDrawable(this, backIconPath);
					Logger.debug(TAG, "[tile] leftIcon:" + backIcon);
					setLeftIcon(backIcon);
				}
			}
			// The flag is set even when no icon was found, so the lookup is not retried; leftIcon
			// then stays null and every later activity falls back to the back text.
			setBackIconApplied(true);
		}

		String backText = entity.getBackText();

		if (leftIcon != null) {
			Logger.debug(TAG, "[tile] setLeftIcon:" + leftIcon);
			actionBar.getLeftButton().setCompoundDrawables(leftIcon, null, null, null);
		} else if (!TextUtils.isEmpty(backText)) {
			actionBar.getLeftButton().setText(backText);
		} else {
			actionBar.getLeftButton().setVisibility(View.INVISIBLE);
		}
		
		int selectedColor = entity.getButton().getHighlightBackgroundColor();
		// Each button gets its own StateListDrawable, because a drawable tracks the state of a
		// single view and sharing one would mix the pressed state of both buttons.
		StateListDrawable bg = new StateListDrawable();
		Logger.debug(TAG, "selectedColor:" + Integer.toHexString(selectedColor));
		bg.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(selectedColor));
		bg.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
		
		actionBar.getLeftButton().setBackgroundDrawable(bg);
		
		bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed  }, new ColorDrawable(selectedColor));
		bg.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
		
		actionBar.getRightButton().setBackgroundDrawable(bg);

	}

	private static void setBackIconApplied(boolean backIconApplied) {
		TIFATitleActivity.backIconApplied = backIconApplied;
	}

	/**
	 * Null until the first title activity resolves a back icon; after that, every title activity
	 * reuses this same drawable instance.
	 */
	private static Drawable leftIcon = null;

	private static void setLeftIcon(Drawable leftIcon) {
		TIFATitleActivity.leftIcon = leftIcon;
	}
	

}
