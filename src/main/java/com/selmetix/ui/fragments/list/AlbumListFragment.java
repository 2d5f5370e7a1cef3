/*
 * Lists the tracks of one album. The album id comes from the "_id" argument, and setupFragmentData
 * turns it into a MediaStore selection, projection and sort order on the inherited
 * ListViewFragment fields.
 */
package com.selmetix.ui.fragments.list;

import android.os.Bundle;

import com.selmetix.R;
import com.selmetix.ui.adapters.list.AlbumListAdapter;
import com.selmetix.ui.fragments.base.ListViewFragment;
import com.umeng.analytics.MobclickAgent;

public class AlbumListFragment extends ListViewFragment
{

    public AlbumListFragment(Bundle bundle)
    {
        setArguments(bundle);
    }

    public AlbumListFragment()
    {
    }

    public void setupFragmentData()
    {
        mAdapter = new AlbumListAdapter(getActivity(), R.layout.listview_items, null, new String[0], new int[0], 0);
        mProjection = (new String[] {
            "_id", "title", "album", "artist", "album_id"
        });
        // With _id 42 this builds " AND album_id=42", so mWhere becomes "is_music=1 AND title !=
        // '' AND album_id=42"; a missing key reads as 0.
        String idClause = (new StringBuilder(" AND ")).append("album_id").append("=").append(getArguments().getLong("_id")).toString();
        mWhere = (new StringBuilder("is_music=1 AND title != ''")).append(idClause).toString();
        // Tracks sort by track number first, with title_key breaking ties.
        mSortOrder = "track, title_key";
        mUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        mFragmentGroupId = 89;
        mTitleColumn = "title";
    }

    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("AlbumListFragment");
    }

    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("AlbumListFragment");
    }
}
