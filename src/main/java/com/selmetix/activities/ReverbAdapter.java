package com.selmetix.activities;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.selmetix.R;

import java.util.ArrayList;

/**
 * Spinner adapter over the reverb preset names (MusicUtils.reverbVals), in the simple look's
 * spinner rows.
 */
public class ReverbAdapter extends ArrayAdapter {
	public ReverbAdapter(Context context, Activity activity, ArrayList values) {
		super(activity, R.layout.spinner_item_simple, values);
		setDropDownViewResource(R.layout.spinner_row_simple);
	}
}
