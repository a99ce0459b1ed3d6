/*
 * Builds a county screen that inflates the shared office layout and binds its title, search box,
 * delete icon and list views. The root view is created once and kept for the fragment's lifetime.
 * Each time the fragment becomes visible to the user, it calls loadData with the current search
 * text.
 */
package com.teltavia.cq.governance.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;

public class GovernanceFaceToFaceCountyFragment extends BaseFragement {
    private View rootView;
    private RelativeLayout titleLayout;
    private LinearLayout searchLayout;
    private EditText searchEditText;
    private ImageView deleteImage;
    private ListView listView;

    private String searchQuery = "";
    private boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached so that later onCreateView calls reuse the same bound views instead
        // of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.goverance_facetoface_office_frgment, container, false);
            bindViews(rootView);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // searchQuery is only ever "" here, so each call passes an empty key and an empty token.
        if (isVisibleToUser) {
            loadData(false, searchQuery, "");
        }
    }

    private void loadData(boolean searchUse, String searchKey, String token) {

    }

    private void bindViews(View rootView) {
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.title);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.lin_myplitics_search_editext);
        searchEditText = (EditText) rootView.findViewById(R.id.myplitics_search_editext);
        deleteImage = (ImageView) rootView.findViewById(R.id.governance_img_delete);
        listView = (ListView) rootView.findViewById(R.id.governance_facetoface_xlistview);
    }
}
