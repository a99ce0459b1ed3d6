/*
 * Feeds a ListView of property listings. getView inflates a row or reuses one, keeps its child
 * views in a ViewHolder stored as the row's tag, and fills them from the PhPurchaseListInfoVo at
 * that position. Each row gets a name, an address built from region and landmark, an area range, a
 * price with a unit label, and an image chosen by a stored setting. It also gets one generated
 * badge view per comma-separated building label.
 */
package com.teltavia.cq.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dataclass.PhPurchaseListInfoVo;
import com.teltavia.cq.dataclass.SettingClass;

import java.util.List;

public class PhonePurchaseAdapter extends BaseAdapter{
    private Context context;
    private List<PhPurchaseListInfoVo> phPurchaseListInfoVos;
    public PhonePurchaseAdapter(Context context, List<PhPurchaseListInfoVo> phPurchaseListInfoVos) {
        this.context = context;
        this.phPurchaseListInfoVos = phPurchaseListInfoVos;

    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so the list never asks getView for a position.
        if(phPurchaseListInfoVos == null || phPurchaseListInfoVos.size() < 1)
            return 0;
        return phPurchaseListInfoVos.size();
    }

    @Override
    public Object getItem(int i) {
        return phPurchaseListInfoVos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so ids follow list order rather than the items.
        return i;
    }

    @Override
    @TargetApi(16)
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A row is inflated and its children looked up only when there is no view to recycle; a
        // reused row takes its holder back from the tag.
        if(view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.phone_purchase_list_info,null);
            viewHolder.iv = (ImageView) view.findViewById(R.id.iv);
            viewHolder.tvHouseName = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tvHouseAdress = (TextView) view.findViewById(R.id.tv_address);
            viewHolder.tvHouseArea = (TextView) view.findViewById(R.id.tv_house_area);
            viewHolder.llLable = (LinearLayout) view.findViewById(R.id.ll_buildingLabel);
            viewHolder.tvHousePrice = (TextView) view.findViewById(R.id.house_price);
            viewHolder.tvPriceFlage = (TextView) view.findViewById(R.id.tv_price_flage);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        PhPurchaseListInfoVo phPurchaseListInfoVo = phPurchaseListInfoVos.get(i);
        if(phPurchaseListInfoVo != null){
            //楼盘名称
            viewHolder.tvHouseName.setText(phPurchaseListInfoVo.getName());
            //楼盘地址
            if(!TextUtils.isEmpty(phPurchaseListInfoVo.getRegionName()) && !TextUtils.isEmpty(phPurchaseListInfoVo.getLandmark())){
                // The first non-empty landmark piece is paired with the region. For example,
                // region "Yuzhong" and landmark ",Jiefangbei,Park" split to ["", "Jiefangbei",
                // "Park"], pos becomes 1, and the text is "Yuzhong-Jiefangbei". If every piece is
                // empty, pos stays 0.
                String[] adressName = phPurchaseListInfoVo.getLandmark().split(",");
                int pos = 0;
                for(int j=0;j<adressName.length;j++){
                    if(TextUtils.isEmpty(adressName[j]))
                        continue;
                    pos = j;
                    break;
                }
                // A landmark made only of commas splits to an empty array, and then the address
                // text is not set at all.
                if(adressName != null && adressName.length > 0){
                    viewHolder.tvHouseAdress.setText(phPurchaseListInfoVo.getRegionName() + "-" + adressName[pos]);
                }
            }else if(!TextUtils.isEmpty(phPurchaseListInfoVo.getRegionName()) && TextUtils.isEmpty(phPurchaseListInfoVo.getLandmark())){
                viewHolder.tvHouseAdress.setText(phPurchaseListInfoVo.getRegionName());
            }else if(TextUtils.isEmpty(phPurchaseListInfoVo.getRegionName()) && !TextUtils.isEmpty(phPurchaseListInfoVo.getLandmark())){
                // With no region, the first landmark piece is shown as it comes from split,
                // without skipping an empty leading piece.
                String[] adressName = phPurchaseListInfoVo.getLandmark().split(",");
                if(adressName != null && adressName.length > 0){
                    viewHolder.tvHouseAdress.setText(adressName[0]);
                }
            }else{
                viewHolder.tvHouseAdress.setText("");
            }
            //楼盘面积
            //均价面积范围
            if(!TextUtils.isEmpty(phPurchaseListInfoVo.getAverageLow() + "") && !TextUtils.isEmpty(phPurchaseListInfoVo.getAverageHigh() + "")){
                viewHolder.tvHouseArea.setText(phPurchaseListInfoVo.getAverageLow() + "-" + phPurchaseListInfoVo.getAverageHigh() + "m²");
            }else if(!TextUtils.isEmpty(phPurchaseListInfoVo.getAverageLow() + "") && TextUtils.isEmpty(phPurchaseListInfoVo.getAverageHigh() + "")){
                viewHolder.tvHouseArea.setText(phPurchaseListInfoVo.getAverageLow() + "m²");
            }else if(TextUtils.isEmpty(phPurchaseListInfoVo.getAverageLow() + "") && !TextUtils.isEmpty(phPurchaseListInfoVo.getAverageHigh() + "")){
                viewHolder.tvHouseArea.setText(phPurchaseListInfoVo.getAverageHigh() + "m²");
            }else{
                viewHolder.tvHouseArea.setText("");
            }
            //显示均价
            if(phPurchaseListInfoVo.getViewPrice() == 0){
                viewHolder.tvHousePrice.setText("待定");
                viewHolder.tvPriceFlage.setText("");
            }else if(phPurchaseListInfoVo.getViewUnit() == 1){
                viewHolder.tvHousePrice.setText(phPurchaseListInfoVo.getViewPrice() + "");
                viewHolder.tvPriceFlage.setText("元/m²");
            }else if(phPurchaseListInfoVo.getViewUnit() == 2){
                viewHolder.tvHousePrice.setText(phPurchaseListInfoVo.getViewPrice() + "");
                viewHolder.tvPriceFlage.setText("万元/套");
            }else{
                viewHolder.tvHousePrice.setText(phPurchaseListInfoVo.getViewPrice() + "");
                viewHolder.tvPriceFlage.setText("元/m²");
            }

            // Setting row 1 is read from the DAO for every bound row. If isNoPic is 0, the item's
            // list image URL is loaded; if it is 1, a fixed drawable URI is loaded. A missing row
            // or any other value leaves the image view as it was.
            SettingDao settingDao = new SettingDao(context);
            SettingClass settingClass = settingDao.queryForId(1);
            if(settingClass != null){
                if(settingClass.isNoPic == 0){
                    ImageLoader.getInstance().displayImage(phPurchaseListInfoVo.getListImageUrl(),viewHolder.iv);
                }else if(settingClass.isNoPic == 1){
                    ImageLoader.getInstance().displayImage("drawable-xxhdpi://2130837858",viewHolder.iv);
                }
            }
            //楼盘标签 ,分割
            String buildingLabel = phPurchaseListInfoVo.getBuildingLabel();
            // Clearing first is needed because a recycled row still holds the badges of the item
            // it showed before; without it, labels would pile up across items.
            viewHolder.llLable.removeAllViews();
            if(!TextUtils.isEmpty(buildingLabel)){
                String[] labels = buildingLabel.split(",");
                for(int lable = 0;lable<labels.length ;lable++){
                    // Empty pieces, for example the middle one in "a,,b", are skipped, so no blank
                    // badge is added.
                    if(TextUtils.isEmpty(labels[lable]))
                        continue;
                    TextView tvLabel = new TextView(context);
                    // getDimension already returns pixels scaled for the screen, so the size is
                    // set in PX units to avoid scaling it twice. The padding of 5 and the right
                    // margin of 20 are raw pixels.
                    tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp11));
                    tvLabel.setPadding(5, 5, 5, 5);
                    tvLabel.setTextColor(Color.parseColor("#FC8200"));
                    tvLabel.setBackground(context.getResources().getDrawable(R.drawable.tv_board_light));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = 20;
                    tvLabel.setLayoutParams(layoutParams);
                    tvLabel.setText(labels[lable]);
                    viewHolder.llLable.addView(tvLabel);
                }
            }
        }
        return view;
    }

    /**
     * Holds one inflated row's child views so getView can refill a recycled row without calling
     * findViewById again.
     */
    public static class ViewHolder{
        ImageView iv;
        TextView tvHouseName;
        TextView tvHouseAdress;
        TextView tvHouseArea;
        LinearLayout llLable;
        TextView tvHousePrice;
        TextView tvPriceFlage;
    }
}
