/*
 * Draws a tab strip for a ViewPager. Tabs are built either as text views from a list of strings or
 * as image views from TabItemTitleDataClass items, and each one is stored in mapView under its
 * index as a string. A small filled marker shape is drawn under the tabs in dispatchDraw. initLine
 * builds that shape, and it is shifted by mTranslationX, which scroll recomputes from the current
 * tab widths on every page-scroll event. setViewPager wires up the pager's listener: scrolling
 * moves the marker and the outer BounceScrollView, and selecting a page resets every tab and then
 * highlights the chosen one.
 */
package com.teltavia.cq.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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
 * tab指示器的样式，控件
 */
public class ViewPagerIndicatorLine extends LinearLayout {
    // 间隔大小，每个tab
    private static int SPACING = 25;
    // 三角形宽度比例
    private static final float RADIO_TRIANGEL = 1.0f / 6;
    // 三角形的宽度
    private final int DIMENSION_TRIANGEL_WIDTH = (int) (getScreenWidth() / 3 * RADIO_TRIANGEL);

    /**
     * Rebuilt from scratch on every draw by initLine; dispatchDraw fills it with mPaint after
     * translating the canvas.
     */
    private Path mPath;
    private ImageView mImageViewTemp;
    /**
     * Width of the tab at the current scroll position, read in scroll and used by initLine as the
     * marker's right edge; it stays 0 until a tab has been laid out.
     */
    private int mTriangleWidth;
    /**
     * Half the marker's height: initLine sets it to 5, so the shape spans from -5 to +5 around the
     * translated origin.
     */
    private int mTriangleHeight;

    /**
     * Marker's horizontal offset in pixels, recomputed by scroll and added to mInitTranslationX
     * when drawing.
     */
    private float mTranslationX;
    public ViewPager mViewPager;
    // 初始显示的条数
    private int mTabVisibleCount;
    // 默认未选中的颜色，用的是灰色
    public int COLOR_TEXT_NORMAL = 0xff666666;
    // 默认选中的颜色
    public int COLOR_TEXT_HIGHLIGHTCOLOR = 0xfff07f55;
    // tab上的内容
    private List<String> mTabTitles;
    /**
     * Image-tab data; it is used whenever mTabTitles is null, and that null is what switches
     * highlighting and resetting into image mode.
     */
    private List<TabItemTitleDataClass> mTabTitlesDataClass;
    private Paint mPaint;
    // 控件宽度
    private Map<String, View> mapView = new HashMap<String, View>();
    // 总的宽度
    private int allCountLength = 0;
    private Context mContext;
    // 包名
    private String packageName;

    private PageChangeListener onPageChangeListener;

    /**
     * Number of tabs last set; generateTextView reads it, so it must be assigned before any tab is
     * generated.
     */
    private int mTitleCount;
    /**
     * Fixed lead added to every marker translation, set to 25 in onSizeChanged.
     */
    private int mInitTranslationX;
    private int distanceleft = 0;
    public int distanceRight = 35;
    /**
     * Pixel value of distanceRight, subtracted from screenWidth before that width is split evenly
     * among four or fewer text tabs.
     */
    private int spacingTtile;
    /**
     * Step by which the outer scroll view moves per tab, recomputed in scroll from the current
     * tab's width.
     */
    private int tabWidth;
    private Activity mActivity;
    /**
     * Only chooses SPACING (35 at 1440 px and above, otherwise 25); screenWidth instead sizes text
     * tabs and bounds initTabConut.
     */
    private int widthPixels;
    private int screenWidth;
    /**
     * One LayoutParams object is handed to every generated tab, so the margins and gravity set by
     * the latest generate call are shared by all tabs.
     */
    private android.widget.LinearLayout.LayoutParams lp;

    public ViewPagerIndicatorLine(Context context) {
        this(context, null);
    }

    /**
     * 控件的初始化设置
     * @param context 上下文
     * @param attrs 属性
     */
    public ViewPagerIndicatorLine(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The styled attributes are obtained and recycled without any value being read from them.
        TypedArray styleables = context.obtainStyledAttributes(attrs, StyleableIds.ViewStyleables.ViewPagerIndicator);
        // 必须回收styleable对象
        styleables.recycle();

        // The context must be an Activity, since the cast throws ClassCastException otherwise;
        // both screen-width helpers take it.
        mActivity = (Activity) context;
        widthPixels = CommonUtil.getInstance().getScreenWidth(mActivity);
        screenWidth = ScreenUtil.getScreenWidth(mActivity);
        lp = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // Paint画笔类 初始化，初始化 画笔的颜色，抗锯齿等
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getContext().getResources().getColor(R.color.app_theme_color));
        mPaint.setStyle(Style.FILL);
        // Rounds the marker's corners with a 3 px radius.
        mPaint.setPathEffect(new CornerPathEffect(3));
        mImageViewTemp = new ImageView(context);
        mContext = context;

    }

    /**
     * 具体的指示器设置页面逻辑
     * @param mTabItemInfo  每个显示的信息类
     * @param index 第几个
     * @param packageName 包名
     * @return
     */
    private ImageView generateTextViewBg(final TabItemTitleDataClass mTabItemInfo, final int index, final String packageName) {
        final ImageView iv = new ImageView(getContext());
        // Writes the static SPACING, which is shared by every instance and read later by initLine
        // and scroll.
        if (widthPixels >= 1440) {
            SPACING = 35;
        } else {
            SPACING = 25;
        }

        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        lp.setMargins(SPACING, 0, SPACING, 0);
        iv.setLayoutParams(lp);
        if (!TextUtils.isEmpty(mTabItemInfo.imageUrl)) {

            // Sets the local unselected drawable, tabitemimage_<id>bg in packageName, right away
            // so the tab shows something before the download ends.
            iv.setBackgroundResource(getResources().getIdentifier("tabitemimage_" + mTabItemInfo.tabItemId + "bg", "drawable", packageName));
            // The unselected image ("30.png") loads without a target view, and only
            // the finished bitmap is copied onto this tab. The highlighted one uses "3.png".
            ImageLoader.getInstance().loadImage(mTabItemInfo.imageUrl + "30.png", new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                    int identifier = getResources().getIdentifier("tabitemimage_" + mTabItemInfo.tabItemId + "bg", "drawable", packageName);
                    iv.setBackgroundResource(identifier);
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    // 图片加载失败的处理
                    int identifier = getResources().getIdentifier("tabitemimage_" + mTabItemInfo.tabItemId + "bg", "drawable", packageName);
                    iv.setBackgroundResource(identifier);
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                    // The downloaded bitmap goes in as the foreground image, while the local
                    // drawable stays as the background.
                    iv.setImageBitmap(arg2);
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                }
            });

        } else {
            iv.setBackgroundResource(getResources().getIdentifier("tabitemimage_" + mTabItemInfo.tabItemId + "bg", "drawable", packageName));
        }

        // Registered under its index as a string; scroll and initTabConut look tabs up by the same
        // key.
        mapView.put(index + "", iv);
        return iv;

    }

    /**
     * 具体的指示器设置页面逻辑
     * @param text 文字内容
     * @param index 第几个
     * @return
     */
    private TextView generateTextView(String text, int index) {
        TextView tv = new TextView(getContext());

        // With more than four tabs, each tab keeps its text width plus SPACING margins on both
        // sides. With four or fewer, there are no margins and each tab gets an even share; for
        // example, screenWidth 1080, spacingTtile 105 and three tabs give (1080 - 105) / 3 = 325
        // px each.
        if (mTitleCount > 4) {
            if (widthPixels >= 1440) {
                SPACING = 35;
            } else {
                SPACING = 25;
            }
            lp.setMargins(SPACING, 0, SPACING, 0);
        } else {
            lp.setMargins(0, 0, 0, 0);
            tv.setWidth((screenWidth - spacingTtile) / mTitleCount);
        }
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(COLOR_TEXT_NORMAL);
        tv.setText(text);

        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        mapView.put(index + "", tv);
        return tv;
    }

    /**
     * 初始化指示器显示
     */
    private void initLine() {

        mPath = new Path();
        mTriangleHeight = 5;// 小三角形距离控件上边距的高度
        // Same test as in scroll. At most four tabs that are not image tabs use the fixed-offset
        // shapes; otherwise the shape starts at -SPACING / 3 and follows the SPACING margins.
        if (mTitleCount <= 4 && (mapView == null || mapView.size() <= 0 || !(mapView.get("0") instanceof ImageView))) {

            if (mTitleCount == 4) { // 4个tab 的小三角形设置
                // With SPACING 25, -25 / 3 truncates to -8, so the left edge sits at -8 + 75 - 10
                // = 57 and the right edge at mTriangleWidth + 35.
                mPath.moveTo(-SPACING / 3 + (SPACING) * 3 - 10, -mTriangleHeight);// 坐标
                mPath.lineTo(-SPACING / 3 + (SPACING) * 3 - 10, mTriangleHeight);// 顶点坐标
                mPath.lineTo(mTriangleWidth + SPACING + 10, 0);// 下一个顶点坐标
                mPath.lineTo(mTriangleWidth + SPACING + 10, -mTriangleHeight);// 起始点的坐标
            } else { // 少于4个tab的小三角形设置
                mPath.moveTo(-SPACING / 3 + (SPACING) * 4, -mTriangleHeight);
                mPath.lineTo(-SPACING / 3 + (SPACING) * 4 + 0, mTriangleHeight);
                mPath.lineTo(mTriangleWidth, 0);
                mPath.lineTo(mTriangleWidth, -mTriangleHeight);
            }
        } else {
            // 4个tab以上的小三角形设置

            mPath.moveTo(-SPACING / 3, -mTriangleHeight);
            // With SPACING 25, the left edge is -8 and the right edge is mTriangleWidth - 16 + 25
            // - 15, that is mTriangleWidth - 6, since 50 / 3 truncates to 16.
            mPath.lineTo(-SPACING / 3, mTriangleHeight);
            mPath.lineTo(mTriangleWidth - SPACING * 2 / 3 + (SPACING) - 15, 0);
            mPath.lineTo(mTriangleWidth - SPACING * 2 / 3 + (SPACING) - 15, -mTriangleHeight);
        }
        // Closing joins the last point back to the start so that the FILL style paints a solid
        // shape.
        mPath.close();

    }

    /**
     * tab 选中的逻辑
     * @param index 是第几条
     */
    protected void highLightTextView(int index) {
        // An index beyond the tab count gives null, and then nothing is changed.
        View view = getChildAt(index);
        if (view instanceof TextView || view instanceof ImageView) {
            // A null mTabTitles means image tabs. The highlighted drawable tabitemimage_<id>pg is
            // set at once, and when an imageUrl exists, the "3.png" image is displayed into the
            // tab on top of it.
            if (mTabTitles == null) {
                if (mTabTitlesDataClass != null && mTabTitlesDataClass.size() > index && !TextUtils.isEmpty(mTabTitlesDataClass.get(index).imageUrl)) {
                    int identifier = getResources().getIdentifier("tabitemimage_" + mTabTitlesDataClass.get(index).tabItemId + "pg", "drawable", packageName);
                    ((ImageView) view).setBackgroundResource(identifier);
                    ImageLoader.getInstance().displayImage(mTabTitlesDataClass.get(index).imageUrl + "3.png", (ImageView) view, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                            // 图片加载中,先显示默认高亮的图片
                            int identifier = getResources().getIdentifier("tabitemimage_" + mTabTitlesDataClass.get(index).tabItemId + "pg", "drawable", packageName);
                            ((ImageView) view).setBackgroundResource(identifier);
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                            int identifier = getResources().getIdentifier("tabitemimage_" + mTabTitlesDataClass.get(index).tabItemId + "pg", "drawable", packageName);
                            ((ImageView) view).setBackgroundResource(identifier);
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                            ((ImageView) view).setImageBitmap(arg2);
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {

                        }
                    });
                } else {
                    int identifier = getResources().getIdentifier("tabitemimage_" + mTabTitlesDataClass.get(index).tabItemId + "pg", "drawable", packageName);
                    ((ImageView) view).setBackgroundResource(identifier);
                }
            } else {

                ((TextView) view).setTextColor(COLOR_TEXT_HIGHLIGHTCOLOR);
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            }

        }
    }

    @Override
    // 控件初始化后 加载的数据
    protected void onFinishInflate() {
        super.onFinishInflate();

        int childCount = getChildCount();

        // A strip with no inflated children is left as it is; tabs added later through the setters
        // get their click handlers there.
        if (childCount == 0)
            return;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
            // Weight is cleared so that LinearLayout uses the explicit width set below.
            lp.weight = 0;
            // Inflated children drop their weight and take an equal share of the screen width
            // minus 100 px. Until a visible count is set, the default of 4 tabs is used.
            lp.width = getScreenWidth() / (mTabVisibleCount > 0 ? mTabVisibleCount : 4);
            view.setLayoutParams(lp);

        }
        setItemClickEvent();

    }

    @Override
    // 初始化方式，初始位置
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The new size is ignored; the marker always starts 25 px in.
        mInitTranslationX = 25;
    }

    public void scroll(BounceScrollView scrollview, final int position, float offset) {
        // 必须要布局结束后才能获得到相应的信息，若之间获得，则是0,在没有获得的时候 就默认以4为基准
        initTabConut();

        // A width of 0 means the tab has not been laid out yet. The width is then read after
        // layout through post, and this call keeps using the previous mTriangleWidth.
        if (mapView.get(position + "").getWidth() == 0) {
            mapView.get(position + "").post(new Runnable() {
                @Override
                public void run() {
                    mTriangleWidth = mapView.get(position + "").getWidth();
                }
            });

        } else
            mTriangleWidth = mapView.get(position + "").getWidth();

        // Example for this branch: with tabs 300 px wide, position 1, offset 0.5 and SPACING 25,
        // the offset is 300 + 150 - 75 = 375.
        if (mTitleCount <= 4 && (mapView == null || mapView.size() <= 0 || !(mapView.get("0") instanceof ImageView))) {
            // 4个tab以内的tab 小三角形的移动设置
            int length = 0;
            for (int i = 0; i < position; i++) {
                length = length + mapView.get(i + "").getWidth();
            }
            mTranslationX = length + mapView.get(position + "").getWidth() * offset - SPACING * 3;
        } else {
            // 4个tab以上的tab 小三角形的移动设置
            int length = 0;
            // Each earlier tab adds its width plus both margins; with 200 px tabs, SPACING 25,
            // position 2 and offset 0, the offset is 2 * 250 + 25 - 20 = 505.
            for (int i = 0; i < position; i++) {
                length = length + mapView.get(i + "").getWidth() + SPACING * 2;
            }
            mTranslationX = length + (mapView.get(position + "").getWidth() + SPACING * 2) * offset + SPACING - 20;
        }

        // 整条线的偏移
        tabWidth = mapView.get(position + "").getWidth() + 70 + SPACING - 25;
        // Scrolls the outer view only while moving past the last fully visible tab, and only when
        // there are more tabs than fit. With four visible, tabWidth 270 (200 + 70 + 25 - 25),
        // position 3 and offset 0.5, the view goes to 0 + 135 + 25 - 20 = 140.
        if (offset > 0 && position >= (mTabVisibleCount - 1) && this.getChildCount() > mTabVisibleCount) {
            // With a single visible tab, this layout scrolls its own content instead of the outer
            // view.
            if (1 != mTabVisibleCount) {
                scrollview.setScrolledTo((position - (mTabVisibleCount - 1)) * tabWidth + (int) (tabWidth * offset) + SPACING - 20, 0f);
            } else {
                scrollTo(position * tabWidth + (int) (tabWidth * offset), 0);
            }
        } else if (offset > 0 && position <= (mTabVisibleCount - 1)) {
            // Once back within the first visible tabs, the outer view returns to its start.
            scrollview.setScrolledTo(0, 0f);
        }

        // Triggers a redraw so dispatchDraw paints the marker at the new offset.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 每次绘制前都要初始化指示线
        initLine();
        canvas.save();
        // Moves the origin to the marker's x offset and 1 px below the bottom edge, so the shape,
        // spanning y -5 to +5, straddles the strip's lower edge.
        canvas.translate(mInitTranslationX + mTranslationX, getHeight() + 1);
        canvas.drawPath(mPath, mPaint);
        canvas.restore();
        // The marker is painted before the children, so any tab content drawn over it covers it.
        super.dispatchDraw(canvas);
    }

    public void setTabItemTitles(List<String> datas) {
        // Read here, so setDistanceRight must be called before the titles are set if it is to
        // affect tab widths.
        spacingTtile = CommonUtil.getInstance().dp2px(mActivity, distanceRight);

        if (distanceRight != 0) {
            distanceleft = CommonUtil.getInstance().dp2px(mActivity, 35.0F);

        }

        // A null or empty list leaves the current tabs untouched.
        if (datas != null && datas.size() > 0) {
            removeAllViews();
            mapView.clear();
            this.mTabTitles = datas;
            // Set before the loop because generateTextView sizes each tab from it.
            mTitleCount = this.mTabTitles.size();
            for (int i = 0; i < mTabTitles.size(); i++) {
                addView(generateTextView(mTabTitles.get(i), i));
            }
            // Handlers are attached again because removeAllViews dropped the old tabs.
            setItemClickEvent();
        }

    }

    public void setTabItemTitleDataClass(List<TabItemTitleDataClass> datas, String packageName) {
        spacingTtile = CommonUtil.getInstance().dp2px(mActivity, distanceRight);
        // Stored for highlightTextView and resetTextViewColor, which later resolve drawables by
        // name in this package.
        this.packageName = packageName;
        if (distanceRight != 0) {
            distanceleft = CommonUtil.getInstance().dp2px(mActivity, 35.0F);
        }
        if (datas != null && datas.size() > 0) {
            removeAllViews();
            mapView.clear();
            this.mTabTitlesDataClass = datas;
            // Clearing the text list switches selection handling to the image branch.
            this.mTabTitles = null;
            mTitleCount = this.mTabTitlesDataClass.size();
            for (int i = 0; i < mTabTitlesDataClass.size(); i++) {
                addView(generateTextViewBg(datas.get(i), i, packageName));
            }
            setItemClickEvent();
        }

    }

    /**
     * 设置可见的tab的数目,默认为4个
     */
    public void setVisibleTabCount(int count) {
        // 0 lets initTabConut work out the count from tab widths on the first scroll; any value
        // under 1 then becomes 4.
        this.mTabVisibleCount = count;
    }

    /** 没有选中的字体颜色 */
    public void setColorNormal(int normalColor) {
        this.COLOR_TEXT_NORMAL = normalColor;
    }

    /** 选中的时候的字体颜色 */
    public void setColorSelect(int selectColor) {
        this.COLOR_TEXT_HIGHLIGHTCOLOR = selectColor;
    }

    /**
     * 设置name右边的间距
     * @param width
     */
    public void setDistanceRight(int width) {
        this.distanceRight = width;
    }

    /**
     * 对tabBar加入事件 获取当前位置是第几个
     */
    public void setItemClickEvent() {
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            final int j = i;
            View view = getChildAt(i);
            // Each listener captures its own index j. A tap asks mViewPager, which setViewPager
            // must have stored by then, to switch page, and the change comes back through
            // onPageSelected.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(j);
                }
            });
        }
    }

    /**
     * 获取屏幕的宽度
     * @return
     */

    public int getScreenWidth() {
        // Returns the full display width minus 100 px; the field initializer and onFinishInflate
        // use it.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // tab两边边缘的距离
        return outMetrics.widthPixels - 100;
    }

    // 重置颜色
    private void resetTextViewColor() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Dropping the bitmap first removes any highlighted "3.png" image before the
            // unselected one is loaded.
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(null);
            }
            if (view instanceof TextView || view instanceof ImageView) {
                // Mirrors highlightTextView, using the bg drawable and the "30.png" image for
                // image tabs, or the normal color for text tabs.
                if (mTabTitles == null) {
                    if (mTabTitlesDataClass != null && mTabTitlesDataClass.size() > i && !TextUtils.isEmpty(mTabTitlesDataClass.get(i).imageUrl)) {
                        int identifier = getResources().getIdentifier("tabitemimage_" + mTabTitlesDataClass.get(i).tabItemId + "bg", "drawable", packageName);
                        ((ImageView) view).setBackgroundResource(identifier);
                        // Copied to a final local so that the anonymous listener can read the
                        // index.
                        final int index = i;
                        ImageLoader.getInstance().loadImage(mTabTitlesDataClass.get(i).imageUrl + "30.png", new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String arg0, View arg1) {
                                // 图片加载中,先显示默认未高亮的图片
                                int identifier = getResources().getIdentifier("tabitemimage_" + mTabTitlesDataClass.get(index).tabItemId + "bg", "drawable", packageName);
                                ((ImageView) view).setBackgroundResource(identifier);
                            }

                            @Override
                            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                                int identifier = getResources().getIdentifier("tabitemimage_" + mTabTitlesDataClass.get(index).tabItemId + "bg", "drawable", packageName);
                                ((ImageView) view).setBackgroundResource(identifier);
                            }

                            @Override
                            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                ((ImageView) view).setImageBitmap(arg2);
                            }

                            @Override
                            public void onLoadingCancelled(String arg0, View arg1) {

                            }
                        });
                    } else {
                        int identifier = getResources().getIdentifier("tabitemimage_" + mTabTitlesDataClass.get(i).tabItemId + "bg", "drawable", packageName);
                        ((ImageView) view).setBackgroundResource(identifier);

                    }
                } else {
                    ((TextView) view).setTextColor(COLOR_TEXT_NORMAL);
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }
        }
    }

    /**
     * 设置监听和初始化ViewPager
     * @param mViewPager viewpager
     * @param pos 第N条
     */
    public void setViewPager(ViewPager mViewPager, final BounceScrollView scrollview, int pos) {
        this.mViewPager = mViewPager;

        // Replaces any listener already set on the pager; the PageChangeListener given to
        // setOnPageChangeListener still receives every event after this strip handles it.
        this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // tab栏滚动效果
                scroll(scrollview, position, positionOffset);
                // 回调外部监听
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // 重置所有文字颜色
                resetTextViewColor();
                // 设置当前tab的字体颜色
                highLightTextView(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }
        });

        // 设置当前tab的字体颜色
        mViewPager.setCurrentItem(pos);
        // Highlighted directly as well, so the starting tab is marked without relying on the
        // listener; no reset runs before it.
        highLightTextView(pos);
    }

    /**
     * 初始化tab总的容量大小
     */
    private void initTabConut() {
        // Runs only while no count is set. allCountLength is a field that is never reset, so it
        // keeps growing across calls while the count stays 0. Example: screenWidth 1080 gives a
        // limit of 980, and tabs adding 250 each pass it at index 3 (1000), so the count becomes
        // 3.
        if (mTabVisibleCount == 0) {
            for (int i = 0; i < mapView.size(); i++) {
                allCountLength = allCountLength + mapView.get(i + "").getWidth() + SPACING * 2;
                if ((screenWidth - 100) < allCountLength) {
                    mTabVisibleCount = i;
                    break;
                }
            }
        }
        // Covers both the case where the width never overflows and an overflow at index 0, which
        // leaves the count at 0.
        if (mTabVisibleCount < 1) {
            //默认出现4个Tab
            mTabVisibleCount = 4;
        }
    }

    /**
     * Same three callbacks as ViewPager.OnPageChangeListener, so callers still see pager events
     * after this strip has reacted to them.
     */
    public interface PageChangeListener {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        public void onPageSelected(int position);

        public void onPageScrollStateChanged(int state);
    }

    public void setOnPageChangeListener(PageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }


}
