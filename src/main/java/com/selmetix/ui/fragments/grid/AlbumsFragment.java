/*
 * Grid screen of albums from the device's external media store. setupFragmentData fills the query
 * fields inherited from GridViewFragment: adapter, projection, content URI, sort order, group id
 * and type. The resume and pause hooks report this page's start and end to MobclickAgent.
 */
package com.selmetix.ui.fragments.grid;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.selmetix.R;
import com.selmetix.ui.adapters.grid.AlbumAdapter;
import com.selmetix.ui.fragments.base.GridViewFragment;
import com.umeng.analytics.MobclickAgent;

public class AlbumsFragment extends GridViewFragment
{

    public AlbumsFragment()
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
        // The adapter starts with no cursor and with empty from/to mappings, so no columns are
        // bound automatically.
        mAdapter = new AlbumAdapter(getActivity(), R.layout.gridview_items, null, new String[0], new int[0], 0);
        mProjection = (new String[] {
            "_id", "album", "artist", "album_art"
        });
        mUri = android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        // album_key is the MediaStore's normalized sort key, so albums are ordered by it rather
        // than by the raw name.
        mSortOrder = "album_key";
        mFragmentGroupId = 2;
        mType = "album";
    }

    public void onPause()
    {
        super.onPause();
        // Pairs with onPageStart in onResume, so each visible period is logged as one page view.
        MobclickAgent.onPageEnd("AlbumsFragment");
    }

    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("AlbumsFragment");
    }
}
