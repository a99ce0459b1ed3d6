/*
 * A list adapter over the dataList of a RecommendDataInfo, drawing one author row with avatar,
 * name, intro, a badge and one of two follow buttons. isSubscribe chooses which button shows. A
 * click on it passes the row's entry and both button views to FocusOnclickFocus (not followed) or
 * FocusOnclickFocused (followed), so the callback can change state and swap the buttons itself.
 * Both callbacks must be registered before a button is clicked, because the click handlers call
 * them with no null check. setDatas replaces the data and redraws.
 */
package com.teltavia.cq.famous.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.dataclass.RecommendDataClass;
import com.teltavia.cq.famous.dataclass.MyFamousListData;
import com.teltavia.cq.util.ImageOptions;
import com.teltavia.cq.view.CircleImageView;

public class ItemSecondListviewAdapter extends BaseAdapter {

    private FocusOnclickFocus focusOnclickFocus;
    private FocusOnclickFocused focusOnclickFocused;
    private Context mContext;
    public int selectPosition = -1;
    private LayoutInflater layoutInflater;
    private RecommendDataClass.RecommendDataInfo dataBean;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private MyFamousListData myFamousListData = new MyFamousListData();

    public ItemSecondListviewAdapter(Context context, RecommendDataClass.RecommendDataInfo dataBean) {
        this.mContext = context;
        this.dataBean = dataBean;
        layoutInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // Display options shared by every avatar load in this adapter.
        options = ImageOptions.getOptions();
    }

    /**
     * Holds a row's child views so that findViewById runs once per inflated row; it is stored as
     * the row's tag.
     */
    protected class ViewHolder {

        private CircleImageView famous_serach_ic_author;
        private TextView famous_author_name;
        private TextView famous_author_intro;
        private ImageView mIv_v;
        private ImageView famousHiddenFocus;
        private ImageView famousHiddenFocused;


        public ViewHolder(View view) {
            famous_serach_ic_author = (CircleImageView) view.findViewById(R.id.famous_serach_ic_author);
            famousHiddenFocus = (ImageView) view.findViewById(R.id.famous_hidden_list_focus);
            famousHiddenFocused = (ImageView) view.findViewById(R.id.famous_hidden_list_focused);
            famous_author_name = (TextView) view.findViewById(R.id.author_name);
            famous_author_intro = (TextView) view.findViewById(R.id.author_intro);
            mIv_v = (ImageView) view.findViewById(R.id.iv_v);
        }

    }

    @Override
    public int getCount() {
        // Assumes a non-null dataBean always has a non-null dataList; the count is 0 only when
        // dataBean itself is null.
        return dataBean != null ? dataBean.dataList.size() : 0;
    }

    @Override
    public RecommendDataClass.RecommendDataListInfo getItem(int arg0) {
        // Valid only for positions below getCount; initializeViews dereferences the result without
        // a null check.
        return dataBean != null ? dataBean.dataList.get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.famous_item_listview_second, null);
            // The holder is built only when a row is inflated; recycled rows get theirs back from
            // the tag.
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    public void setChoiseListenerfocus(FocusOnclickFocus focusonclick) {
        this.focusOnclickFocus = focusonclick;
    }

    public void setChoiseListenerfocused(FocusOnclickFocused focusonclick) {
        this.focusOnclickFocused = focusonclick;
    }


    public void setDatas(RecommendDataClass.RecommendDataInfo dataBean) {
        this.dataBean = dataBean;
        notifyDataSetChanged();
    }

    //未关注的点击事件
    public interface FocusOnclickFocus {
        public void onClick(final RecommendDataClass.RecommendDataListInfo recommInfo, ImageView hiddenFocus, ImageView hiddenFocused);
    }

    //关注的点击事件
    public interface FocusOnclickFocused {
        public void onClick(final RecommendDataClass.RecommendDataListInfo recommInfo, ImageView hiddenFocus, ImageView hiddenFocused);
    }

    private void initializeViews(final RecommendDataClass.RecommendDataListInfo recommInfo, final ViewHolder holder) {
        // Every image is reset to its default drawable first, so a recycled row does not keep the
        // previous author's pictures.
        holder.famous_serach_ic_author.setImageResource(R.drawable.famous_author_icon);
        holder.famousHiddenFocus.setImageResource(R.drawable.famous_hidden_focus);
        holder.famousHiddenFocused.setImageResource(R.drawable.famous_hidden_focused);
        //专栏作家名字
        holder.famous_author_name.setText(recommInfo.nickname);
        //作家的相关简介
        holder.famous_author_intro.setText(recommInfo.description);
        // The badge shows only when type is exactly "2"; a null or empty type fails isEmpty and
        // hides it, so equals is never called on null.
        if (!TextUtils.isEmpty(recommInfo.type) && recommInfo.type.equals("2")) {
            holder.mIv_v.setVisibility(View.VISIBLE);
        } else {
            holder.mIv_v.setVisibility(View.GONE);
        }
        // A non-empty avatar URL is loaded by ImageLoader into the circle view; a null or "" URL
        // gets the default head drawable.
        if (recommInfo.avatar != null && !recommInfo.avatar.equals("")) {
            imageLoader.displayImage(recommInfo.avatar, holder.famous_serach_ic_author, options);
        } else {
            holder.famous_serach_ic_author.setImageResource(R.drawable.personal_head_default);
        }
        // An isSubscribe of "1" means followed, which shows the followed button and hides the
        // follow one. Any other value, null included, shows the follow button.
        if (!TextUtils.isEmpty(recommInfo.isSubscribe) && recommInfo.isSubscribe.equals("1")) {
            holder.famousHiddenFocus.setVisibility(View.GONE);
            holder.famousHiddenFocused.setVisibility(View.VISIBLE);
        } else {
            holder.famousHiddenFocus.setVisibility(View.VISIBLE);
            holder.famousHiddenFocused.setVisibility(View.GONE);

        }
        // Listeners are attached again on each bind so they capture this row's recommInfo instead
        // of the entry a recycled row showed before.
        holder.famousHiddenFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both views are passed so the callback can swap their visibility once the follow
                // state changes.
                focusOnclickFocus.onClick(recommInfo, holder.famousHiddenFocus, holder.famousHiddenFocused);
            }
        });
        holder.famousHiddenFocused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusOnclickFocused.onClick(recommInfo, holder.famousHiddenFocus, holder.famousHiddenFocused);
            }
        });
    }

}
