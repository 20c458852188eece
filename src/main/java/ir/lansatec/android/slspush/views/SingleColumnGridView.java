/*
 * Sets up a grid view as a single-column list. Every constructor calls applyDefaults, which sets
 * one stretched column, hides both scrollbars and sets match-parent width with wrap-content
 * height.
 */
package ir.lansatec.android.slspush.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SingleColumnGridView extends BaseGridView {

	public SingleColumnGridView(Context context) {
		super(context);
		applyDefaults();
	}

	public SingleColumnGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyDefaults();
	}

	@TargetApi(11)
	public SingleColumnGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyDefaults();
	}

	/**
	 * Runs after each superclass constructor, so these settings replace any the superclass applied
	 * there. setLayoutParams also replaces any layout params set by then.
	 */
	protected void applyDefaults() {
		setNumColumns(1);
		setStretchMode(STRETCH_COLUMN_WIDTH);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
