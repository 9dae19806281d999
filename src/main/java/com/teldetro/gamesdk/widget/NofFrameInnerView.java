package com.teldetro.gamesdk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.teldetro.gamesdk.utils.NofUtils;

/**
 * Frame of a page of the change centre. NofChangeCenterView builds it once through the hooks:
 * initVariable sets the flags, getBaseView gives the page, the frame adds its own title bar and
 * scroll view only where the flags ask for them, then initChildView binds the views.
 */
public abstract class NofFrameInnerView extends LinearLayout {
	protected boolean isTitleVisible = true;
	protected boolean isScrollView = true;
	int mViewId;

	public NofFrameInnerView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	void create() {
		initVariable();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = getBaseView(inflater);
		if (isTitleVisible) {
			addView(inflater.inflate(NofUtils.addRInfo("layout", "jyw_title_bar"), this, false));
		}
		if (isScrollView) {
			ScrollView scrollView = new ScrollView(getContext());
			scrollView.addView(view);
			view = scrollView;
		}
		addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		initChildView(this);
	}

	protected abstract View getBaseView(LayoutInflater inflater);

	protected abstract void initVariable();

	protected abstract void initChildView(View rootView);

	/**
	 * @param isFirst true the first time the page is shown
	 * @param lastIndex number of the page shown before, -1 when the centre was closed
	 */
	protected abstract void resume(boolean isFirst, int lastIndex);

	protected void pause() {
	}
}
