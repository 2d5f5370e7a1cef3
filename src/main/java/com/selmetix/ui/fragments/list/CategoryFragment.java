/*
 * Category menu with four tabs: artists, albums, genres and folders. Tapping a tab creates a new
 * fragment, swaps it into the R.id.category container and pushes that change on the back stack.
 * The tap is also logged to MobclickAgent, and the static isAddToBackStack flag is set. The
 * fragment is created again on every tap and kept in a field, replacing the previous reference.
 * onPause and onResume report both the page and the activity session to analytics.
 */
package com.selmetix.ui.fragments.list;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selmetix.R;
import com.selmetix.folder.MusicFolderFragment;
import com.selmetix.ui.fragments.grid.AlbumsFragment;
import com.selmetix.ui.fragments.grid.ArtistsFragment;
import com.umeng.analytics.MobclickAgent;

public class CategoryFragment extends Fragment
    implements android.view.View.OnClickListener
{

    /**
     * Static, so every instance shares it and it outlives this fragment; this class only ever sets
     * it to true.
     */
    public static boolean isAddToBackStack = false;
    private RelativeLayout albumsTab;
    private ArtistsFragment artistsFragment;
    private RelativeLayout artistsTab;
    private AlbumsFragment albumsFragment;
    private GenresFragment genresFragment;
    private RelativeLayout genresTab;
    private MusicFolderFragment folderFragment;
    private RelativeLayout folderTab;

    public CategoryFragment()
    {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.category_view, container, false);
        artistsTab = (RelativeLayout)view.findViewById(R.id.click_to_artists);
        albumsTab = (RelativeLayout)view.findViewById(R.id.click_to_albums);
        genresTab = (RelativeLayout)view.findViewById(R.id.click_to_genres);
        folderTab = (RelativeLayout)view.findViewById(R.id.click_to_folder);
        // All four tabs share this fragment as their listener, and onClick tells them apart by
        // view id.
        artistsTab.setOnClickListener(this);
        albumsTab.setOnClickListener(this);
        genresTab.setOnClickListener(this);
        folderTab.setOnClickListener(this);
        return view;
    }

    public void onClick(View view)
    {
        // A transaction is begun on every click and committed after the switch, so an unmatched id
        // commits an empty transaction.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        switch(view.getId())
        {
        case R.id.click_to_albums:
            albumsFragment = new AlbumsFragment();
            fragmentTransaction.replace(R.id.category, albumsFragment, "albums");
            // Adding with a null back-stack name lets the back button undo this replace and
            // restore what R.id.category held before.
            fragmentTransaction.addToBackStack(null);
            MobclickAgent.onEvent(getActivity(), "click_class_tab_para", "albums");
            isAddToBackStack = true;
            break;

        case R.id.click_to_artists:
            artistsFragment = new ArtistsFragment();
            fragmentTransaction.replace(R.id.category, artistsFragment, "artists");
            fragmentTransaction.addToBackStack(null);
            MobclickAgent.onEvent(getActivity(), "click_class_tab_para", "artists");
            isAddToBackStack = true;
            break;

        case R.id.click_to_folder:
            folderFragment = new MusicFolderFragment();
            fragmentTransaction.replace(R.id.category, folderFragment, "folder");
            fragmentTransaction.addToBackStack(null);
            MobclickAgent.onEvent(getActivity(), "click_class_tab_para", "folder");
            isAddToBackStack = true;
            break;

        case R.id.click_to_genres:
            genresFragment = new GenresFragment();
            fragmentTransaction.replace(R.id.category, genresFragment, "genres");
            fragmentTransaction.addToBackStack(null);
            // Only the genres tab also records in the default shared preferences that it was
            // clicked; commit() writes synchronously.
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_click_category_genres", true).commit();
            MobclickAgent.onEvent(getActivity(), "click_class_tab_para", "genres");
            isAddToBackStack = true;
            break;

        default:
            break;
        }
        fragmentTransaction.commit();
    }

    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("CategoryFragment");
        // Unlike the child fragments, this fragment reports the activity's pause and resume to the
        // session, not just the page.
        MobclickAgent.onPause(getActivity());
    }

    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("CategoryFragment");
        MobclickAgent.onResume(getActivity());
    }
}
