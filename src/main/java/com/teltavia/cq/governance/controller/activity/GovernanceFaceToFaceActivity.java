/*
 * Sets the layout and then passes TwoTabPagerActivity's initTabs the pager, the two tab views and
 * one GovernanceFaceToFaceOfficeFragment per group, created with index 0 and index 1.
 */
package com.teltavia.cq.governance.controller.activity;

import android.os.Bundle;

import com.teltavia.cq.R;
import com.teltavia.cq.governance.controller.fragment.GovernanceFaceToFaceOfficeFragment;

/**
 * 问政面对面：两页问政对象（市级部门 typeId 1 / 区县 typeId 2），每页一个
 * GovernanceFaceToFaceOfficeFragment，点对象进入其详情页。
 */
public class GovernanceFaceToFaceActivity extends TwoTabPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before initTabs, which looks up the pager and tabs by id in this layout.
        setContentView(R.layout.activity_governance_face_to_face);
        // 0: 第一组对象（typeId 1），1: 第二组对象（typeId 2）
        initTabs("问政面对面", R.id.governance_facetoface_viewpager,
                R.id.tv_facetoface_tab_office, "市级部门", new GovernanceFaceToFaceOfficeFragment(0),
                R.id.tv_facetoface_tab_county, "区县", new GovernanceFaceToFaceOfficeFragment(1));
    }
}
