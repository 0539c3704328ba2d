/*
 * Checks where a fresh launch of MainActivity leads: with no saved uid it finishes itself and
 * starts NaviActivity, which shows LoginFra; with a uid saved through Tests.login it stays open
 * and puts that uid into AppConsts.userId.
 */
package com.dorrivik.lluser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrivik.lluser.ui.activity.MainActivity;
import com.dorrivik.lluser.ui.activity.NaviActivity;
import com.dorrivik.lluser.ui.fragment.login.LoginFra;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void firstLaunchShowsLogin() {
        MainActivity main = Tests.launch();
        assertTrue(main.isFinishing());
        NaviActivity host = Tests.next(main);
        assertTrue(Tests.fragment(host) instanceof LoginFra);
        assertTrue(host.findViewById(R.id.tvLogin).isShown());
    }

    @Test
    public void savedUidStaysInMain() {
        Tests.login("7");
        MainActivity main = Tests.launch();
        assertFalse(main.isFinishing());
        assertEquals("7", AppConsts.userId);
    }
}
