/*
 * Opens the face-to-face screen from tab 2 and checks its list of officials, which must hold four,
 * with 市交通局 first. Searching for 教 must leave only 市教委. That official's page must show the number
 * 2, its name and two questions in the order checked.
 */
package com.teltavia.cq.politics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.teltavia.cq.R;
import com.teltavia.cq.governance.controller.activity.GovernanceFaceToFaceActivity;
import com.teltavia.cq.governance.controller.activity.GovernanceFaceToFaceDetailActivity;

import org.junit.Test;

/** The face-to-face screen lists officials, searches them and opens an official's page with their questions. */
public class OfficialsTest extends PoliticsTestBase {

    @Test
    public void listSearchAndOpenAnOfficial() throws Exception {
        Activity main = startApp();
        tab2(main).findViewById(R.id.rl_menu3).performClick();
        Activity face = next(main, 8000);
        assertTrue(face instanceof GovernanceFaceToFaceActivity);
        // The list lives in the first fragment the activity's manager holds, so the view is taken
        // from there.
        View page = ((FragmentActivity) face).getSupportFragmentManager().getFragments().get(0).getView();
        ListView list = (ListView) page.findViewById(R.id.governance_facetoface_xlistview);
        assertTrue(waitFor(() -> rows(list).size() == 4, 8000));
        assertEquals("市交通局", rows(list).get(0));

        EditText search = (EditText) page.findViewById(R.id.myplitics_search_editext);
        search.setText("教");
        // The search is sent as the keyboard's search action, as pressing search would send it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> rows(list).size() == 1, 8000));
        assertEquals("市教委", rows(list).get(0));

        // A fresh view of row 0 is built and its name view clicked to open the detail screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.textview_name_nation).performClick();
        Activity detail = next(face, 8000);
        assertTrue(detail instanceof GovernanceFaceToFaceDetailActivity);
        assertTrue(waitFor(() -> "2".equals(text(detail, R.id.textview_facetoface_governance_number)), 8000));
        assertEquals("市教委", text(detail, R.id.textview_facetoface_name));
        View questions = detail.findViewById(R.id.governance_facetoface_xlistview);
        assertTrue(waitFor(() -> rows(questions).size() == 2, 8000));
        assertTrue(rows(questions).get(0), rows(questions).get(0).contains("关于九龙坡区学校问题的咨询10"));
        assertTrue(rows(questions).get(1), rows(questions).get(1).contains("关于江北区学校问题的咨询2"));
    }
}
