package com.teldetro.gamesdk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofUtils;

/**
 * Frame of a page of the change centre. NofChangeCenterView builds it once through the hooks:
 * initVariable sets the flags, getBaseView gives the page, then initChildView binds the views.
 * Every page sets both flags false and brings its own title bar and scroll view (jyw_pay_frame),
 * so the frame adds neither.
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
		View view = getBaseView(LayoutInflater.from(getContext()));
		addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		initChildView(this);
	}

	/** jyw_pay_frame, a title bar over a scroll view, with content in the scroll view. */
	protected static View inPayFrame(LayoutInflater inflater, View content) {
		View frameView = inflater.inflate(NofUtils.addRInfo("layout", "jyw_pay_frame"), null);
		ScrollView scrollView = frameView.findViewById(NofUtils.addRInfo("id", "jyw_frame_scroll"));
		scrollView.removeAllViews();
		scrollView.addView(content);
		return frameView;
	}

	/** The title bar of jyw_pay_frame: the title string, and a back button to the previous page. */
	protected void initTitleBar(View rootView, String title) {
		rootView.findViewById(NofUtils.addRInfo("id", "jyw_title_bar_button_left")).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NofChangeCenterView.back(getContext());
			}
		});
		((TextView) rootView.findViewById(NofUtils.addRInfo("id", "jyw_title_bar_title"))).setText(NofUtils.addRInfo("string", title));
	}

	protected abstract View getBaseView(LayoutInflater inflater);

	protected abstract void initVariable();

	protected abstract void initChildView(View rootView);

	/**
	 * @param isFirst true the first time the page is shown
	 * @param lastViewId number of the page shown before, -1 when the centre was closed
	 */
	protected abstract void resume(boolean isFirst, int lastViewId);

	protected void pause() {
	}
}
