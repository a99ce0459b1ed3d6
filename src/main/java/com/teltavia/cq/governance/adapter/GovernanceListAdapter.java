/*
 * Binds a list of governance items to list rows in one of two layouts: a row with at most one
 * picture, or a row whose comma-separated image string feeds a picture grid. getItemViewType picks
 * the layout from the images field. getView then inflates or reuses a row, keeps its child views
 * and their original status styling in a holder stored as the row's tag, and fills in text,
 * pictures and a status color chosen from statusNum. Tapping a row, or any cell of its grid,
 * copies the item into a NewListInfo, raises the item's view count in the shared list, refreshes
 * the list and opens NewDetailActivity with the item and its position.
 */
package com.teltavia.cq.governance.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.NewDetailActivity;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.governance.model.Back_WzList.WzListItem;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.MyGridView;

import java.util.ArrayList;

public class GovernanceListAdapter extends BaseAdapter {

    /**
     * The caller's list reference is stored as is, so the caller can change the list and then call
     * notifyDataSetChanged. The click handlers also write viewCount back into this same list.
     */
    private ArrayList<WzListItem> datas;
    private Context context;
    /**
     * Read once in the constructor, so every single-picture row is sized from the width known when
     * this adapter was made.
     */
    private int screenWidth;

    public GovernanceListAdapter(Context context, ArrayList<WzListItem> datas) {
        super();
        this.context = context;
        this.datas = datas;
        screenWidth = ScreenUtil.getScreenWidth(context);
    }

    /**
     * Caches the single-picture row's child views so findViewById runs only when the row is
     * inflated. The three default fields keep the layout's own status-bar background, status icon
     * and status text colors, so a recycled row can be put back to them.
     */
    class ViewHolder {
        View left_status_bar;
        TextView tv_title;
        TextView tv_label;
        TextView synopsis;
        ImageView iv_status;
        ImageView image;
        TextView tv_status;
        TextView tv_viewCount;
        TextView tv_commentCount;
        TextView tv_time;
        Drawable defaultBarBackground;
        Drawable defaultStatusIcon;
        ColorStateList defaultStatusColor;
    }

    /**
     * Plays the same role as ViewHolder for the grid layout, holding the grid view in place of the
     * single picture view.
     */
    class ViewHolderMultiplot {
        View left_status_bar;
        TextView tv_title;
        TextView tv_label;
        TextView synopsis;
        ImageView iv_status;
        MyGridView gridView;
        TextView tv_status;
        TextView tv_viewCount;
        TextView tv_commentCount;
        TextView tv_time;
        Drawable defaultBarBackground;
        Drawable defaultStatusIcon;
        ColorStateList defaultStatusColor;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Declares view types 0 to 2. getItemViewType only returns 1 or 2, and both fall inside
        // that range as ListView requires.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end, or an empty or null images string, falls back to the
        // single-picture layout, type 1.
        if (datas.size() <= position || TextUtils.isEmpty(datas.get(position).images))
            return 1;
        // Any comma selects the grid layout, type 2. For example, "a.jpg,b.jpg" gives 2 and
        // "a.jpg" gives 1. "a.jpg," also gives 2, and Java's split then drops the trailing empty
        // part, leaving one grid entry.
        if (-1 != datas.get(position).images.indexOf(","))
            return 2;
        else
            return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final ViewHolderMultiplot holder_multiplot;
        // The type is worked out before convertView is examined because the holder cast below must
        // match what the row was inflated with. ListView only hands back a recycled view made for
        // the same type, so the tag cast in the reuse branch holds.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 1:
                    holder_multiplot = null;
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.governance_listitem, null);
                    holder.left_status_bar = convertView.findViewById(R.id.left_status_bar);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
                    holder.synopsis = (TextView) convertView.findViewById(R.id.item_governance_synopsis);
                    holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                    holder.image = (ImageView) convertView.findViewById(R.id.item_governance_image);
                    holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                    holder.tv_viewCount = (TextView) convertView.findViewById(R.id.tv_viewCount);
                    holder.tv_commentCount = (TextView) convertView.findViewById(R.id.tv_commentCount);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    // The originals are captured right after inflation, before any status branch
                    // recolors the row, so they stay the layout's own styling for the whole life
                    // of this view.
                    holder.defaultBarBackground = holder.left_status_bar.getBackground();
                    holder.defaultStatusIcon = holder.iv_status.getBackground();
                    holder.defaultStatusColor = holder.tv_status.getTextColors();
                    // The holder is stored as the tag so the reuse branch can fetch every child
                    // view without new lookups.
                    convertView.setTag(holder);
                    break;
                case 2:
                    holder = null;
                    holder_multiplot = new ViewHolderMultiplot();
                    convertView = LayoutInflater.from(context).inflate(R.layout.governance_listitem_multiplot, null);
                    holder_multiplot.left_status_bar = convertView.findViewById(R.id.left_status_bar);
                    holder_multiplot.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder_multiplot.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
                    holder_multiplot.synopsis = (TextView) convertView.findViewById(R.id.item_governance_synopsis);
                    holder_multiplot.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                    holder_multiplot.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                    holder_multiplot.tv_viewCount = (TextView) convertView.findViewById(R.id.tv_viewCount);
                    holder_multiplot.tv_commentCount = (TextView) convertView.findViewById(R.id.tv_commentCount);
                    holder_multiplot.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder_multiplot.gridView = (MyGridView) convertView.findViewById(R.id.item_governance_grid_view);
                    // Same capture of the layout's original styling as the single-picture branch,
                    // done before any recoloring.
                    holder_multiplot.defaultBarBackground = holder_multiplot.left_status_bar.getBackground();
                    holder_multiplot.defaultStatusIcon = holder_multiplot.iv_status.getBackground();
                    holder_multiplot.defaultStatusColor = holder_multiplot.tv_status.getTextColors();
                    convertView.setTag(holder_multiplot);
                    break;
                default:
                    holder = null;
                    holder_multiplot = null;
                    break;
            }
        } else {
            // Reused row: the holder is taken from the tag set at inflation. The other holder
            // stays null and is not touched below.
            switch (type) {
                case 1:
                    holder = (ViewHolder) convertView.getTag();
                    holder_multiplot = null;
                    break;
                case 2:
                    holder = null;
                    holder_multiplot = (ViewHolderMultiplot) convertView.getTag();
                    break;
                default:
                    holder = null;
                    holder_multiplot = null;
                    break;
            }
        }
        // Read once for the image checks and kept for the closures; the text fields below are read
        // again through datas.get(position).
        final WzListItem wzListItem = datas.get(position);
        switch (type) {
            case 1://单图或无图
                holder.tv_title.setText(datas.get(position).title);
                // The label is hidden when empty or null. Otherwise it is shown with a leading #,
                // so "traffic" displays as "#traffic". Visibility is set on both paths because a
                // recycled row may still show the previous item's state.
                if(TextUtils.isEmpty(datas.get(position).labelStr)){
                    holder.tv_label.setVisibility(View.GONE);
                }
                else {
                    holder.tv_label.setVisibility(View.VISIBLE);
                    holder.tv_label.setText("#" + datas.get(position).labelStr);
                }
                holder.synopsis.setText(datas.get(position).synopsis);
                // Visibility is set on both paths because a recycled row may still hold the
                // previous item's picture.
                if (TextUtils.isEmpty(wzListItem.images)) {
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    // The picture is sized from the screen width. On a 1080-pixel screen, the int
                    // cast truncates 658.8 to 658 for the width and gives 486 for the height. The
                    // cast of the layout params requires the image's parent to be a LinearLayout.
                    LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                    para.width = (int) (screenWidth * 0.61);
                    para.height = (int) (screenWidth * 0.45);
                    holder.image.setLayoutParams(para);
                    // In this layout the images string holds no comma, so it is passed whole to
                    // the shared ImageLoader as one picture address.
                    ImageLoader.getInstance().displayImage(wzListItem.images, holder.image);
                }

                holder.tv_status.setText(datas.get(position).status);
                // Concatenating with "" turns the numeric counts into Strings for setText. An int
                // passed directly would be read as a string resource id.
                holder.tv_viewCount.setText(datas.get(position).viewCount + "");
                holder.tv_commentCount.setText(datas.get(position).replyCount + "");
                holder.tv_time.setText(datas.get(position).createTime);
                // Statuses 3 and 4 share one style. Any value without a branch here restores the
                // layout's original status color and icon.
                int statusNum = datas.get(position).statusNum;
                // Every branch sets the bar, the status text color and the icon together, so no
                // styling from the row's previous item survives. For example, statusNum 7 gives
                // the bar and text the replied color and the icon green.
                if (statusNum == 7) {// 已回复
                    holder.left_status_bar.setBackgroundColor(context.getResources().getColor(R.color.governance_status_yihuifu));
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.governance_status_yihuifu));
                    holder.iv_status.setBackgroundResource(R.drawable.governance_state_green);
                } else if (statusNum == 2) {// 待审核
                    holder.left_status_bar.setBackgroundColor(context.getResources().getColor(R.color.governance_status_daishenhe));
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.governance_status_daishenhe));
                    holder.iv_status.setBackgroundResource(R.drawable.governance_state_blue_round);
                } else if (statusNum == 4 || statusNum == 3) {// 已转交
                    holder.left_status_bar.setBackgroundColor(context.getResources().getColor(R.color.governance_status_yizhuanjiao));
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.governance_status_yizhuanjiao));
                    holder.iv_status.setBackgroundResource(R.drawable.governance_state_orange);
                } else if (statusNum == -1) {// 已拒绝
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.governance_status_yijujue));
                    holder.left_status_bar.setBackgroundColor(context.getResources().getColor(R.color.governance_status_yijujue));
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.governance_status_yijujue));
                    holder.iv_status.setBackgroundResource(R.drawable.governance_state_yijujue);
                } else if (statusNum == 8) {// 已解决
                    holder.left_status_bar.setBackgroundColor(context.getResources().getColor(R.color.governance_status_yijiejue));
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.governance_status_yijiejue));
                    holder.iv_status.setBackgroundResource(R.drawable.governance_state_gray);
                } else {
                    holder.left_status_bar.setBackgroundDrawable(holder.defaultBarBackground);
                    holder.tv_status.setTextColor(holder.defaultStatusColor);
                    holder.iv_status.setBackgroundDrawable(holder.defaultStatusIcon);
                }
                break;
            case 2://三宫格
                // Text binding matches the single-picture case: the label is hidden when empty and
                // otherwise prefixed with #.
                holder_multiplot.tv_title.setText(datas.get(position).title);
                if(TextUtils.isEmpty(datas.get(position).labelStr)){
                    holder_multiplot.tv_label.setVisibility(View.GONE);
                }
                else {
                    holder_multiplot.tv_label.setVisibility(View.VISIBLE);
                    holder_multiplot.tv_label.setText("#" + datas.get(position).labelStr);
                }
                holder_multiplot.synopsis.setText(datas.get(position).synopsis);

                // A new grid adapter is built on every bind, even for a reused row. Splitting on
                // commas yields the picture addresses, and the grid adapter keeps at most the
                // first three, so "a,b,c,d" shows a, b and c.
                holder_multiplot.gridView.setAdapter(new GovernanceMultiplotAdapter(context, wzListItem.images.split(",")));
                // The listener returns false for every touch position it is asked about.
                holder_multiplot.gridView.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                    @Override
                    public boolean onTouchInvalidPosition(int motionEvent) {
                        return false;
                    }
                });
                // A tap on a grid cell arrives here. gridPos is not used, so every cell opens the
                // same item's detail, using the row position captured at bind time.
                holder_multiplot.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int gridPos, long id) {
                        // The position was captured when the row was bound. If the list has since
                        // shrunk to or below it, the click is dropped instead of reading past the
                        // end.
                        if (datas.size() == 0) {
                            return;
                        }
                        if (datas.size() <= position) {
                            return;
                        }
                        WzListItem wzListItem_click = datas.get(position);
                        NewListItemDataClass.NewListInfo newListInfo = new NewListItemDataClass.NewListInfo();
                        // The item id fills both id and informationId as text, and the numeric
                        // fields are likewise turned into strings for NewListInfo.
                        newListInfo.id = wzListItem_click.id + "";
                        newListInfo.informationId = wzListItem_click.id + "";
                        newListInfo.title = wzListItem_click.title;
                        newListInfo.status = wzListItem_click.status;
                        newListInfo.viewCount = wzListItem_click.viewCount + "";
                        newListInfo.replyCount = wzListItem_click.replyCount + "";
                        newListInfo.createTime = wzListItem_click.createTime;
                        newListInfo.url = wzListItem_click.url;
                        newListInfo.shareUrl = wzListItem_click.shareUrl;
                        newListInfo.detailViewType = wzListItem_click.detailViewType + "";
                        newListInfo.sourceType = wzListItem_click.sourceType + "";
                        newListInfo.shareTitle = wzListItem_click.shareTitle;
                        newListInfo.synopsis = wzListItem_click.synopsis;
                        newListInfo.shareImgUrl = wzListItem_click.shareImgUrl;
                        // The share title falls back to the item title when it is empty or null.
                        if (TextUtils.isEmpty(wzListItem_click.shareTitle)) {
                            newListInfo.shareTitle = wzListItem_click.title;
                        } else {
                            newListInfo.shareTitle = wzListItem_click.shareTitle;
                        }
                        //浏览数加一
                        datas.get(position).viewCount++;
                        // The count is raised in the shared list and the list refreshed, so the
                        // row redraws with the higher count. NewListInfo was filled before the
                        // increment, so the detail screen receives the earlier count.
                        notifyDataSetChanged();
                        Intent intent = new Intent(context, NewDetailActivity.class);
                        Bundle data = new Bundle();
                        // Extras handed to the detail screen: the serialized NewListInfo under
                        // "newscontent", the source tag "governance", the item's list position
                        // under "newsIndex" and a screen title.
                        data.putSerializable("newscontent", newListInfo);
                        intent.putExtra("fromWhere", "governance");
                        intent.putExtra("newsIndex", position);
                        intent.putExtra("title", "网络问政详情");
                        intent.putExtras(data);
                        context.startActivity(intent);//启动意图
                    }
                });


                holder_multiplot.tv_status.setText(datas.get(position).status);
                holder_multiplot.tv_viewCount.setText(datas.get(position).viewCount + "");
                holder_multiplot.tv_commentCount.setText(datas.get(position).replyCount + "");
                holder_multiplot.tv_time.setText(datas.get(position).createTime);
                // Reuses the variable declared in the single-picture case; the mapping below is
                // the same, including restoring the saved defaults for unmatched values.
                statusNum = datas.get(position).statusNum;
                if (statusNum == 7) {// 已回复
                    holder_multiplot.left_status_bar.setBackgroundColor(context.getResources().getColor(R.color.governance_status_yihuifu));
                    holder_multiplot.tv_status.setTextColor(context.getResources().getColor(R.color.governance_status_yihuifu));
                    holder_multiplot.iv_status.setBackgroundResource(R.drawable.governance_state_green);
                } else if (statusNum == 2) {// 待审核
                    holder_multiplot.left_status_bar.setBackgroundColor(context.getResources().getColor(R.color.governance_status_daishenhe));
                    holder_multiplot.tv_status.setTextColor(context.getResources().getColor(R.color.governance_status_daishenhe));
                    holder_multiplot.iv_status.setBackgroundResource(R.drawable.governance_state_blue_round);
                } else if (statusNum == 4 || statusNum == 3) {// 已转交
                    holder_multiplot.left_status_bar.setBackgroundColor(context.getResources().getColor(R.color.governance_status_yizhuanjiao));
                    holder_multiplot.tv_status.setTextColor(context.getResources().getColor(R.color.governance_status_yizhuanjiao));
                    holder_multiplot.iv_status.setBackgroundResource(R.drawable.governance_state_orange);
                } else if (statusNum == -1) {// 已拒绝
                    holder_multiplot.tv_status.setTextColor(context.getResources().getColor(R.color.governance_status_yijujue));
                    holder_multiplot.left_status_bar.setBackgroundColor(context.getResources().getColor(R.color.governance_status_yijujue));
                    holder_multiplot.tv_status.setTextColor(context.getResources().getColor(R.color.governance_status_yijujue));
                    holder_multiplot.iv_status.setBackgroundResource(R.drawable.governance_state_yijujue);
                } else if (statusNum == 8) {// 已解决
                    holder_multiplot.left_status_bar.setBackgroundColor(context.getResources().getColor(R.color.governance_status_yijiejue));
                    holder_multiplot.tv_status.setTextColor(context.getResources().getColor(R.color.governance_status_yijiejue));
                    holder_multiplot.iv_status.setBackgroundResource(R.drawable.governance_state_gray);
                } else {
                    holder_multiplot.left_status_bar.setBackgroundDrawable(holder_multiplot.defaultBarBackground);
                    holder_multiplot.tv_status.setTextColor(holder_multiplot.defaultStatusColor);
                    holder_multiplot.iv_status.setBackgroundDrawable(holder_multiplot.defaultStatusIcon);
                }
                break;
        }

        // The listener is replaced on every bind because the row may be recycled. The new closure
        // captures this call's position, so a tap opens the item the row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (datas.size() == 0) {
                    return;
                }
                // Same stale-position guard as the grid listener: a position no longer inside the
                // list ends the click.
                if (datas.size() <= position) {
                    return;
                }
                // The item is read fresh at click time, so any edits made to the list since
                // binding are reflected in what is sent.
                WzListItem wzListItem = datas.get(position);
                NewListItemDataClass.NewListInfo newListInfo = new NewListItemDataClass.NewListInfo();
                newListInfo.id = wzListItem.id + "";
                newListInfo.informationId = wzListItem.id + "";
                newListInfo.title = wzListItem.title;
                newListInfo.status = wzListItem.status;
                newListInfo.viewCount = wzListItem.viewCount + "";
                newListInfo.replyCount = wzListItem.replyCount + "";
                newListInfo.createTime = wzListItem.createTime;
                newListInfo.url = wzListItem.url;
                newListInfo.shareUrl = wzListItem.shareUrl;
                newListInfo.detailViewType = wzListItem.detailViewType + "";
                newListInfo.sourceType = wzListItem.sourceType + "";
                newListInfo.shareTitle = wzListItem.shareTitle;
                newListInfo.synopsis = wzListItem.synopsis;
                newListInfo.shareImgUrl = wzListItem.shareImgUrl;
                if (TextUtils.isEmpty(wzListItem.shareTitle)) {
                    newListInfo.shareTitle = wzListItem.title;
                } else {
                    newListInfo.shareTitle = wzListItem.shareTitle;
                }
                //浏览数加一
                datas.get(position).viewCount++;
                notifyDataSetChanged();
                Intent intent = new Intent(context, NewDetailActivity.class);
                Bundle data = new Bundle();
                data.putSerializable("newscontent", newListInfo);
                intent.putExtra("fromWhere", "governance");
                intent.putExtra("newsIndex", position);
                intent.putExtra("title", "网络问政详情");
                intent.putExtras(data);
                context.startActivity(intent);//启动意图
            }
        });
        return convertView;
    }
}
