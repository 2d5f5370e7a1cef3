package com.selmetix.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Place of the audio visualizer in the player layouts. Nothing draws into it.
 */
public class VisualizerView extends View {
	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
