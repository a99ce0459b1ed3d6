/*
 * Lays out a horizontal strip of ViewPager tabs and paints a filled indicator shape beneath them
 * that follows the pager's scroll offset. The tabs are either text views or image tabs, each image
 * wrapped with a divider. setTabItemTitles or setTabItemTitleDataClass create the tabs and
 * register each tab's view in mapView under its index as a string; scroll, initTabConut and
 * initLine read widths from that map. setViewPager hooks the pager so scroll callbacks move the
 * indicator and the outer BounceScrollView, and selections restyle the tabs, before forwarding
 * each callback to the optional PageChangeListener. The static SPACING is shared by every
 * instance.
 */
package com.teltavia.cq.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.cq.R;
import com.teltavia.cq.StyleableIds;
import com.teltavia.cq.dataclass.TabItemTitleDataClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类目 ViewPagerIndicator.java
 */
public class ViewPagerIndicator extends LinearLayout
{

    // 三角形的宽度为单个Tab的1/6
    private static final float RADIO_TRIANGEL = 1.0f/6.0f;
    /**
     * Evaluated during field initialization, after the superclass constructor, so getContext() is
     * available; with a 1080-pixel display getScreenWidth() gives 980, 980/3 truncates to 326, and
     * 326 times one sixth truncates to 54.
     */
    private final int DIMENSION_TRIANGEL_WIDTH = (int) (getScreenWidth()/3 * RADIO_TRIANGEL);

    /**
     * Static, so each instance that builds tabs overwrites the value the others read; the builders
     * set it to distanceDp35 when widthPixels is at least 1440 and to distanceDp25 otherwise.
     */
    private static int SPACING = 25;

    // 初始时的偏移量
    private int mInitTranslationX;
    // 手指滑动时的偏移量
    private float mTranslationX;
    // 三角形的宽度
    private int mTriangleWidth;
    // 三角形的高度
    private int mTriangleHeight;

    /**
     * mPath is the indicator in the theme colour and mPathT a small triangle drawn over it in
     * white; initLine rebuilds both on every draw.
     */
    private Paint mPaint;
    private Path mPath;
    private Path mPathT;
    private Context mContext;
    // 可见Tab的数量
    private int mTabVisibleCount = 0;
    private List<String> mTabTitles;
    private List<TabItemTitleDataClass> mTabTitlesDataClass;
    // Tab的标题颜色
    public int COLOR_TEXT_NORMAL = 0xFF666666;
    // Tab的标题选中的颜色
    public int COLOR_TEXT_HIGHLIGHTCOLOR = 0xFFF07F55;

    private int mTitleCount;
    public ViewPager mViewPager;
    private PageChangeListener onPageChangeListener;
    /**
     * Keys are the tab index as a decimal string; values are the TextView of a text tab or the
     * ImageView of an image tab, not its wrapper, so measured widths exclude the divider.
     */
    private Map<String,View> mapView = new HashMap<>();

    //app的包名
    private String packageName;

    public ViewPagerIndicator(Context context){this(context, null);}
    public ViewPagerIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // No attribute is read; the array is recycled straight away.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ViewStyleables.ViewPagerIndicator);
        a.recycle();
        // The context must be an Activity; the cast throws ClassCastException otherwise.
        mActivity = (Activity) context;
        widthPixels = CommonUtil.getInstance().getScreenWidth(mActivity);
        screenWidth = ScreenUtil.getScreenWidth(mActivity);

        //获取线的高度
        lineHeight = CommonUtil.getInstance().dp2px(getContext(),40);

        // 初始化画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getContext().getResources().getColor(R.color.app_theme_color));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(new CornerPathEffect(3));

        mImageViewTemp = new ImageView(context);


        // Set before the conversions below because they pass this.mContext.
        this.mContext = context;

        // The distancePx fields are declared further down, but field initializers run before the
        // constructor body, so they already hold 15, 12, 8 and so on here.
        distanceDp45 = CommonUtil.getInstance().dp2px(this.mContext,distancePx45);
        distanceDp35 = CommonUtil.getInstance().dp2px(this.mContext,distancePx35);
        distanceDp25 = CommonUtil.getInstance().dp2px(this.mContext,distancePx25);
        distanceDp15 = CommonUtil.getInstance().dp2px(this.mContext,distancePx15);
        distanceDp9 = CommonUtil.getInstance().dp2px(this.mContext,distancePx9);
        distanceDp8 = CommonUtil.getInstance().dp2px(this.mContext,distancePx8);
        distanceDp10 = CommonUtil.getInstance().dp2px(this.mContext,distancePx10);
        distanceDp12 = CommonUtil.getInstance().dp2px(this.mContext,distancePx12);
        distanceDp2 = CommonUtil.getInstance().dp2px(this.mContext,distancePx2);
    }

    /**
     * 设置页面切换的监听
     */
    public void setOnPageChangeListener(PageChangeListener onPageChangeListener)
    {
        this.onPageChangeListener = onPageChangeListener;
    }

    /**
     * Uses lp, which setTabItemTitleDataClass creates, or setTabItemTitles when none exists yet. Every tab shares that one LayoutParams
     * instance, so the margins set here apply to all of them.
     */
    private TextView generateTextView(String text,final int index)
    {
        TextView tv = new TextView(getContext());
        // With more than four titles each tab keeps its natural width and gets SPACING on both
        // sides; with four or fewer the tabs split screenWidth minus spacingTtile evenly, so 1080
        // minus 105 over 4 titles gives 243 pixels each.
        if (mTitleCount > 4)
        {
            if (widthPixels >= 1440)
                SPACING = distanceDp35;
            else
                SPACING = distanceDp25;
            lp.setMargins(SPACING, 0, SPACING, 0);
        } else
        {
            lp.setMargins(0, 0, 0, 0);
            tv.setWidth((screenWidth - spacingTtile) / mTitleCount);
        }
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(COLOR_TEXT_NORMAL);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Registered so scroll and initTabConut can find the tab by index.
        mapView.put(index + "", tv);
        return tv;
    }

    /**
     * Builds one image tab: a centred horizontal wrapper holding the tab image followed by a
     * divider from generateLine. The image starts as the local drawable named from tabItemId plus
     * "b", looked up in packageName; getIdentifier returns 0 when no such drawable exists, and
     * setBackgroundResource(0) sets no background.
     */
    private LinearLayout generateTextViewBg(final TabItemTitleDataClass mTabItemInfo, int index, final String packageName){
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        final ImageView iv = new ImageView(getContext());
        if (widthPixels >= 1440)
            SPACING = distanceDp35;
        else
            SPACING = distanceDp25;

            // lp is the single LayoutParams shared by all image tabs, sized by
            // setTabItemTitleDataClass, so these margins apply to every tab.
            lp.gravity = Gravity.CENTER;
            lp.setMargins(SPACING, 0, SPACING, 0);
        iv.setLayoutParams(lp);
        int identifier;
        if (!TextUtils.isEmpty(mTabItemInfo.imageUrl)){
            identifier = getResources().getIdentifier("tabitemimage_" + mTabItemInfo.tabItemId + "b", "drawable", packageName);
            iv.setBackgroundResource(identifier);
            // Loads without a target view; the listener then copies the bitmap into iv.
            ImageLoader.getInstance().loadImage(mTabItemInfo.imageUrl + "30.png",
                    new ImageLoadingListener()
                    {
                        @Override
                        public void onLoadingCancelled(String arg0, View arg1)
                        {
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1,
                                                    FailReason arg2)
                        {
                            int identifier = getResources().getIdentifier("tabitemimage_" + mTabItemInfo.tabItemId + "b", "drawable", packageName);
                            iv.setBackgroundResource(identifier);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage)
                        {
                            // Cleared first, then replaced; the local drawable set as background
                            // stays behind the loaded bitmap.
                            iv.setImageBitmap(null);
                            iv.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingStarted(String arg0, View arg1)
                        {
                            // Same drawable as set before the load, so the tab shows it while the
                            // download runs.
                            int identifier = getResources().getIdentifier("tabitemimage_" + mTabItemInfo.tabItemId + "b", "drawable", packageName);
                            iv.setBackgroundResource(identifier);
                        }
                    });

        }else {
            identifier = getResources().getIdentifier("tabitemimage_" + mTabItemInfo.tabItemId + "b", "drawable", packageName);

            iv.setBackgroundResource(identifier);
        }

        // The image, not the wrapper, is registered, so scroll works from image widths.
        mapView.put(index + "", iv);
        layout.addView(iv);
        // A divider follows every image tab, including the last.
        layout.addView(generateLine());
        return layout;
    }


    private LinearLayout.LayoutParams lp;
    private LinearLayout.LayoutParams lpLine;

    /**
     * Marked for API 16 because View.setBackground exists only from that level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private ImageView generateLine()
    {
        ImageView tv = new ImageView(getContext());

        // Only SPACING changes here; the divider itself has zero margins.
        if (widthPixels >= 1440)
            SPACING = distanceDp35;
        else
            SPACING = distanceDp25;

        // lpLine is created in setTabItemTitleDataClass, the only path that reaches this method,
        // and is shared by every divider; the height is twice the 40dp lineHeight.
        lpLine.height = lineHeight * 2;
        lpLine.gravity = Gravity.CENTER;
        lpLine.setMargins(0, 0, 0, 0);
        tv.setLayoutParams(lpLine);

            tv.setBackground(getResources().getDrawable(R.drawable.icon_tabsplitline));

        return tv;
    }

    private int tabWidth;

    /**
     * Rebuilds both paths relative to the origin that dispatchDraw moves to one pixel below the
     * strip's bottom edge. Each mPath outline runs from the top-left down to the bottom-left,
     * across to the right edge at y 0, up to the top-right, and close joins it back to the start.
     */
    private void initLine()
    {
        mPath = new Path();
        mPathT = new Path();

        mTriangleHeight = distanceDp9;

        // Same test as in scroll: more than four titles, or image tabs, recognised by the view
        // under key "0" being an ImageView.
        if (mTitleCount > 4 || (mapView != null && mapView.size() > 0 && mapView.get("0") instanceof ImageView))
        {
            // For example with mTriangleWidth 120, SPACING 24, distanceDp8 9, distanceDp2 3 and
            // distanceDp10 9, the left edge lies at -(96)/3 + 24 - 9 + 3 = -14 and the right edge
            // at 120 + 24 - 9 = 135, using integer division.
            mPath.moveTo(-(mTriangleWidth - SPACING) / 3 + SPACING - distanceDp8+distanceDp2, -mTriangleHeight);
            mPath.lineTo(-(mTriangleWidth - SPACING) / 3 + SPACING - distanceDp8+distanceDp2, mTriangleHeight);
            mPath.lineTo(mTriangleWidth + SPACING - distanceDp10, 0);
            mPath.lineTo(mTriangleWidth + SPACING - distanceDp10, -mTriangleHeight);

            // The white triangle is built only in this branch; in the others mPathT stays empty
            // and drawing it paints nothing.
            mPathT.moveTo((mTriangleWidth - distanceDp10)/2, -(distanceDp2));
            mPathT.lineTo((mTriangleWidth - distanceDp10)/2 - distanceDp10, -(mTriangleHeight));
            mPathT.lineTo((mTriangleWidth - distanceDp10)/2 + distanceDp12, -(mTriangleHeight));
        } else
        {
            // Exactly four text tabs get their own offsets; three or fewer use the last branch.
            if (mTitleCount == 4)
            {
                mPath.moveTo(-SPACING / 3 + SPACING * 3 - distanceDp10, -mTriangleHeight);
                mPath.lineTo(-SPACING / 3 + SPACING * 3 - distanceDp10, mTriangleHeight);
                mPath.lineTo(mTriangleWidth + SPACING + distanceDp10, 0);
                mPath.lineTo(mTriangleWidth + SPACING + distanceDp10, -mTriangleHeight);
            } else
            {
                mPath.moveTo(-SPACING / 3 + SPACING * 4, -mTriangleHeight);
                mPath.lineTo(-SPACING / 3 + SPACING * 4 + 0, mTriangleHeight);
                mPath.lineTo(0 + mTriangleWidth, 0);
                mPath.lineTo(0 + mTriangleWidth, -mTriangleHeight);
            }
        }
        mPath.close();
    }

    /**
     * Running sum of tab widths plus margins for initTabConut; it is not reset between calls.
     */
    private int allCountLength = 0;
    private int distanceleft = 0;
    /**
     * A dp value that the title setters convert into spacingTtile, so it must be set before them
     * to take effect.
     */
    public int distanceRight = 35;
    public void setDistanceRight(int distanceRight) {
        this.distanceRight = distanceRight;
    }

    /**
     * Pixel height of 40dp; dividers are twice this tall.
     */
    private int lineHeight = 0;
    /**
     * Size of the reference bitmap that fixes every image tab's size.
     */
    private int imageHeight = 0;
    private int imageWidth = 0;
    /**
     * Measures only while mTabVisibleCount is 0. Each tab adds its width plus SPACING on both
     * sides, and the first index whose running sum passes screenWidth minus 100 becomes the count:
     * with 200-pixel tabs, SPACING 24 and screenWidth 1080 the sums are 248, 496, 744, 992, giving
     * 3. If the first tab already overflows the count is 0, and if none overflows it stays 0; both
     * end as 4.
     */
    private void initTabConut()
    {
        if (mTabVisibleCount == 0)
        {
            // Needs keys 0 through size minus 1; tabs not yet laid out report width 0 and add only
            // their margins.
            for (int i = 0; i < mapView.size(); i++)
            {
                allCountLength = allCountLength + mapView.get(i + "").getWidth() + SPACING * 2;
                if (screenWidth - 100 < allCountLength)
                {
                    mTabVisibleCount = i;
                    break;
                }
            }

        }

        // 获取的可见tab数小于1的时候，强制为默认值
        if (mTabVisibleCount < 1)
            mTabVisibleCount = 4;
    }

    /**
     * Takes effect at the next resetTextViewColor or highLightTextView.
     */
    public void setColorNormal(int color)
    {
        COLOR_TEXT_NORMAL = color;
    }

    public void setColorSelect(int color)
    {
        COLOR_TEXT_HIGHLIGHTCOLOR = color;
    }

    /**
     * Values in dp, converted into the matching distanceDp fields in the constructor.
     */
    private int distancePx45 = 15;
    private int distancePx35 = 12;
    private int distancePx25 = 8;
    private int distancePx15 = 5;
    private int distancePx9 = 3;
    private int distancePx8 = 3;
    private int distancePx10 = 3;
    private int distancePx12 = 4;
    private int distancePx2 = 1;
    private int distanceDp45 = 0;
    private int distanceDp35 = 0;
    private int distanceDp25 = 0;
    private int distanceDp15 = 0;
    private int distanceDp9 = 0;
    private int distanceDp8 = 0;
    private int distanceDp10 = 0;
    private int distanceDp12 = 0;
    private int distanceDp2 = 0;

    /**
     * Draws the indicator before super.dispatchDraw so the children paint over it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Rebuilt here because mTriangleWidth and SPACING change as the pager scrolls.
        initLine();

        canvas.save();
        // Negative y values in the paths reach up into the strip from one pixel below its bottom;
        // the x shift adds scroll's current offset to the fixed start offset.
        canvas.translate(mInitTranslationX + mTranslationX, getHeight() + 1);
        // Reset each frame because the paint is switched to white for mPathT below.
        mPaint.setColor(getContext().getResources().getColor(R.color.app_theme_color));
        canvas.drawPath(mPath, mPaint);

        mPaint.setColor(Color.parseColor("#ffffff"));
        canvas.drawPath(mPathT, mPaint);
        canvas.restore();

        super.dispatchDraw(canvas);
    }

    /**
     * 当布局文件中的内容被解析之后，会调用本方法
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        int cCount = getChildCount();
        if (cCount == 0)
            return;

        // Each child declared in the layout must be a LinearLayout whose first child is the tab;
        // its weight is cleared so the fixed width below applies.
        for (int i = 0; i < cCount; i++)
        {
                View view = ((LinearLayout)getChildAt(i)).getChildAt(0);
                LinearLayout.LayoutParams lpview = (LinearLayout.LayoutParams) view.getLayoutParams();
                lpview.weight = 0;
                // Splits getScreenWidth() evenly over mTabVisibleCount, or over 4 while it is
                // still unset. Only children declared in the layout file pass through here.
                lpview.width = getScreenWidth() / (mTabVisibleCount < 1 ? 4 : mTabVisibleCount);
                view.setLayoutParams(lpview);

        }
        // Tabs from the layout file get click handlers here as well.
        setItemClickEvent();
    }

    /**
     * Display width in pixels less 100; initTabConut applies the same 100-pixel reduction to its
     * own limit.
     */
    public int getScreenWidth()
    {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels - 100;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The starting x offset ignores the new size and is the same each time.
        mInitTranslationX = distanceDp25;
    }

    /**
     * Runs on every onPageScrolled callback. It measures the current tab, moves the indicator to
     * the widths before position plus positionOffset of the current tab, and scrolls the outer
     * BounceScrollView so the current tab stays in view. mapView must hold entries for 0 through
     * position.
     */
    public void scroll(final BounceScrollView scrollView,final int position, float positionOffset)
    {
        initTabConut();

        // Before layout the width is 0, so the read is posted until after layout; this frame keeps
        // the previous mTriangleWidth.
        if (mapView.get(position + "").getWidth() == 0)
        {
            mapView.get(position + "").post(new Runnable()
            {

                @Override
                public void run()
                {
                    mTriangleWidth = mapView.get(position + "").getWidth();
                }
            });
        } else {
            mTriangleWidth = mapView.get(position + "").getWidth();
        }

        if(mTitleCount > 4 || (mapView != null && mapView.size() > 0 && mapView.get("0") instanceof ImageView)){
            int moveToCountLength = 0;
            for (int i = 0; i < position; i++)
            {
                // distanceDp2*2/3 uses integer division, so 3 gives 2.
                moveToCountLength = moveToCountLength + mapView.get(i + "").getWidth() + SPACING*2+distanceDp2*2/3;
            }
            // For example at position 1, offset 0.5, 120-pixel tabs, SPACING 24, distanceDp2 3 and
            // distanceDp15 15: the prefix is 120 + 48 + 2 = 170, and the offset is 168 times 0.5 +
            // 170 + 24 - 15 = 263.
            mTranslationX = (mapView.get(position + "").getWidth() + SPACING*2)*positionOffset + moveToCountLength + SPACING-distanceDp15;
        } else {

            int moveToCountLength1 = 0;
            for (int i = 0; i < position; i++)
            {
                // Text tabs in this branch have no margins, so only the widths before position
                // count.
                moveToCountLength1 = moveToCountLength1 + mapView.get(i + "").getWidth();
            }
            mTranslationX = mapView.get(position + "").getWidth() * positionOffset + moveToCountLength1 - SPACING * 3;
        }
        // Step for the outer scroll: one tab width plus distanceDp45 and SPACING.
        tabWidth = mapView.get(position+"").getWidth()+distanceDp45+SPACING;
        // The outer view scrolls only once the pager passes the last fully visible tab and more
        // tabs exist than fit; with a count of 4, tabWidth 200, position 4 and offset 0.5, x is
        // 200 + 100 + SPACING - 15.
        if (positionOffset > 0
                && position >= (mTabVisibleCount - 1) && getChildCount() > mTabVisibleCount)
        {
            if (mTabVisibleCount != 1)
            {
                scrollView.setScrolledTo((position - (mTabVisibleCount - 1))*tabWidth+(int) (tabWidth * positionOffset)+SPACING-15, 0);
            }
            else
            {
                // With a single visible tab the strip scrolls its own content instead of the
                // BounceScrollView.
                this.scrollTo(tabWidth * position + (int) (tabWidth * positionOffset), 0);
            }
        } else
        {
            // Back among the first visible tabs the outer view returns to the start; with offset 0
            // neither branch runs, so a settled page leaves the scroll unchanged.
            if (positionOffset > 0
                    && position <= (mTabVisibleCount - 1))
            {
                scrollView.setScrolledTo(0,0);
            }
        }

        // Redraws so dispatchDraw picks up the new mTranslationX and mTriangleWidth.
        invalidate();
    }

    /**
     * From CommonUtil; compared against 1440 to pick SPACING.
     */
    private int widthPixels;
    /**
     * From ScreenUtil; used for text tab widths and the visible-count limit.
     */
    private int screenWidth;
    /**
     * Returns every tab to its unselected look. Image mode is chosen by mTabTitles being null, not
     * by the view type.
     */
    private void resetTextViewColor()
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            final View view = getTabView(i);
            // The bitmap is cleared so only the background shows until the reload below finishes.
            if (view instanceof ImageView)
                ((ImageView)view).setImageBitmap(null);
            if (view instanceof TextView || view instanceof ImageView)
            {

                if (mTabTitles == null){

                    if(mTabTitlesDataClass != null && mTabTitlesDataClass.size() > i && !TextUtils.isEmpty(mTabTitlesDataClass.get(i).imageUrl)){
                        // Copied into a final local so the callback sees this iteration's index.
                        final int index = i;
                        // Unselected tabs load imageUrl with "30.png" appended, as
                        // generateTextViewBg does, while highLightTextView appends "3.png".
                        ImageLoader.getInstance().displayImage(mTabTitlesDataClass.get(i).imageUrl + "30.png",
                                (ImageView) view, new ImageLoadingListener()
                                {
                                    @Override
                                    public void onLoadingStarted(String arg0, View arg1)
                                    {
                                    }

                                    @Override
                                    public void onLoadingFailed(String arg0, View arg1,
                                                                FailReason arg2)
                                    {
                                        // 加载失败时显示默认图片
                                        ((ImageView) view).setBackgroundResource(0);
                                        // On failure falls back to the local drawable with the "b"
                                        // suffix, the same one generateTextViewBg uses.
                                        int identifier = getResources().getIdentifier("tabitemimage_" + mTabTitlesDataClass.get(index).tabItemId + "b", "drawable", packageName);

                                        ((ImageView)view).setBackgroundResource(identifier);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View loadedView,
                                                                  Bitmap loadedImage)
                                    {
                                        ((ImageView) view).setBackgroundResource(0);
                                        ((ImageView) view).setImageBitmap(loadedImage);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String arg0, View arg1)
                                    {
                                    }
                                });
                    }else {
                        // Without an image URL only the local drawable is set.
                        int identifier = getResources().getIdentifier("tabitemimage_" + mTabTitlesDataClass.get(i).tabItemId + "b", "drawable", packageName);
                        ((ImageView)view).setBackgroundResource(identifier);
                    }
                }else {
                    ((TextView) view).setTextColor(COLOR_TEXT_NORMAL);
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }


            }
        }
    }

    /**
     * Styles the tab at position as selected: text tabs take the highlight colour, image tabs load
     * the "3.png" image or fall back to the local drawable with "p" appended. Callers run
     * resetTextViewColor first so only one tab keeps this style.
     */
    protected void highLightTextView(final int position)
    {
        final View view = getTabView(position);
        if (view instanceof TextView || view instanceof ImageView)
        {

            if (mTabTitles == null){

                if(mTabTitlesDataClass != null && mTabTitlesDataClass.size() > position && !TextUtils.isEmpty(mTabTitlesDataClass.get(position).imageUrl)){

                    ImageLoader.getInstance().displayImage(mTabTitlesDataClass.get(position).imageUrl + "3.png",
                            (ImageView) view, new ImageLoadingListener()
                            {
                                @Override
                                public void onLoadingStarted(String arg0, View arg1)
                                {
                                }

                                @Override
                                public void onLoadingFailed(String arg0, View arg1,
                                                            FailReason arg2)
                                {
                                    // 加载失败时显示默认图片
                                    ((ImageView) view).setBackgroundResource(0);
                                    int identifier = getResources().getIdentifier("tabitemimage_" + mTabTitlesDataClass.get(position).tabItemId + "p", "drawable", packageName);

                                    ((ImageView)view).setBackgroundResource(identifier);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View loadedView,
                                                              Bitmap loadedImage)
                                {
                                    ((ImageView) view).setBackgroundResource(0);
                                    ((ImageView) view).setImageBitmap(loadedImage);
                                }

                                @Override
                                public void onLoadingCancelled(String arg0, View arg1)
                                {
                                }
                            });
                }else {
                    int identifier = getResources().getIdentifier("tabitemimage_" + mTabTitlesDataClass.get(position).tabItemId + "p", "drawable", packageName);
                    ((ImageView)view).setBackgroundResource(identifier);
                }

            }else
            {
                ((TextView) view).setTextColor(COLOR_TEXT_HIGHLIGHTCOLOR);
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
    }

    /**
     * Binds the pager and the BounceScrollView that scroll() moves, then selects pos. ViewPager
     * keeps a single listener set this way, so another setOnPageChangeListener on the pager would
     * replace this one; callers observe pages through PageChangeListener instead.
     */
    public void setViewPager(final ViewPager mViewPager, final BounceScrollView ScrollView, int pos)
    {
        this.mViewPager = mViewPager;
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Resets all tabs before highlighting the new one, so the previous selection loses
                // its style.
                resetTextViewColor();
                highLightTextView(position);
                if (onPageChangeListener != null)
                {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels)
            {
                    // The indicator and outer scroll update before the forwarded callback runs.
                    scroll(ScrollView, position, positionOffset);
                if (onPageChangeListener != null)
                {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                if (onPageChangeListener != null)
                {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // 设置当前页
        mViewPager.setCurrentItem(pos);

        // 高亮
        resetTextViewColor();
        // Styles are applied directly because setCurrentItem does not report onPageSelected when
        // pos is already the current page.
        highLightTextView(pos);

    }
    /**
     * Cast from the constructor's context; used for dp conversion and screen width.
     */
    private Activity mActivity ;
    /**
     * Pixels taken off the screen width before it is split among four or fewer text tabs.
     */
    private int spacingTtile;



    /**
     * 设置可见的Tab数量
     *
     * @param count
     */
    public void setVisibleTabCount(int count)
    {
        // 0 triggers measuring in initTabConut, and any value below 1 ends up as 4 there.
        this.mTabVisibleCount = count;
    }

    /**
     * 设置Tab上的标题
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setTabItemTitleDataClass(List<TabItemTitleDataClass> titles, String packageName)
    {
        // Builds image tabs. lp and lpLine are replaced before any tab is added, which
        // generateTextViewBg and generateLine depend on.
        spacingTtile = CommonUtil.getInstance().dp2px(mActivity,distanceRight);
        this.packageName = packageName;

        // The bitmap is only measured; its width and height become lp's size.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tabitemimage_851b);
        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();
        lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        lpLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        if (distanceRight != 0)
        {
            distanceleft = CommonUtil.getInstance().dp2px(mActivity, distanceDp35);
        }
        // Null or empty titles leave the existing tabs, though lp, lpLine and packageName have
        // still been replaced.
        if (titles != null && titles.size() > 0)
        {
            // Removing children and clearing mapView together keeps map keys in step with child
            // indexes.
            this.removeAllViews();
            mapView.clear();
            mTabTitlesDataClass = titles;
            mTitleCount = titles.size();

            for (int i = 0; i < mTabTitlesDataClass.size(); i++)
            {
                this.addView(generateTextViewBg(titles.get(i),i,packageName));
            }
            // Re-registers click handlers because the children were replaced.
            setItemClickEvent();
        }
    }

    /**
     * Builds text tabs; as in the image variant, null or an empty list leaves the current tabs in
     * place.
     */
    public void setTabItemTitles(List<String> titles)
    {
        spacingTtile = CommonUtil.getInstance().dp2px(mActivity, distanceRight);

        if (distanceRight != 0)
        {
            distanceleft = CommonUtil.getInstance().dp2px(mActivity, distanceDp35);
        }
        if (titles != null && titles.size() > 0)
        {
            this.removeAllViews();
            mapView.clear();
            mTabTitles = titles;
            // Set before the loop because generateTextView picks margins or even widths from it.
            mTitleCount = mTabTitles.size();
            if (lp == null)
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

            for (int i = 0; i < mTabTitles.size(); i++)
            {
                this.addView(generateTextView(mTabTitles.get(i),i));
            }
            setItemClickEvent();
        }
    }

    /**
     * Gives each tab view, not its wrapper, a click handler that selects the page at the same
     * index. mViewPager is read at click time, so setViewPager must have run before the first
     * click.
     */
    public void setItemClickEvent()
    {
        int cCount = this.getChildCount();
        for (int i = 0; i < cCount; i++)
        {
            // Final copy so each handler keeps its own index.
            final int j = i;
            View view = getTabView(i);
            view.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mViewPager.setCurrentItem(j);
                }
            });
        }
    }

    /**
     * Receives the pager callbacks that setViewPager forwards after the strip has updated itself.
     */
    static public interface PageChangeListener
    {
        void onPageScrollStateChanged(int state);
        void onPageScrolled(int position, float positionOffset,
                            int positionOffsetPixels);

        void onPageSelected(int position);
    }

    private ImageView mImageViewTemp;

    /**
     * Image tabs and layout-declared tabs are wrapped in a LinearLayout, so its first child is
     * returned, while text tabs are the child itself; an out-of-range index yields null.
     */
    private View getTabView(int index)
    {
        View child = getChildAt(index);
        return child instanceof LinearLayout ? ((LinearLayout) child).getChildAt(0) : child;
    }


}
