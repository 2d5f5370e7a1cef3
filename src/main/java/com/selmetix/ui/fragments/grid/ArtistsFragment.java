/*
 * Grid screen of artists from the device's external media store. setupFragmentData fills the
 * inherited GridViewFragment query fields: adapter, projection, content URI, sort order, group id
 * and type. The resume and pause hooks bracket each visible period with MobclickAgent page start
 * and end events.
 */
package com.selmetix.ui.fragments.grid;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.selmetix.R;
import com.selmetix.ui.adapters.grid.ArtistAdapter;
import com.selmetix.ui.fragments.base.GridViewFragment;
import com.umeng.analytics.MobclickAgent;

public class ArtistsFragment extends GridViewFragment
{

    public ArtistsFragment()
    {
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        registerForContextMenu(getView());
    }

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
    }

    public boolean onContextItemSelected(MenuItem item)
    {
        return false;
    }

    public void setupFragmentData()
    {
        mAdapter = new ArtistAdapter(getActivity(), R.layout.gridview_items, null, new String[0], new int[0], 0);
        // number_of_albums is requested alongside the id and name, so the adapter can read each
        // artist's album count from the cursor.
        mProjection = (new String[] {
            "_id", "artist", "number_of_albums"
        });
        mUri = android.provider.MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        // artist_key is the MediaStore's normalized sort key for artist names.
        mSortOrder = "artist_key";
        mFragmentGroupId = 1;
        mType = "artist";
    }

    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("ArtistsFragment");
    }

    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("ArtistsFragment");
    }
}
