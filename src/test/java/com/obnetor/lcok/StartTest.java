/*
 * Checks which screen a launch ends on. With nothing stored, AppRun.launch ends on LoginActivity
 * showing the get-verification-code text. Once a jwt and a mobile are stored, the same launch ends
 * on MainActivity.
 */
package com.obnetor.lcok;

import android.app.Activity;

import com.baoyz.treasure.Treasure;
import com.obnetor.lcok.entity.AdministerUser;
import com.obnetor.lcok.ui.activity.LoginActivity;
import com.obnetor.lcok.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app starts: the splash goes on to the login screen, or to the main screen when logged in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnLoginScreenThenOnMainScreenWhenLoggedIn() {
        Activity screen = AppRun.launch();
        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(AppRun.texts(screen).contains("获取验证码"));

        // Treasure returns the stored AdministerUser. Setting a jwt and a mobile on it is enough
        // for the second launch to skip the login screen.
        AdministerUser user = Treasure.get(RuntimeEnvironment.getApplication(), AdministerUser.class);
        user.setJwt("jwt");
        user.setMobile("13800000001");
        assertEquals(MainActivity.class, AppRun.launch().getClass());
    }
}
