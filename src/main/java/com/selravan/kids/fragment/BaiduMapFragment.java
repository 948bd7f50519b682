/*
 * Inflates a map layout and passes its root view to the hosting activity through BaidumapListener
 * once the activity is created. The activity must implement the interface because onAttach casts
 * it. onAttach runs before onCreateView and onActivityCreated, so the listener is set before it is
 * used.
 */
package com.selravan.kids.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravan.kids.R;

public class BaiduMapFragment extends Fragment {
    
    private BaidumapListener baidumapListener;
    private View parentView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null root, the XML root's layout params are dropped; the fragment manager
        // attaches the returned view itself.
        parentView = inflater.inflate(R.layout.selravan_fragment_baidumap, null);
        return parentView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        baidumapListener.baidumapView(parentView);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baidumapListener = (BaidumapListener) activity;
    }
    
    public interface BaidumapListener {
        public void baidumapView(View view);
    }
}
