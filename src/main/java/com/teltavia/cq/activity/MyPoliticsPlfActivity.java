/*
 * Hosts two pages under a search box and two tab labels, switching between them by showing and
 * hiding fragments instead of paging. onCreate builds the views and both fragments, shows the list
 * page, then wires the search box. Search actions, clearing the box and OK results from the detail
 * or edit screens all go through the DataTransmitter that the list page registered, so they do
 * nothing until it has registered. The current page index also decides which tab is coloured,
 * whether the search box shows and how the back key is routed.
 */
package com.teltavia.cq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.callback.DataTransmitter;
import com.teltavia.cq.fragement.MyPloticsComentFragment;
import com.teltavia.cq.fragement.MyPolictsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问政（旧版）：搜索框加两页，我的问政列表（MyPolictsFragment）与问政评论
 * （MyPloticsComentFragment）。
 *
 * The list page registers itself through setDataTransmitter. The search box hands it the query
 * (transmitData) and asks for a reload (isChange); results of the detail (0x123) and edit (291)
 * screens, which the list opens from this activity, reload it too.
 */
public class MyPoliticsPlfActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_DETAIL = 0x123;// 问政详情
    private static final int REQUEST_EDIT = 291;// 编辑问政

    private LinearLayout llBack;
    private TextView tvTopTitle;
    private EditText etSearch;
    private TextView tvTabPolitics;
    private TextView tvTabComment;
    /**
     * -1 means no page has been shown yet; showPage uses it to tell the first call from onCreate
     * apart from later tab taps.
     */
    private int currentPage = -1;

    private MyPolictsFragment polictsFragment;
    private MyPloticsComentFragment comentFragment;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Null until the list page registers through setDataTransmitter; every use checks for null
     * first.
     */
    private DataTransmitter dataTransmitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_politics_plf);
        initView();
        initSearch();
    }

    private void initView() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        tvTopTitle.setText("我的问政");
        etSearch = (EditText) findViewById(R.id.mypolitics_search_editext);
        tvTabPolitics = (TextView) findViewById(R.id.tv_mypolitics_tab_politics);
        tvTabPolitics.setText("我的问政");
        tvTabPolitics.setOnClickListener(this);
        tvTabComment = (TextView) findViewById(R.id.tv_mypolitics_tab_comment);
        tvTabComment.setText("我的评论");
        tvTabComment.setOnClickListener(this);

        polictsFragment = new MyPolictsFragment();
        comentFragment = new MyPloticsComentFragment();
        fragments.add(polictsFragment);
        fragments.add(comentFragment);
        showPage(0);
    }

    /**
     * Pages are added once and then shown / hidden (not paged by a ViewPager: MyPolictsFragment
     * reads its Context when told it is visible, so it is told only once attached). The list page
     * loads itself when first created; a page shown again, and the comment page on its first
     * showing, are told they are visible, which reloads them.
     */
    private void showPage(int index) {
        // Tapping the tab already shown does nothing, so that page is not reloaded.
        if (index == currentPage) {
            return;
        }
        Fragment page = fragments.get(index);
        boolean added = page.isAdded();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every other added page is hidden and told it is no longer visible before the chosen one
        // appears.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment other = fragments.get(i);
            if (other != page && other.isAdded()) {
                ft.hide(other);
                other.setUserVisibleHint(false);
            }
        }
        if (added) {
            ft.show(page);
        } else {
            ft.add(R.id.mypolitics_fl_content, page);
        }
        if (currentPage == -1) {
            // 首次进入（onCreate 中）：列表页在创建时自行加载
            ft.commit();
        } else {
            // commitNow attaches the page before setUserVisibleHint below, so a newly added page
            // already has its Context when it is told it is visible.
            ft.commitNow();
            // A newly added list page is skipped because it loads itself. For example, the first
            // tap on the comment tab adds that page and marks it visible, and a later tap back on
            // the list tab shows the list page and marks it visible, which reloads it.
            if (added || index != 0) {
                page.setUserVisibleHint(true);
            }
        }
        currentPage = index;
        selectTab(index);
        // 搜索只作用于问政列表
        etSearch.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
    }

    private void initSearch() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when the input method reports that it is active.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    String query = etSearch.getText().toString().trim();
                    // An empty or all-space query shows a prompt and sends nothing; clearing the
                    // box is handled by the text watcher instead.
                    if (TextUtils.isEmpty(query)) {
                        showToast("请您输入数据");
                    } else if (dataTransmitter != null) {
                        // The query is handed over before the reload is requested, so the query is
                        // already set when the reload is asked for.
                        dataTransmitter.transmitData(query);
                        dataTransmitter.isChange(true);
                    }
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 清空搜索词后恢复全部列表
                if (TextUtils.isEmpty(s.toString()) && dataTransmitter != null) {
                    // This runs on every edit but acts only when the text becomes empty, e.g.
                    // after the last character is deleted; typing never starts a search by itself.
                    dataTransmitter.transmitData("");
                    dataTransmitter.isChange(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Called by MyPolictsFragment when its view is made.
     */
    public void setDataTransmitter(DataTransmitter dataTransmitter) {
        this.dataTransmitter = dataTransmitter;
    }

    private void selectTab(int position) {
        // Only the two tab labels change colour; index 0 is the list tab and 1 the comment tab.
        int selected = getResources().getColor(R.color.app_theme_color);
        int normal = getResources().getColor(R.color.black);
        tvTabPolitics.setTextColor(position == 0 ? selected : normal);
        tvTabComment.setTextColor(position == 1 ? selected : normal);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; only an OK result from these screens asks the list page
        // to reload.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_DETAIL || requestCode == REQUEST_EDIT)) {
            if (dataTransmitter != null) {
                dataTransmitter.isChange(true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 评论页的评论框打开时，返回键先关闭评论框
        if (keyCode == KeyEvent.KEYCODE_BACK && currentPage == 1
                && comentFragment.isAdded() && !comentFragment.onKeyDown(keyCode, event)) {
            // Returning true consumes the key when the comment page's own handler returned false;
            // every other case gets the default back handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.tv_mypolitics_tab_politics:
                showPage(0);
                break;
            case R.id.tv_mypolitics_tab_comment:
                showPage(1);
                break;
            default:
                break;
        }
    }
}
