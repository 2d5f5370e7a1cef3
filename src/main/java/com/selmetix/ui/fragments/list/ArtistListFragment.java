/*
 * Lists the songs of one artist by querying the external media table for music rows whose
 * artist_id matches the "_id" argument. setupFragmentData fills the inherited ListViewFragment
 * fields, and the lifecycle hooks report the page to MobclickAgent.
 */
package com.selmetix.ui.fragments.list;

import android.os.Bundle;

import com.selmetix.R;
import com.selmetix.ui.adapters.list.ArtistListAdapter;
import com.selmetix.ui.fragments.base.ListViewFragment;
import com.umeng.analytics.MobclickAgent;

public class ArtistListFragment extends ListViewFragment
{

    /**
     * The bundle must hold the "_id" used as artist_id.
     */
    public ArtistListFragment(Bundle bundle)
    {
        setArguments(bundle);
    }

    public ArtistListFragment()
    {
    }

    public void setupFragmentData()
    {
        mAdapter = new ArtistListAdapter(getActivity(), R.layout.listview_items, null, new String[0], new int[0], 0);
        mProjection = (new String[] {
            "_id", "title", "album", "artist", "album_id"
        });
        // For _id 7 this gives " AND artist_id=7", appended to the music filter; a missing key
        // reads as 0.
        String idClause = (new StringBuilder(" AND ")).append("artist_id").append("=").append(getArguments().getLong("_id")).toString();
        mWhere = (new StringBuilder("is_music=1 AND title != ''")).append(idClause).toString();
        // The sort uses the raw title column, not title_key as the album list does, so order
        // follows the stored title text.
        mSortOrder = "title";
        mUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        mFragmentGroupId = 88;
        mTitleColumn = "title";
    }

    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("ArtistListFragment");
    }

    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("ArtistListFragment");
    }
}
