/*
 * Checks tab 5's places: the region menu narrows the list to one place, which opens a spots screen
 * whose location button shows a map with a single marker. The same map must place the located
 * marker correctly with German as the default locale. Other places open by their detail kind: one
 * as a web page, another as a topic with its own sub-list and location row. openScenery opens the
 * tab and waits for places; indexOf finds a place's adapter position by name.
 */
package com.teltavia.cq.search;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.teltavia.cq.R;
import com.teltavia.cq.dataclass.SceneryContentVo;

import org.junit.Test;

import java.util.List;
import java.util.Locale;

/** Tab 5 lists places by region; a place opens by its detail kind; the map shows its marker. */
public class SceneryTest extends AreaTestBase {

    /**
     * Taps the fifth bottom menu and returns the places list once it holds at least one place.
     */
    static ListView openScenery(Activity main) {
        main.findViewById(R.id.rl_bottom_menu5).performClick();
        // The list view exists only after the tab is shown, so it is looked up after this wait.
        waitFor(() -> main.findViewById(R.id.scenery_home_page_listview) != null, 5000);
        ListView list = (ListView) main.findViewById(R.id.scenery_home_page_listview);
        assertTrue(waitFor(() -> !items(list.getAdapter(), SceneryContentVo.class).isEmpty(), 5000));
        return list;
    }

    /**
     * Returns the adapter position, header rows counted, of the first place with that exact name,
     * or throws naming it.
     */
    static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof SceneryContentVo && name.equals(((SceneryContentVo) o).getName())) {
                return i;
            }
        }
        throw new AssertionError("no place " + name);
    }

    @Test
    public void regionFilterThenSpotOpensWithItsMarkerOnTheMap() throws Exception {
        Activity main = startApp();
        ListView list = openScenery(main);
        main.findViewById(R.id.dropmenu_scenery_area).performClick();
        // The first child of the popup's content is the region list; entry 2 must be "江北区".
        ListView regions = (ListView) ((android.view.ViewGroup) latestPopup().getContentView()).getChildAt(0);
        assertEquals("江北区", regions.getAdapter().getItem(2));
        // Position and id are both 2, the "江北区" entry.
        regions.performItemClick(regions.getAdapter().getView(2, null, regions), 2, 2);
        assertTrue(waitFor(() -> items(list.getAdapter(), SceneryContentVo.class).size() == 1, 5000));
        SceneryContentVo spot = items(list.getAdapter(), SceneryContentVo.class).get(0);
        assertEquals("解放碑", spot.getName());
        assertEquals("江北区", spot.getPlace());
        // The row for the place must itself show the name, not only its data.
        assertTrue(texts(row(list, indexOf(list, "解放碑"))).contains("解放碑"));

        tapRow(list, indexOf(list, "解放碑"));
        Activity spots = next(main, 5000);
        assertEquals("ScenerySpotsActivity", spots.getClass().getSimpleName());
        spots.findViewById(R.id.rlLocationView).performClick();
        Activity map = next(spots, 5000);
        assertEquals("BaiduMapActivity", map.getClass().getSimpleName());
        assertEquals("解放碑", ((TextView) map.findViewById(R.id.tvLocationName)).getText().toString());
        // Exactly one overlay, a marker at the place's latitude and longitude within 1e-6.
        List<Overlay> overlays = ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays();
        assertEquals(1, overlays.size());
        Marker marker = (Marker) overlays.get(0);
        assertEquals(29.56, marker.getPosition().latitude, 1e-6);
        assertEquals(106.58, marker.getPosition().longitude, 1e-6);
    }

    /** Where decimals are written with a comma (German), the map still takes the fix and locate moves the marker there. */
    @Test
    public void mapTakesTheFixWhereDecimalsHaveAComma() throws Exception {
        Activity main = startApp();
        ListView list = openScenery(main);
        main.findViewById(R.id.dropmenu_scenery_area).performClick();
        ListView regions = (ListView) ((android.view.ViewGroup) latestPopup().getContentView()).getChildAt(0);
        regions.performItemClick(regions.getAdapter().getView(2, null, regions), 2, 2);
        assertTrue(waitFor(() -> items(list.getAdapter(), SceneryContentVo.class).size() == 1, 5000));
        tapRow(list, indexOf(list, "解放碑"));
        Activity spots = next(main, 5000);
        // The default locale is saved so the finally block can restore it and later tests keep
        // their own.
        Locale locale = Locale.getDefault();
        // German writes decimals with a comma, so the map screen runs under that format.
        Locale.setDefault(Locale.GERMANY);
        try {
            spots.findViewById(R.id.rlLocationView).performClick();
            Activity map = next(spots, 5000);
            // The locate button must move the single marker to latitude 29.563.
            map.findViewById(R.id.ivLeftLocation).performClick();
            waitFor(() -> false, 300);
            List<Overlay> overlays = ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays();
            assertEquals(1, overlays.size());
            assertEquals(29.563, ((Marker) overlays.get(0)).getPosition().latitude, 1e-6);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void outerLinkAndDissertationWithSubList() throws Exception {
        Activity main = startApp();
        ListView list = openScenery(main);
        tapRow(list, indexOf(list, "洪崖洞"));
        Activity link = next(main, 5000);
        assertEquals("SceneryOuterLinkActivity", link.getClass().getSimpleName());
        // The web page loaded last must start with the place's link.
        String page = shadowOf((WebView) link.findViewById(R.id.scenery_webview)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://lifestyle.example/html/tour0.html"));

        tapRow(list, indexOf(list, "磁器口"));
        Activity topic = next(main, 5000);
        assertEquals("SceneryDissertationActivity", topic.getClass().getSimpleName());
        ListView sub = (ListView) topic.findViewById(R.id.scenery_dissertation_xlist);
        // The topic lists exactly two places, with "解放碑6" in the first data row.
        assertTrue(waitFor(() -> items(sub.getAdapter(), SceneryContentVo.class).size() == 2, 5000));
        View first = row(sub, sub.getHeaderViewsCount());
        assertTrue(texts(first).toString(), texts(first).contains("解放碑6"));

        View location = null;
        // Searches the header rows in order and stops at the first that holds the location row.
        for (int i = 0; location == null && i < sub.getHeaderViewsCount(); i++) {
            location = sub.getAdapter().getView(i, null, sub).findViewById(R.id.rlLocation);
        }
        location.performClick();
        // Tapping the topic's location row opens the map screen.
        assertEquals("BaiduMapActivity", next(topic, 5000).getClass().getSimpleName());
    }
}
