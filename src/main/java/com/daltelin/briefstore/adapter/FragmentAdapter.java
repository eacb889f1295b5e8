/*
 * Pages over a list of FragmentItem entries, each pairing a ready-made fragment with its title. It
 * also offers lookups by title and by the page currently shown. setItems swaps the list, and
 * because getItemPosition always answers POSITION_NONE, every page is dropped and requested again
 * after the change. setPrimaryItem records the page the pager shows so that callers can ask for
 * it.
 */
package com.daltelin.briefstore.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.daltelin.briefstore.bean.FragmentItem;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Last position reported by setPrimaryItem; it stays POSITION_NONE until the pager shows a
     * page.
     */
    int position=POSITION_NONE;

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
    public FragmentAdapter(FragmentManager fm, int  behavior) {
        super(fm,behavior);
    }
    public FragmentAdapter(FragmentManager fm,int  behavior,List< FragmentItem > items) {
        super(fm,behavior);
        mItems=items;
    }

    public void setItems(List< FragmentItem > items) {
        mItems=items;
        this.notifyDataSetChanged();
    }

    List< FragmentItem > mItems;


    @Override
    public Fragment getItem(int position) {
        // Hands back the stored fragment instance instead of creating one.
        return mItems==null?null:mItems.get(position).fragment;
    }

    public Fragment getItemByTitle(String title) {
        if(mItems==null||TextUtils.isEmpty(title))return null;
        for (FragmentItem item:mItems) {
           // Returns the first item whose title matches, so each stored title must be non-null
           // here.
           if(item.title.equals(title)){
               return item.fragment;
           }
        }
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mItems.get(position).title;
    }

    @Override
    public int getCount() {
        return mItems==null?0:mItems.size();
    }

    Fragment currentFragment;

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        currentFragment=(Fragment) object;
        this.position=position;
        super.setPrimaryItem(container, position, object);
    }

    public int getItemPosition() {
        return position;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public List<Fragment> getFragmentList(){
        List<Fragment> list=new ArrayList<>();
        // Returns a new list of the stored fragments in page order; it is empty rather than null
        // when no items are set.
        if (mItems==null||mItems.isEmpty())return list;
        for (FragmentItem item : mItems) {
            list.add(item.fragment);
        }
        return list;
    }

}
