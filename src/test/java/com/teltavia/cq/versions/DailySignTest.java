package com.teltavia.cq.versions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavia.cq.AppTestBase;
import com.teltavia.cq.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Daily sign-in and points (control/IntegralControl) in the user centre, tab 4. */
public class DailySignTest extends AppTestBase {

    @Test
    public void signInOnceADayShowsThePoints() throws Exception {
        Activity main = startApp();
        main.findViewById(R.id.rl_bottom_menu4).performClick();
        waitFor(() -> main.findViewById(R.id.iv_sign).getVisibility() == View.VISIBLE, 5000);

        // logged out: the header opens Login; the seeded user logs in
        main.findViewById(R.id.rl_personal_head).performClick();
        Activity login = next(main, 8000);
        ((EditText) login.findViewById(R.id.et_name)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(waitFor(login::isFinishing, 5000));

        // back on tab 4: points shown, not yet signed today
        reopenTab4(main);
        View sign = main.findViewById(R.id.iv_sign);
        View signed = main.findViewById(R.id.ll_signed);
        TextView points = (TextView) main.findViewById(R.id.tv_current_point);
        assertTrue(waitFor(() -> sign.getVisibility() == View.VISIBLE && points.isShown(), 5000));
        assertEquals(View.GONE, signed.getVisibility());
        int before = Integer.parseInt(points.getText().toString().replace("剩余 ", ""));

        sign.performClick();
        assertTrue(waitFor(() -> signed.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, sign.getVisibility());
        assertEquals("[签到成功, +5]", texts(ShadowToast.getLatestToast().getView()).toString());
        assertTrue(waitFor(() -> points.getText().toString().equals("剩余 " + (before + 5)), 5000));

        // once a day: coming back shows it signed, with no button to sign again
        reopenTab4(main);
        sign.setVisibility(View.VISIBLE);
        signed.setVisibility(View.GONE);
        assertTrue(waitFor(() -> signed.getVisibility() == View.VISIBLE && sign.getVisibility() == View.GONE, 5000));
        sign.performClick(); // a second sign-in is refused with the server's word, not a "连续签到1天 +0" dialog
        assertTrue(waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    private static void reopenTab4(Activity main) {
        main.findViewById(R.id.rl_bottom_menu1).performClick();
        waitFor(() -> false, 200);
        main.findViewById(R.id.rl_bottom_menu4).performClick();
    }
}
