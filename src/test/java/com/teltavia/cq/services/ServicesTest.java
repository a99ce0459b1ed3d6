/*
 * Drives city services, hotlines, events, shops and house listings through their screens and
 * fragments, checking what the lists show and what each tap starts. Static helpers read lists
 * through their adapters (rows, shown, row), open DropMenu popups (pick), add a fragment to the
 * main screen (host) or swipe the home pager to a named column (column), which PhotoReportTest
 * also uses. Tests wait on list texts, then mostly assert on intents recorded by Robolectric's
 * shadows; only the hotline test opens and taps the screen a click started.
 */
package com.teltavia.cq.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.inputmethod.EditorInfo;
import android.support.v4.app.FragmentPagerAdapter;

import com.teltavia.cq.AppTestBase;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.webview.BottomLifeWebView;
import com.teltavia.cq.activity.ActActivity;
import com.teltavia.cq.news.NewsTestBase;
import com.teltavia.cq.activity.NewDetailActivity;
import com.teltavia.cq.activity.firstpage.F1_firstf;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.fragement.BusinessInfoFragment;
import com.teltavia.cq.fragement.HotlineFragment;
import com.teltavia.cq.fragement.NewListFragement;
import com.teltavia.cq.fragement.PhonePurchaseFragment;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import org.robolectric.shadows.ShadowToast;
import java.lang.reflect.Field;
import com.teltavia.cq.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** City services, hotlines, house listings, shops, events and photo reports, driven from the screens. */
public class ServicesTest extends AppTestBase {

    /** Texts of every row the list's adapter gives, row by row. */
    static List<List<String>> rows(AdapterView<?> list) {
        // A null adapter gives an empty result; rows are built with no recycled view, and any
        // header or footer rows of a wrapping adapter come out as rows too.
        List<List<String>> out = new ArrayList<>();
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(texts(a.getView(i, null, (ViewGroup) list)));
        }
        return out;
    }

    /** The texts of the list's own rows (XListView's header and footer left out) matching the pattern. */
    static List<String> shown(AdapterView<?> list, String pattern) {
        List<String> out = new ArrayList<>();
        Adapter a = list.getAdapter();
        // Unwrapping HeaderViewListAdapter leaves out the header and footer rows, so only the data
        // adapter's rows are read; any other adapter is read as it is.
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        for (int i = 0; a != null && i < a.getCount(); i++) {
            for (String t : texts(a.getView(i, null, (ViewGroup) list))) {
                // Every text of a row that fully matches the regex is kept, so one row can add
                // several entries and ".*" keeps them all.
                if (t.matches(pattern)) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    /** Opens a DropMenu and picks its entry at index (the entries show in a popup list). */
    static void pick(View menu, int index) {
        menu.performClick();
        // The app's most recently shown popup is taken as the menu's, and its content's first
        // child as the entry list.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        // The row view for index is built and passed with index as both position and id, as a real
        // tap would.
        items.performItemClick(items.getAdapter().getView(index, null, items), index, index);
    }

    /** The news item a detail screen was started with. */
    static NewListItemDataClass.NewListInfo content(Intent detail) {
        // Fails unless the intent targets NewDetailActivity; the item itself travels in the
        // newscontent extra.
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        return (NewListItemDataClass.NewListInfo) detail.getSerializableExtra("newscontent");
    }

    /** The row view at position i, as the adapter builds it. */
    static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, (ViewGroup) list);
    }

    /** Adds a fragment to the main screen's content, the way the column hosts add theirs. */
    static <F extends Fragment> F host(Activity main, F fragment) {
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_mainbottom_content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void cityServicesGroupedByTypeOpenTheirPage() throws Exception {
        Activity main = startApp();
        main.findViewById(R.id.rl_bottom_menu3).performClick();
        // The list exists only once tab 3 is shown, so the wait checks for the view first and then
        // for its 政务 group.
        assertTrue(waitFor(() -> main.findViewById(R.id.listview_fragment_convenience2) != null
                && shown((ListView) main.findViewById(R.id.listview_fragment_convenience2), ".*").contains("政务"), 10000));
        ListView list = (ListView) main.findViewById(R.id.listview_fragment_convenience2);
        assertEquals("[出行, 生活, 政务]", shown(list, ".*").toString());
        assertFalse("a plain success has no text to toast", ShadowToast.showedToast("成功"));
        // each group's grid holds the services of its type only
        View travel = row(list, list.getHeaderViewsCount());
        AdapterView<?> grid = (AdapterView<?>) travel.findViewById(R.id.mygridview_item_adapter_listview_convenience);
        assertEquals("[公交查询, 违章查询, 航班动态]", shown(grid, ".*").toString());
        row(grid, 0).performClick();
        // The tap starts BottomLifeWebView: the service name travels in the location extra and its
        // page address in the MyGridViewAdapter2 extra.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BottomLifeWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("公交查询", page.getStringExtra("location"));
        assertEquals("http://lifestyle.example/html/service0.html", page.getStringExtra("MyGridViewAdapter2"));
    }

    @Test
    public void hotlineTapAsksAndDials() throws Exception {
        Activity main = startApp();
        HotlineFragment f = host(main, new HotlineFragment());
        ListView list = (ListView) f.getView().findViewById(R.id.listview_hotline_fragment);
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 0, 10000));
        assertTrue(rows(list).toString(), rows(list).toString().contains("市民服务热线：12345"));
        // Tapping row 0 opens a confirming screen whose text must ask about 12345.
        row(list, 0).performClick();
        Activity ask = next(main, 8000);
        assertTrue(texts(ask.getWindow().getDecorView()).contains("您确定拨打12345吗?"));
        ask.findViewById(R.id.tv_confirm).performClick();
        Intent dial = shadowOf(ask).getNextStartedActivity();
        // Confirming starts an ACTION_DIAL intent for tel:12345, which opens the dialer with the
        // number rather than calling.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getDataString());
    }

    @Test
    public void eventsFilterByStatusAndTypeAndOpen() throws Exception {
        Activity main = startApp();
        // HomePagerFragement's "more events" opens the events screen this way
        Activity acts = Robolectric.buildActivity(ActActivity.class, new Intent(main, ActActivity.class)).setup().get();
        ViewGroup menu = (ViewGroup) acts.findViewById(R.id.dropDownMenu);
        // DropMenu's children are reached by index: child 0 holds the tabs, child 2 the content
        // frame, whose child 0 is the list and child 2 the popup lists.
        ViewGroup tabs = (ViewGroup) menu.getChildAt(0);
        ViewGroup frame = (ViewGroup) menu.getChildAt(2);
        XListView list = (XListView) frame.getChildAt(0);
        ViewGroup popups = (ViewGroup) frame.getChildAt(2);
        String title = ".*活动\\d+";
        // The first page holds 10 events; the regex matches any title ending in 活动 followed by a
        // number.
        assertTrue(waitFor(() -> shown(list, title).size() == 10, 10000));
        assertTrue(shown(list, title).toString(), shown(list, title).contains("公益活动12") && shown(list, title).contains("公益活动3"));
        NewsTestBase.scrollToEnd(list);
        // Scrolling to the end loads the remaining 2 events, for 12 in all.
        assertTrue(waitFor(() -> shown(list, title).size() == 12, 10000));
        NewsTestBase.scrollToEnd(list); // past the end: the rows stay, the footer stops
        assertTrue(waitFor(() -> !list.isLoadingMore(), 10000));
        // Once loading has stopped the count stays at 12 and the no-data view stays hidden.
        assertEquals(12, shown(list, title).size());
        assertEquals(View.GONE, acts.findViewById(R.id.liner_noData).getVisibility());

        tabs.getChildAt(0).performClick();
        ListView status = (ListView) popups.getChildAt(0);
        status.performItemClick(null, 1, 1); // 已过期
        assertTrue(waitFor(() -> shown(list, title).size() == 4, 10000));
        assertEquals("[文化活动4, 公益活动3, 体育活动2, 文化活动1]", shown(list, title).toString());

        ListView types = (ListView) popups.getChildAt(1);
        assertTrue(waitFor(() -> types.getAdapter().getCount() == 4, 5000)); // 全部类型 + the server's types
        // The type tab is child 2 of tabs; with status 已过期 still chosen, picking 体育 narrows the
        // list to one event.
        tabs.getChildAt(2).performClick();
        types.performItemClick(null, 2, 2); // 体育
        assertTrue(waitFor(() -> shown(list, title).size() == 1, 10000));
        assertEquals("体育活动2", shown(list, title).get(0));

        // The first data row, at the header count, starts the detail screen with fromactivity 活动.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent detail = shadowOf(acts).getNextStartedActivity();
        assertEquals("活动", detail.getStringExtra("fromactivity"));
        assertEquals("体育活动2", content(detail).title);
    }

    @Test
    public void shopsFilterByRegionCategoryAndNameNearestFirst() throws Exception {
        Activity main = startApp();
        BusinessInfoFragment f = host(main, new BusinessInfoFragment("7"));
        View v = f.getView();
        ListView list = (ListView) v.findViewById(R.id.busniess_xlistview);
        String name = ".*号店";
        assertTrue(waitFor(() -> shown(list, name).size() == 10, 10000));
        // nearest to the (stand-in) location first: shop 2 is 0.75 km away, shop 1 1.45 km, shop 3 1.6 km
        assertEquals("[江景酒店2号店, 老火锅1号店, 茶馆3号店]", shown(list, name).subList(0, 3).toString());

        pick(v.findViewById(R.id.dropmenu_busniess_area), 3); // 全部, 渝中区, 江北区, 南岸区
        assertTrue(waitFor(() -> shown(list, name).size() == 3, 10000));
        // Area 南岸区 leaves three shops, in the same nearest-first order.
        assertEquals("[茶馆3号店, 百货8号店, 老火锅13号店]", shown(list, name).toString());

        pick(v.findViewById(R.id.dropmenu_busniess_kind), 1); // 美食
        // Filters combine: adding 美食 to the area filter leaves one shop.
        assertTrue(waitFor(() -> shown(list, name).size() == 1, 10000));
        assertEquals("老火锅13号店", shown(list, name).get(0));

        pick(v.findViewById(R.id.dropmenu_busniess_area), 0); // 全部
        // Setting the area back to 全部 must widen the list again before the name search starts.
        assertTrue(waitFor(() -> shown(list, name).size() > 1, 10000));
        v.findViewById(R.id.busniess_dropmenu_search).performClick();
        EditText search = (EditText) v.findViewById(R.id.busniess_search_editext);
        search.setText("9号");
        // The search runs on the keyboard's search action, and "9号" must leave exactly 老火锅9号店.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> shown(list, name).equals(List.of("老火锅9号店")), 10000));

        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        // Opening a shop starts the detail screen with fromactivity 商情.
        assertEquals("商情", detail.getStringExtra("fromactivity"));
        assertEquals("老火锅9号店", content(detail).title);
    }

    /** Swipes the home tab's pager to the column named {@code name} and returns that column's page. */
    static NewListFragement column(Activity main, String name) throws Exception {
        F1_firstf f1 = null;
        // The main screen must already host F1_firstf; if several match, the last one is used.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof F1_firstf) {
                f1 = (F1_firstf) f;
            }
        }
        FragmentPagerAdapter pages = (FragmentPagerAdapter) f1.viewPager.getAdapter();
        // The private-looking columnsInfo field is read by reflection, with access forced, to get
        // each page's column name.
        Field info = NewListFragement.class.getDeclaredField("columnsInfo");
        info.setAccessible(true);
        for (int i = 0; i < pages.getCount(); i++) {
            Fragment page = pages.getItem(i);
            if (page instanceof NewListFragement && name.equals(((GetColumnRequestDataClass.ColumnsInfo) info.get(page)).name)) {
                // The matching page is selected, then up to 5 s are given for its view before it
                // is returned.
                f1.viewPager.setCurrentItem(i);
                waitFor(() -> page.getView() != null, 5000);
                return (NewListFragement) page;
            }
        }
        throw new AssertionError("no column " + name);
    }

    @Test
    public void houseListingsFilterPageAndOpen() throws Exception {
        Activity main = startApp();
        NewListFragement column = column(main, "置业");
        // The listing fragment inside the 置业 column is reached through PhonePurchaseFragment's
        // static instance field, so the wait covers both its creation and its view.
        assertTrue(waitFor(() -> PhonePurchaseFragment.instance != null && PhonePurchaseFragment.instance.getView() != null, 10000));
        View v = PhonePurchaseFragment.instance.getView();
        ListView list = (ListView) v.findViewById(R.id.scenery_home_page_listview);
        String name = ".*苑";
        assertTrue(waitFor(() -> shown(list, name).size() == 10, 10000));

        // the column's list asks the listing screen for the next page
        XListView outer = (XListView) column.getView().findViewById(R.id.xlvinformationitem);
        // Clicking the outer column list's footer pages the inner listing: its 10 rows grow to 14.
        outer.mFooterView.performClick();
        assertTrue(waitFor(() -> shown(list, name).size() == 14, 10000));

        pick(v.findViewById(R.id.dropmenu_area_sort), 1); // 渝中区
        // Area 渝中区 leaves three listings.
        assertTrue(waitFor(() -> shown(list, name).size() == 3, 10000));
        assertEquals("[渝中区滨江苑, 渝中区山城苑, 渝中区江语苑]", shown(list, name).toString());
        pick(v.findViewById(R.id.dropmenu_price_area), 3); // 12000以上
        // Adding price 12000以上 leaves one listing.
        assertTrue(waitFor(() -> shown(list, name).size() == 1, 10000));
        pick(v.findViewById(R.id.dropmenu_house_type), 2); // 别墅
        // The house type 别墅 leaves the count unchanged at one, so a fixed 500 ms pause replaces a
        // wait on the count.
        waitFor(() -> false, 500);
        assertEquals("[渝中区滨江苑]", shown(list, name).toString());
        // Clearing toasts first ties 没有更多数据 to the 住宅 filter that empties the list.
        ShadowToast.reset();
        pick(v.findViewById(R.id.dropmenu_house_type), 1); // 住宅
        assertTrue(waitFor(() -> shown(list, name).isEmpty(), 10000));
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        pick(v.findViewById(R.id.dropmenu_house_type), 2);
        // Picking 别墅 again brings back the single row.
        assertTrue(waitFor(() -> shown(list, name).size() == 1, 10000));
        // Position 0 is the one listing left, and the detail it starts must carry 渝中区滨江苑.
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals("渝中区滨江苑", content(shadowOf(main).getNextStartedActivity()).title);
    }
}
