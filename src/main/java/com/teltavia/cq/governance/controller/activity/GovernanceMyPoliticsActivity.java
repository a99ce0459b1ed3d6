package com.teltavia.cq.governance.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.teltavia.cq.R;
import com.teltavia.cq.callback.DataTransmitter;
import com.teltavia.cq.governance.controller.fragment.GovernanceMyPloticsComentFragment;
import com.teltavia.cq.governance.controller.fragment.GovernanceMyPolictsFragment;

/**
 * 我的问政：两页，我的问政列表（GovernanceMyPolictsFragment）与问政评论
 * （GovernanceMyPloticsComentFragment）。
 *
 * The list's adapter opens the edit (291) and follow-up (293) screens from this activity, so
 * their results arrive here and are handed to the list page that registered itself through
 * setFragmentDataInterface.
 */
public class GovernanceMyPoliticsActivity extends TwoTabPagerActivity {

    private static final int REQUEST_EDIT = 291;// 编辑问政 / 查看详情
    private static final int REQUEST_ASK = 293;// 追问

    private DataTransmitter fragmentDataInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_governance_my_politics);
        initTabs("我的问政", R.id.governance_mypolitics_viewpager,
                R.id.tv_mypolitics_tab_politics, "我的问政", new GovernanceMyPolictsFragment(),
                R.id.tv_mypolitics_tab_comment, "我的评论", new GovernanceMyPloticsComentFragment());
    }

    /**
     * Called by GovernanceMyPolictsFragment when its view is made.
     */
    public void setFragmentDataInterface(DataTransmitter fragmentDataInterface) {
        this.fragmentDataInterface = fragmentDataInterface;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT || requestCode == REQUEST_ASK) {
            if (fragmentDataInterface instanceof Fragment) {
                ((Fragment) fragmentDataInterface).onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
