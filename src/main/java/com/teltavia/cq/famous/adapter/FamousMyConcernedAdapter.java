/*
 * Binds a RecyclerView of recommended authors and opens the author's column screen when a cell is
 * tapped. Each cell shows an avatar, a nickname and a category. onCreateViewHolder inflates one
 * fixed layout, the holder looks up its views once, and onBindViewHolder fills them from the list
 * entry at that position. Avatars load through the Universal Image Loader singleton, which falls
 * back to a fixed drawable resource URI when the address is empty, the load fails, or no bitmap
 * arrives.
 */
package com.teltavia.cq.famous.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.cq.R;
import com.teltavia.cq.dataclass.RecommendDataClass;
import com.teltavia.cq.famous.controller.activity.Famous_Special_Column_Activity;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class FamousMyConcernedAdapter extends RecyclerView.Adapter<FamousMyConcernedAdapter.ViewHolderGridShopMall> {
    private Context mContext;
    /**
     * Rows, held by reference; getItemCount reads the list's size directly, so it must not be
     * null.
     */
    private ArrayList<RecommendDataClass.RecommendDataListInfo> mArrayListFamsou;
    private int screenWidth;

    public FamousMyConcernedAdapter(Context context, ArrayList<RecommendDataClass.RecommendDataListInfo> mageArrayListFamsou) {
        super();
        this.mContext = context;
        this.mArrayListFamsou = mageArrayListFamsou;
        screenWidth = ScreenUtil.getScreenWidth(context);
    }

    @Override
    public int getItemCount() {
        return mArrayListFamsou.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolderGridShopMall holderGridShopMall, final int position) {
        holderGridShopMall.author_name.setText(mArrayListFamsou.get(position).nickname);
        holderGridShopMall.famous_hidden_tag.setText(mArrayListFamsou.get(position).categoryName);
        //点击写事件
        holderGridShopMall.ll_myrecommend_gitem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The whole list entry goes into the bundle as "recommendData"; the cast requires
                // the entry's runtime class to be Serializable, otherwise a ClassCastException is
                // thrown on tap.
                Intent intent = new Intent(mContext, Famous_Special_Column_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("recommendData", (Serializable) mArrayListFamsou.get(position));
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }
        });

        // A type of "1" hides the iv_v badge and any other type shows it; both branches run on
        // each bind, so a recycled holder never keeps the previous row's state.
        if (mArrayListFamsou!=null&&mArrayListFamsou.size()>position
                && mArrayListFamsou.get(position).type.equals("1")) {
            holderGridShopMall.mIvV.setVisibility(View.GONE);
        }else{
            holderGridShopMall.mIvV.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mArrayListFamsou.get(position).avatar)) {
            // The listener swaps in the fallback drawable on failure or on a null bitmap, and
            // otherwise sets the decoded bitmap on the holder's own icon view.
            ImageLoader.getInstance().displayImage(mArrayListFamsou.get(position).avatar,
                    holderGridShopMall.author_icon, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            ImageLoader.getInstance().displayImage("drawable://2130837859",
                                    holderGridShopMall.author_icon);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage == null) {
                                ImageLoader.getInstance().displayImage("drawable://2130837859",
                                        holderGridShopMall.author_icon);
                            } else {
                                holderGridShopMall.author_icon.setImageBitmap(loadedImage);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }

                    });


        } else {
            // For a null or empty avatar, the fallback drawable is shown directly, with no
            // listener.
            ImageLoader.getInstance().displayImage("drawable://2130837859",
                    holderGridShopMall.author_icon);
        }


    }

    @Override
    public ViewHolderGridShopMall onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The int argument is ignored, so every cell uses the same layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.famous_my_concerned_item, null);
        return new ViewHolderGridShopMall(view);
    }


    /**
     * Caches the cell's views by id so that binding does not search the layout again.
     */
    public class ViewHolderGridShopMall extends RecyclerView.ViewHolder {
        CircleImageView author_icon;
        TextView author_name;
        TextView famous_hidden_tag;
        LinearLayout ll_myrecommend_gitem;
        ImageView mIvV;

        public ViewHolderGridShopMall(View itemView) {
            super(itemView);
            author_icon = (CircleImageView) itemView.findViewById(R.id.author_icon);
            author_name = (TextView) itemView.findViewById(R.id.author_name);
            famous_hidden_tag = (TextView) itemView.findViewById(R.id.famous_hidden_tag);
            ll_myrecommend_gitem = (LinearLayout) itemView.findViewById(R.id.ll_myrecommend_gitem);
            mIvV = (ImageView) itemView.findViewById(R.id.iv_v);
        }

    }
}
