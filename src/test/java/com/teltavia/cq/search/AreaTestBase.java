package com.teltavia.cq.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.teltavia.cq.AppTestBase;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.firstpage.F1_firstf;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the search-area tests: tabs, list rows, drop-down popups, login. */
public abstract class AreaTestBase extends AppTestBase {

    /** Taps the home tab's column {@code name} in the tab strip (the tabs are pictures, in F1's tab order). */
    @SuppressWarnings("unchecked")
    static void openColumn(Activity main, String name) throws Exception {
        ViewGroup strip = (ViewGroup) main.findViewById(R.id.id_indicator);
        waitFor(() -> strip.getChildCount() > 0, 5000);
        java.lang.reflect.Field f = F1_firstf.class.getDeclaredField("tabNames");
        f.setAccessible(true);
        int i = ((List<String>) f.get(F1_firstf.currentInstance)).indexOf(name);
        if (i < 0) {
            throw new AssertionError("no tab " + name);
        }
        ((ViewGroup) strip.getChildAt(i)).getChildAt(0).performClick();
        waitFor(() -> false, 500);
    }

    /** Every text under the view, shown or not (tabs off screen count). */
    static List<String> allTexts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(allTexts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The view of the column page the home tab shows now. */
    static View columnPage() {
        ViewPager pager = F1_firstf.currentInstance.viewPager;
        FragmentPagerAdapter a = (FragmentPagerAdapter) pager.getAdapter();
        return a.getItem(pager.getCurrentItem()).getView();
    }

    /** The row the list shows for adapter position {@code pos} (header rows counted). */
    static View row(ListView list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    /** Taps the list row at adapter position {@code pos} as the list would. */
    static void tapRow(ListView list, int pos) {
        View v = row(list, pos);
        if (!v.performClick()) {
            list.performItemClick(v, pos, list.getAdapter().getItemId(pos));
        }
    }

    /** The items of the list's adapter of the given type. */
    static <T> List<T> items(ListAdapter a, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            Object o = a.getItem(i);
            if (type.isInstance(o)) {
                out.add(type.cast(o));
            }
        }
        return out;
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Logs the seed user in on the login screen {@code login} (opened by the app). */
    static void logIn(Activity login) {
        ((EditText) login.findViewById(R.id.et_name)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing, 5000);
    }

    /** The user comes back to {@code a} from a screen it opened (it pauses and resumes). */
    static void backTo(Activity a) {
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnResume(a);
        waitFor(() -> false, 300);
    }
}
