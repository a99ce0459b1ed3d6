/*
 * Shows a searchable list of objects from a POST request, filtered by a type chosen through the
 * constructor argument. The response holds one or more data entries: with two or more, listType 0
 * takes the first entry and any other value takes the second. Search first filters the loaded list
 * locally by substring. If nothing matches, it asks the server with the query. Clearing the search
 * box, by typing or with the delete icon, requests the full list again with the clear flag set.
 */
package com.teltavia.cq.governance.controller.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.application.XinhualongApplication;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.governance.adapter.GovernanceObjectItemListviewAdapter;
import com.teltavia.cq.governance.model.GovernanceObjects;
import com.teltavia.cq.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 面对面界面：办事机构
 */
@SuppressLint("ValidFragment")
public class GovernanceFaceToFaceOfficeFragment extends BaseFragement implements View.OnClickListener {
    private View rootView;
    private RelativeLayout titleLayout;
    private LinearLayout searchLayout;
    private EditText searchEditText;
    private ImageView deleteImage;
    private ListView listView;

    private String searchQuery = "";
    private boolean loaded = false;

    private GovernanceObjectItemListviewAdapter objectAdapter;

    /**
     * The current full list. Each parsed response replaces this reference, and local filtering
     * reads from it.
     */
    private List<GovernanceObjects.DataEntity.ObjListEntity> objects = new ArrayList<GovernanceObjects.DataEntity.ObjListEntity>();
    /**
     * Reused holder for local filter results. It is cleared at the start of every filter.
     */
    private List<GovernanceObjects.DataEntity.ObjListEntity> searchObjects = new ArrayList<GovernanceObjects.DataEntity.ObjListEntity>();

    /**
     * Type id sent with searches. It starts as "1" and is set to "1" or "2" from listType only
     * when a non-empty search is submitted.
     */
    private String typeIdText = "1";
    /**
     * Picks which data entry to show when the response has more than one: 0 means the first entry,
     * anything else the second.
     */
    private int listType;

    /**
     * Holds the stored user's token after a request. It stays null when there is no user record.
     */
    private String token;

    /**
     * The framework needs a no-argument constructor to recreate the fragment, and an instance made
     * this way has listType 0.
     */
    public GovernanceFaceToFaceOfficeFragment() {}

    public GovernanceFaceToFaceOfficeFragment(int type) {
    	this.listType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root view means binding, adapter setup, listeners and the first request
        // happen only once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.goverance_facetoface_office_frgment, container, false);
            bindViews(rootView);
            initList();
            setListeners();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs each time the fragment becomes visible. It passes an empty typeId and does not
        // clear first, adding a request on top of the one from initList.
        if (isVisibleToUser) {
            // 可见的时候开始访问网络
            requestObjects(false, searchQuery, "");
        }
    }

    /**
     *
     * 此处为初始化数据
     */
    private void initList() {
        objectAdapter = new GovernanceObjectItemListviewAdapter(mContext, objects);
        listView.setAdapter(objectAdapter);
        requestObjects(false, "", "");
    }

    /**
     * 界面操作部分
     */
    private void bindViews(View rootView) {
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.title);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.lin_myplitics_search_editext);
        searchEditText = (EditText) rootView.findViewById(R.id.myplitics_search_editext);
        deleteImage = (ImageView) rootView.findViewById(R.id.governance_img_delete);
        deleteImage.setOnClickListener(this);
        listView = (ListView) rootView.findViewById(R.id.governance_facetoface_xlistview);

    }

    private void setListeners() {
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, go and done all submit. The keyboard is hidden first, and true is
                // returned so the key is consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    String inputStr = searchEditText.getText().toString().trim();
                    // A non-empty query is filtered locally. An empty one reloads the full list
                    // with the current typeIdText.
                    if (!TextUtils.isEmpty(inputStr)) {
                    	if (listType == 0) {
                    		typeIdText = "1";
                    	} else {
                    		typeIdText = "2";
                    	}
                        filterObjects(inputStr,typeIdText);
                    } else {
                        requestObjects(true, "",typeIdText);
                    }
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit but only acts when the box becomes blank, so removing the
                // last character restores the full list.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    requestObjects(true, "",typeIdText);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void filterObjects(String query, String typeId) {
        // Pattern.quote treats the query as literal text. With find(), any object whose value
        // contains it matches, for example "局" matches "税务局".
        Pattern pattern = Pattern.compile(Pattern.quote(query));
        if (searchObjects != null && searchObjects.size() > 0) {
            searchObjects.clear();
        }
        // When no objects are loaded, neither a local refresh nor a network search happens.
        if (objects != null && objects.size() > 0) {
            for (int i = 0; i < objects.size(); i++) {
                Matcher matcher = pattern.matcher(objects.get(i).getValue());
                if (matcher.find()) {
                    searchObjects.add(objects.get(i));
                }
            }
            // Local matches are shown directly. With no match the query goes to the server, whose
            // reply replaces objects.
            if (searchObjects != null && searchObjects.size() != 0) {
                objectAdapter.reFresh(searchObjects);
            } else {
                // 滤掉适配器中的数据没有任何效果，直接再次请求网络
                requestObjects(true, query,typeId);
            }
        }
    }

    /**
     *
     * @param query -- 关键字（可以不传）
     */
    private void requestObjects(boolean searchUse, String query, String typeId) {
        UserDao dao = new UserDao(XinhualongApplication.getInstanceSync());
        UserClass uc = dao.queryForId(1);
        RequestParams params = new RequestParams("https://api.portal.example//wz/obj.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        // Without a stored user, sessionId and token are both sent as empty strings.
        if(uc == null){
            params.addBodyParameter("sessionId", "");
        }else {
            params.addBodyParameter("sessionId", uc.getSessionId());
        }
        if(uc == null){
            params.addBodyParameter("token", "");
        }else {
            params.addBodyParameter("token", uc.getToken());
            token = uc.getToken();
        }
        // 接受一个Boolean类型的参数给callback
        params.addBodyParameter("typeId",  typeId);
        params.addBodyParameter("query", query);
        // The callback carries the clear flag, which decides whether the old list is emptied
        // before the reply is applied.
        x.http().post(params, new ObjectCallBack(searchUse,typeId, query));

    }

    private class ObjectCallBack implements Callback.ProgressCallback<String> {

        /**
         * Set for searches and reloads, false for the initial and on-visible loads.
         */
        private boolean clearBeforeLoad;
        private String typeId;
        private String query;

        public ObjectCallBack(boolean u, String t, String q) {
            this.clearBeforeLoad = u;
            this.typeId = t;
            this.query = q;
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onSuccess(String result) {
            parseResponse(result);
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        /**
         * 解析数据
         */
        public void parseResponse(String result) {
            try {
                GovernanceObjects obj = new Gson().fromJson(result, GovernanceObjects.class);
                List<GovernanceObjects.DataEntity> objList = obj.getData();
                // Empties the old list before the reply is applied. If the reply has no data, the
                // list stays empty.
                if (clearBeforeLoad && objects != null && objects.size() > 0) {
                    objects.clear();
                }
                // Example: a reply with entries [A, B] shows A when listType is 0 and B otherwise.
                // A reply with only [A] shows A whatever listType is.
                if (objList != null && objList.size() == 1) {
                	objects = objList.get(0).getObjList();
				} else if (objList != null && objList.size() > 1) {
					if (listType == 0) {
						objects = objList.get(0).getObjList();
					} else {
						objects = objList.get(1).getObjList();
					}
				}
                // Refreshes the adapter with the chosen list even when no entry was chosen, so the
                // adapter shows the old or cleared list.
                objectAdapter.reFresh(objects);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while parsing or applying the reply, such as malformed JSON or a
                // missing data field, ends here with a toast.
                CommonUtil.getInstance().showToast(mContext, "数据解析错误");
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.governance_img_delete:
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // Clearing the text triggers the TextWatcher, which then requests the full list
                // again.
                searchEditText.setText("");
                break;

            default:
                break;
        }
    }

}
