package de.pelreza.currencyconverter.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Tab order is the order of addFragment calls. mFragments and mFragmentNames share indices.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<String> mFragments = new ArrayList<String>();
    private final ArrayList<String> mFragmentNames = new ArrayList<String>();
    private final Context mContext;

    public ViewPagerAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
            mContext = activity;
    }

    /**
     * Takes in a Class and a Resource, which are used to name the fragment and the name of
     * the fragment displayed on the tab
     * @param clss A Class representing the fragment
     * @param id The resource id which references the name to be used on the tab
     */
    public void addFragment(Class<?> clss,int id) {
        // Only the class name is kept; the fragment is built later by getItem.
        mFragments.add(clss.getName());
        mFragmentNames.add(mContext.getResources().getString(id));
        notifyDataSetChanged();
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment for the position is already in the
     * fragment manager.
     */
    @Override
    public Fragment getItem(int position) {
            // Creates a new instance of the fragment class registered at this position
        return Fragment.instantiate(mContext, mFragments.get(position), null);
    }

    @Override
    public int getCount() {
            return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
            return mFragmentNames.get(position);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
