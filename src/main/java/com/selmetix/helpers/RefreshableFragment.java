/*
 * Support-library Fragment whose subclasses must implement refresh().
 */
package com.selmetix.helpers;

import android.support.v4.app.Fragment;

public abstract class RefreshableFragment extends Fragment {
	abstract public void refresh();

}
