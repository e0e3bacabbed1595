/*
 * Robolectric UI tests drive the app from login through the personal centre against a local
 * backend that AppRun starts before each test and stops after it. Each test reaches a screen by
 * clicking a view and following the activity that the click starts. It then polls with
 * AppRun.await until the loaded list content appears, and checks row texts, colours, visibility
 * and navigation. The helpers at the bottom render adapter rows directly and collect visible
 * TextView texts by walking view trees. They also turn date-picker wheels through reflection. The
 * mobile used to log in decides which backend data, and so how many rows, each screen shows.
 */
package com.obnetor.lcok;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obnetor.lcok.ui.activity.ApplyPermissionActivity;
import com.obnetor.lcok.ui.activity.LoginActivity;
import com.obnetor.lcok.ui.activity.ModifyInterimPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My lock permissions, changing a temporary password, and unlock records, from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    private static final String DAY_FORMAT = "yyyy-MM-dd";

    @Before
    public void setUp() {
        // Every screen these tests open loads its data from this server, so the server must be
        // running before the first click.
        AppRun.startServer();
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
    }

    @Test
    public void showsMyLockPermissionsOrTheEmptyViewThatLeadsToApplying() {
        // The backend data depends on the mobile: 13800000001 has three permission rows,
        // 13800000002 has two and 13800000004 has none, as the awaits below expect.
        Activity permissions = open(personalCentre("13800000001"), R.id.rl_open_lock_permission);
        ListView list = permissions.findViewById(R.id.lv_open_lock_permissions);
        // The list fills only after the request returns, so the adapter count is polled rather
        // than read once.
        assertTrue(AppRun.await(() -> count(list) == 3));
        // texts keeps only TextViews that are visible up to the row root, so the first row yields
        // five strings while the temporary row also shows its "密码" and "二维码" markers.
        assertEquals(Arrays.asList("301", " 锁管理员(二维码、临时密码)", "管理员：13800000001", "房源名称：阳光公寓",
                "密码："), texts(row(list, 0)));
        assertEquals(" 成员(二维码)", text(row(list, 1), R.id.tv_list_houseName));
        View temporary = row(list, 2);
        assertEquals(Arrays.asList("501", " 临时权限(二维码、临时密码)", "密码", "二维码", "管理员：13800000005",
                "房源名称：翠湖花园", "密码：246810"), texts(temporary));
        // badge reads the fill of the house-number background, and the temporary row and the first
        // row expect different colour resources.
        assertEquals(color(R.color.colorPrimary), badge(temporary));
        assertEquals(color(R.color.colorAccent), badge(row(list, 0)));

        Activity empty = open(personalCentre("13800000004"), R.id.rl_open_lock_permission);
        assertTrue(AppRun.await(() -> empty.findViewById(R.id.rl_no_data).isShown()));
        assertFalse(empty.findViewById(R.id.lv_open_lock_permissions).isShown());
        // Tapping apply on the empty view must both start ApplyPermissionActivity and finish the
        // permissions screen.
        empty.findViewById(R.id.tv_permission_applying).performClick();
        assertEquals(ApplyPermissionActivity.class.getName(),
                shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void changesATemporaryPasswordAndTheListReloads() {
        Activity permissions = open(personalCentre("13800000001"), R.id.rl_open_lock_permission);
        ListView list = permissions.findViewById(R.id.lv_open_lock_permissions);
        assertTrue(AppRun.await(() -> count(list) == 3));
        // Index 2 is the temporary-permission row, and tapping it opens the password editor.
        Activity modify = tapRow(permissions, list, 2);
        assertEquals(ModifyInterimPasswordActivity.class, modify.getClass());
        View save = modify.findViewById(R.id.tv_modify_interim_password_reserve);
        type(modify, R.id.cet_modify_interim_password_input, "135246");
        EditText again = modify.findViewById(R.id.cet_modify_interim_password_again);
        // The clear icon appears only on the focused field, so focus is moved before typing.
        again.requestFocus();
        type(modify, R.id.cet_modify_interim_password_again, "999");
        // The two entries differ, so save is not in its selected state.
        assertFalse(save.isSelected());
        // the clear icon shows on the focused field with text, and a tap on it empties the field
        assertNotNull(again.getCompoundDrawables()[2]);
        // This is a point just inside the right padding, where the right compound drawable sits;
        // for example, width 300 and padding 10 give x 288.
        int icon = again.getWidth() - again.getPaddingRight() - 2;
        // A single ACTION_UP at mid-height is enough to clear the field, as the next assertion
        // shows.
        again.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, icon, again.getHeight() / 2f, 0));
        assertEquals("", again.getText().toString());
        assertNull(again.getCompoundDrawables()[2]);
        type(modify, R.id.cet_modify_interim_password_again, "135246");
        assertTrue(save.isSelected());
        save.performClick();
        // Saving talks to the backend and the editor closes only after that, so finishing is
        // awaited.
        assertTrue(AppRun.await(modify::isFinishing));
        // The old list also has three rows, so the wait also requires the new password in the
        // third row.
        assertTrue(AppRun.await(() -> count(list) == 3
                && "密码：135246".equals(text(row(list, 2), R.id.tv_clild_password))));
        // the changed password is unused again, so its marker hides
        assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.tv_lay_mima).getVisibility());
    }

    @Test
    public void showsUnlockRecordsByDay() {
        Activity records = open(personalCentre("13800000001"), R.id.rl_open_lock_record);
        Date now = new Date();
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(now), text(records, R.id.tv_current_date));
        // The loop expects these slots to hold the last seven days, oldest first, whatever their
        // names say: at i=0 the slot shows today minus 6, and rb_week_six shows today.
        int[] slots = {R.id.rb_week_sun, R.id.rb_week_one, R.id.rb_week_two, R.id.rb_week_three, R.id.rb_week_four,
                R.id.rb_week_five, R.id.rb_week_six};
        for (int i = 0; i < 7; i++) {
            assertEquals(LocalDate.now().minusDays(6 - i).format(DateTimeFormatter.ofPattern("dd")), text(records, slots[i]));
        }
        // the records come through the xUtils stand-in: the backend answers them only for the jwt in Allow
        // and the mobile and day in the JSON body
        String today = LocalDate.now().toString();
        // Opening the records screen loads today's records, and two are expected.
        assertTrue(AppRun.await(() -> rows(records).size() == 2));
        // A row reads room and house, then the unlock way, then the date and time.
        assertEquals(Arrays.asList("301-阳光公寓", "密码开锁", today + " 07:45:02"), rows(records).get(0));
        assertEquals("蓝牙开锁", rows(records).get(1).get(1));

        // rl_week_five wraps the slot for yesterday, so this click reloads the list for that day.
        records.findViewById(R.id.rl_week_five).performClick();
        String yesterday = LocalDate.now().minusDays(1).toString();
        // Today's list also has two rows, so the wait checks the first row's date instead of the
        // count.
        assertTrue(AppRun.await(() -> rows(records).get(0).get(2).startsWith(yesterday)));
        assertEquals(Arrays.asList(Arrays.asList("501-翠湖花园", "临时密码开锁", yesterday + " 21:30:45"),
                Arrays.asList("302-阳光公寓", "二维码开锁", yesterday + " 09:03:11")), rows(records));

        // The slot three days back has no records, so the empty notice replaces the list.
        records.findViewById(R.id.rl_week_three).performClick();
        assertTrue(AppRun.await(() -> records.findViewById(R.id.rl_no_record).isShown()));
        assertFalse(records.findViewById(R.id.lv_records).isShown());
    }

    @Test
    public void searchesRecordsBetweenTwoDatesNewestDayFirst() {
        Activity records = open(personalCentre("13800000001"), R.id.rl_open_lock_record);
        Activity search = open(records, R.id.rl_search_record);
        // Choosing an end date with no start date is refused with a toast, yet the chosen day
        // still shows in the right field.
        pick(search, R.id.tv_right, LocalDate.now());
        assertEquals("请选择起始时间", ShadowToast.getTextOfLatestToast());
        assertEquals(LocalDate.now().toString(), text(search, R.id.tv_right));

        // A newly opened search screen is used for the full-range query.
        search = open(records, R.id.rl_search_record);
        pick(search, R.id.tv_left, LocalDate.now().minusDays(6));
        // With only a start date set, a toast asks for the end date and no results are expected
        // yet.
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        pick(search, R.id.tv_right, LocalDate.now());
        // search was reassigned, so the lambda needs this effectively final copy of it.
        Activity screen = search;
        // Eight records fall within the last seven days, today included.
        assertTrue(AppRun.await(() -> rows(screen).size() == 8));
        List<String> times = new ArrayList<>();
        for (List<String> row : rows(search)) {
            // The first ten characters of the time are its yyyy-MM-dd day.
            times.add(row.get(2).substring(0, 10));
        }
        LocalDate day = LocalDate.now();
        // Days come newest first, and days three and five back have no records.
        assertEquals(Arrays.asList(day.toString(), day.toString(), day.minusDays(1).toString(),
                day.minusDays(1).toString(), day.minusDays(2).toString(), day.minusDays(4).toString(),
                day.minusDays(4).toString(), day.minusDays(6).toString()), times);

        // a later range with no records shows only the empty notice
        pick(search, R.id.tv_right, day.minusDays(3));
        // After the end moved, the range from six to three days back still held records; only with
        // the start also at three days back is the one-day range empty.
        pick(search, R.id.tv_left, day.minusDays(3));
        assertTrue(AppRun.await(() -> screen.findViewById(R.id.rl_no_record).isShown()));
        assertFalse(screen.findViewById(R.id.lv_records).isShown());
    }

    @Test
    public void filterDataNamesTheFirstFaultAndOnlyTemporaryPasswordRowsOpenTheEditor() {
        // This account has two permissions, and only the second opens the editor.
        Activity permissions = open(personalCentre("13800000002"), R.id.rl_open_lock_permission);
        ListView list = permissions.findViewById(R.id.lv_open_lock_permissions);
        assertTrue(AppRun.await(() -> count(list) == 2));
        // Tapping the first row starts nothing, so follow hands back the permissions screen
        // itself.
        assertEquals(permissions, tapRow(permissions, list, 0));
        Activity modify = tapRow(permissions, list, 1);
        assertEquals(ModifyInterimPasswordActivity.class, modify.getClass());

        View save = modify.findViewById(R.id.tv_modify_interim_password_reserve);
        TextView tips = modify.findViewById(R.id.tv_modify_interim_password_tips);
        // Each case gives the new password, its repeat and the expected tip. Five digits fail the
        // first check, a letter fails the repeat, and different digits fail the match.
        String[][] cases = {{"12345", "123456", "请输入新的密码"}, {"123456", "12a456", "请再次输入新的密码"},
                {"123456", "654321", "两次输入的密码不一致"}};
        for (String[] c : cases) {
            type(modify, R.id.cet_modify_interim_password_input, c[0]);
            type(modify, R.id.cet_modify_interim_password_again, c[1]);
            // save stays unselected for every invalid pair, but it is still clicked so that the
            // tip appears.
            assertFalse(save.isSelected());
            save.performClick();
            assertEquals(c[2], tips.getText().toString());
            assertEquals(color(R.color.red), tips.getCurrentTextColor());
        }
        // A short idle lets any delayed finish run, so the check that the editor stays open means
        // something.
        AppRun.idle(300);
        assertFalse(modify.isFinishing());
    }

    @Test
    public void aTappedDaySlotIsSelectedWhileTodayStaysMarked() {
        Activity records = open(personalCentre("13800000002"), R.id.rl_open_lock_record);
        TextView today = records.findViewById(R.id.rb_week_six);
        TextView twoDaysBack = records.findViewById(R.id.rb_week_four);
        TextView threeDaysBack = records.findViewById(R.id.rb_week_three);
        // The selected past slot turns white with black text, while today keeps its own fill and
        // white text.
        records.findViewById(R.id.rl_week_three).performClick();
        assertEquals(color(R.color.white), fill(threeDaysBack));
        assertEquals(color(R.color.black), threeDaysBack.getCurrentTextColor());
        assertEquals(color(R.color.record_current_day_fill), fill(today));
        assertEquals(color(R.color.white), today.getCurrentTextColor());
        // This account has one record three days back, a temporary-password unlock.
        assertTrue(AppRun.await(() -> rows(records).size() == 1 && rows(records).get(0).get(1).equals("临时密码开锁")));

        records.findViewById(R.id.rl_week_four).performClick();
        // The previously selected slot loses its background and goes back to white text.
        assertNull(threeDaysBack.getBackground());
        assertEquals(color(R.color.white), threeDaysBack.getCurrentTextColor());
        assertEquals(color(R.color.white), fill(twoDaysBack));
        assertTrue(AppRun.await(() -> records.findViewById(R.id.rl_no_record).isShown()));

        // Selecting today replaces its day mark with the selected style, and the slot selected
        // before is cleared.
        records.findViewById(R.id.rl_week_six).performClick();
        assertEquals(color(R.color.white), fill(today));
        assertEquals(color(R.color.black), today.getCurrentTextColor());
        assertNull(twoDaysBack.getBackground());
    }

    // ---- helpers ----

    /** Logs in with the SMS code on the login screen, then opens the personal centre from the main screen. */
    private static Activity personalCentre(String mobile) {
        Activity login = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // logIn returns the main screen, where tv_loginout opens the personal centre.
        return open(AppRun.logIn(login, mobile), R.id.tv_loginout);
    }

    private static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        // follow returns the activity that the click started.
        return AppRun.follow(from);
    }

    private static Activity tapRow(Activity screen, ListView list, int position) {
        // performItemClick needs a row view, so one drawn by the adapter is passed, with the
        // position also used as the id.
        list.performItemClick(row(list, position), position, position);
        return AppRun.follow(screen);
    }

    /**
     * setText runs the field's TextWatchers as typing would, so the screen's input checks react to
     * it.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Picks a day in the DatePickDialog that the field opens, turning the wheels as a user does, then 确定. */
    private static void pick(Activity screen, int field, LocalDate day) {
        screen.findViewById(field).performClick();
        // Robolectric records each shown dialog, and the latest one is the picker that this click
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        all(dialog.getWindow().getDecorView(), views);
        // The wheels are expected as year, month, day in the depth-first order of the walk, and
        // wheel advances once for each NumberPicker found.
        int[] values = {day.getYear(), day.getMonthValue(), day.getDayOfMonth()};
        int wheel = 0;
        for (View view : views) {
            if (view instanceof NumberPicker) {
                // setValueInternal with notify set to true calls the value-change listener as a
                // user's scroll does, which plain setValue does not.
                ReflectionHelpers.callInstanceMethod(view, "setValueInternal",
                        ClassParameter.from(int.class, values[wheel++]), ClassParameter.from(boolean.class, true));
            }
        }
        for (View view : views) {
            // The confirm button is found by its text rather than by an id.
            if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }
        // The idle lets the confirm handling and any query it starts run before the test goes on.
        AppRun.idle(100);
    }

    private static int count(ListView list) {
        // Before data arrives the adapter may be null, which counts as zero so that the await
        // loops can poll without a NullPointerException.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** A row as the list's adapter draws it (the screen shows only the first few). */
    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh, detached row, so positions beyond
        // the visible ones can still be read.
        return list.getAdapter().getView(position, null, list);
    }

    /** Each row the list's adapter draws, as its texts. */
    private static List<List<String>> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.lv_records);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            rows.add(texts(row(list, i)));
        }
        return rows;
    }

    private static List<String> texts(View view) {
        List<View> views = new ArrayList<>();
        all(view, views);
        List<String> texts = new ArrayList<>();
        for (View v : views) {
            // v must lie under view, since visibility is checked only on the path between them.
            if (v instanceof TextView && visibleUpTo(v, view)) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    private static boolean visibleUpTo(View v, View top) {
        // The walk stops at top, so the visibility of the row's own ancestors is ignored, and a
        // detached row still counts as visible.
        for (View at = v; at != top; at = (View) at.getParent()) {
            if (at.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private static void all(View view, List<View> out) {
        // The walk is depth-first pre-order, a view and then its children in order, which fixes
        // the order of texts and wheels.
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int badge(View row) {
        return fill(row.findViewById(R.id.tv_house_number));
    }

    private static int fill(View view) {
        // The background must be a GradientDrawable, and its colour state list's default colour is
        // returned.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    private static int color(int id) {
        // Resolving against the application context gives the same colour values the app draws
        // with.
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }
}
