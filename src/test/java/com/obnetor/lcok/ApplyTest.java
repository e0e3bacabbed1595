package com.obnetor.lcok;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obnetor.lcok.android.CaptureActivity;
import com.obnetor.lcok.ui.activity.ApplyItemDetailActivity;
import com.obnetor.lcok.ui.activity.ApplyNewListActivity;
import com.obnetor.lcok.ui.activity.ApplyPermissionActivity;
import com.obnetor.lcok.ui.activity.LoginActivity;
import com.obnetor.lcok.utils.RetrofitClient;
import com.obnetor.lcok.widget.ChooseHouseDialog;
import com.obnetor.lcok.widget.ToastMaster;
import com.suke.widget.SwitchButton;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import camera.CameraFeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying for a lock permission, the application list and an application's detail. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest {

    /**
     * Runs before each test; startServer does nothing if a server is already running.
     */
    @Before
    public void setUp() {
        AppRun.startServer();
        // Without the reset, screens left from earlier tests would still receive this test's
        // events.
        AppRun.freshEventBus();
    }

    @After
    public void tearDown() {
        // Clears the server reference, so the next setUp starts a new one.
        AppRun.stopServer();
    }

    /**
     * The room is set twice: first from a scanned code, then replaced by a choice from the house
     * dialog.
     */
    @Test
    public void appliesForARoomScannedThenChosenFromTheHouseList() {
        Activity apply = openApply("13800000001");
        assertTrue(AppRun.texts(apply).contains("13800000001"));

        // The room text appears only after the scanner's result is handed back inside scan, so it
        // is awaited.
        scan(apply, capture -> assertTrue(CameraFeed.show("OBL2018A0303C003")));
        assertTrue(AppRun.await(() -> AppRun.texts(apply).contains("阳光公寓 303")));
        // This time the scanner's choose-house button is used, and the house dialog is expected to
        // open over the apply screen.
        scan(apply, capture -> capture.findViewById(R.id.bt_capture_choose_house).performClick());
        assertTrue(AppRun.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog houses = ShadowDialog.getLatestDialog();
        // Each tap moves its wheel from the first entry to the second, and accept then replaces
        // the scanned room.
        tapRowBelow(houses.findViewById(R.id.pv_house_name));
        tapRowBelow(houses.findViewById(R.id.pv_house_num));
        houses.findViewById(R.id.dialog_accept).performClick();
        AppRun.idle(200);
        assertTrue(AppRun.texts(apply).contains("翠湖花园 502"));

        pickRemark(apply, 1);
        assertTrue(AppRun.texts(apply).contains("员工"));
        // Start one year ahead and expiry two years ahead, so the expiry is the later time.
        pickTime(apply, "起始时间", 1);
        pickTime(apply, "失效时间", 2);
        // Scan opening starts on by itself: the validation test gets the no-method message after
        // turning it off. Flipping both switches therefore leaves only password opening, which the
        // list row below expects.
        flip(apply, R.id.sb_scancode_openlock);
        flip(apply, R.id.sb_password_openlock);
        apply.findViewById(R.id.iv_open).performClick();
        // The screen finishes only after a successful submit, so the toast is checked once it has
        // finished.
        assertTrue(AppRun.await(apply::isFinishing));
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());

        Activity list = AppRun.follow(apply);
        assertEquals(ApplyNewListActivity.class, list.getClass());
        // Row 0 is read as the section header and row 1 as the new application, with its texts
        // joined by spaces.
        List<String> rows = awaitRows(list, 5);
        assertEquals("新的申请", rows.get(0));
        assertEquals("翠湖花园 502 密码开锁 查看详情", rows.get(1));
    }

    @Test
    public void listsApplicationsByStatusTenAPage() {
        Activity apply = openApply("13800000001");
        RetrofitClient.baseUrl = "http://127.0.0.1:1/smartLock/"; // offline as the list opens
        apply.findViewById(R.id.tv_loginout).performClick();
        Activity list = AppRun.follow(apply);
        assertTrue(AppRun.await(() -> "链接失败".equals(ShadowToast.getTextOfLatestToast())));
        RetrofitClient.baseUrl = AppRun.apiUrl(); // back online: the tabs still answer

        list.findViewById(R.id.rb_using).performClick();
        // At least 11 rows means a header plus a full page of 10.
        List<String> rows = awaitRows(list, 11);
        assertEquals("历史申请", rows.get(0));
        ListView lv = list.findViewById(R.id.lv_applying);
        // Pulling up at the bottom asks for the next page. The 11 rows grow to 14, so the second
        // page holds 3, and the next pull finds nothing more.
        pull(list, -1);
        assertEquals(14, awaitRows(list, 14).size());
        pull(list, -1);
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
        // another tab drops the old rows at once and starts from its first page
        list.findViewById(R.id.rb_applying).performClick();
        assertEquals(0, lv.getCount());
        assertEquals("新的申请", awaitRows(list, 4).get(0));
        // Pulling down at the top reloads the tab, so the count has to stay at four rather than
        // grow.
        pull(list, 1);
        assertTrue(AppRun.await(() -> awaitRows(list, 4).size() == 4));

        list.findViewById(R.id.rb_refused).performClick();
        assertEquals(3, awaitRows(list, 3).size());
        // Position 1 skips the header row, and the detail intent must carry a positive
        // apply_permission_id.
        lv.performItemClick(null, 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ApplyItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getIntExtra("apply_permission_id", 0) > 0);
    }

    /**
     * Checks the first refused application's fields, the timestamp format and the progress steps,
     * then pulls to refresh and waits for the refresh to end.
     */
    @Test
    public void showsARefusedApplicationAndRefreshes() {
        Activity detail = openDetail("13800000001", R.id.rb_refused);
        List<String> texts = AppRun.texts(detail);
        assertTrue(texts.containsAll(Arrays.asList("已拒绝", "13800000001", "快递员", "阳光公寓 303", "扫码开锁、密码开锁",
                "拒绝原因", "申请时间过长，请缩短有效期后重新申请")));
        // Each time value is the text that follows its label in layout order.
        assertTrue(texts.get(texts.indexOf("起始时间") + 1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(texts.get(texts.indexOf("失效时间") + 1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // For a refused application only the third progress line is plain.
        assertSteps(detail, "AAL", R.mipmap.oval_progress_bar, R.mipmap.doing_progress_bar, R.mipmap.will_be_progress_bar);

        SwipeRefreshLayout refresh = detail.findViewById(R.id.apply_order_detail);
        // A 600 px drag down from y 0 starts the refresh spinner.
        swipe(refresh, 0, 600);
        assertTrue(refresh.isRefreshing());
        animationEnded(refresh.getChildAt(1)); // the spinner (the page is the first child)
        // Without the end callback the refresh listener is never reached, and refreshing would
        // stay on until the wait times out.
        assertTrue(AppRun.await(() -> !refresh.isRefreshing()));
        assertTrue(AppRun.texts(detail).contains("已拒绝"));

        // opened with no application id: no application is shown
        Activity none = AppRun.start(new Intent(detail, ApplyItemDetailActivity.class));
        AppRun.idle(500);
        assertEquals("", ((TextView) none.findViewById(R.id.tv_choose_house)).getText().toString());
    }

    /**
     * Follows the app's validation order: each step fixes one field and expects the message for
     * the next field, so reordering the steps changes which message is checked.
     */
    @Test
    public void refusesToSubmitUntilEachFieldIsValidAndTimesAreLater() {
        Activity apply = openApply("13800000004");
        // Turning scan opening off leaves no method; turning it back on restores the default so
        // the next check is reached.
        flip(apply, R.id.sb_scancode_openlock);
        assertSubmitSays(apply, "请选择开锁方式!");
        flip(apply, R.id.sb_scancode_openlock);
        // The remark value is the second child of the label's row; emptying it brings up the
        // missing-remark message.
        TextView remark = (TextView) ((ViewGroup) find(apply.getWindow().getDecorView(), "备注名称").getParent()).getChildAt(1);
        remark.setText("");
        assertSubmitSays(apply, "请选择备注名称!");
        // The third entry shows the free-text remark field. Eleven digits are one over the
        // ten-character limit, an empty value fails, and a short value passes.
        pickRemark(apply, 2);
        assertTrue(apply.findViewById(R.id.rl_other_name).isShown());
        EditText other = apply.findViewById(R.id.et_other_name);
        other.setText("12345678901");
        assertSubmitSays(apply, "您输入的备注不能超过10个!");
        other.setText("");
        assertSubmitSays(apply, "请输入备注名称!");
        other.setText("快递员");
        assertSubmitSays(apply, "请选择房间!");
        clickRow(apply, "房间号"); // the scanner comes back with no text
        // A cancelled result with an empty intent must leave the room unset.
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent());
        assertSubmitSays(apply, "请选择房间!");
        scan(apply, capture -> assertTrue(CameraFeed.show("OBL2018A0301C001")));
        assertSubmitSays(apply, "请选择起始时间!");

        // The dialog is confirmed with no change, so the app rejects it and the dialog stays open;
        // it is then dismissed by hand before a valid pick.
        clickRow(apply, "起始时间");
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "确定").performClick();
        assertEquals("您选择时间应当大于当前选择的时间", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        pickTime(apply, "起始时间", 1);
        assertSubmitSays(apply, "请选择失效时间!");

        apply.findViewById(R.id.tv_loginout).performClick();
        Activity list = AppRun.follow(apply);
        // This user has no applications: the empty view shows and the adapter has no rows, not
        // even a header.
        assertTrue(AppRun.await(() -> list.findViewById(R.id.rl_no_listdata).isShown()));
        assertEquals(0, awaitRows(list, 0).size());
    }

    /**
     * For each tab, opens the application at row 1 and checks its status colour in the list, the
     * detail texts and the step colours and icons.
     */
    @Test
    public void showsEachStatusWithItsTabColoursAndIcons() {
        Activity list = openList("13800000001");
        int[] tabs = {R.id.rb_applying, R.id.rb_using, R.id.rb_end};
        int[] rowColours = {R.color.color_apply_state_applying, R.color.color_apply_state_using, R.color.color_apply_state_end};
        String[][] details = {{"阳光公寓 302", "保洁阿姨", "密码开锁"}, {"阳光公寓 302", "朋友", "扫码开锁"},
                {"翠湖花园 501", "员工", "扫码开锁、密码开锁"}};
        // Going from applying to using to ended, one more line is coloured and the in-progress
        // icon moves one step along.
        String[] colours = {"ALL", "AAL", "AAA"};
        int oval = R.mipmap.oval_progress_bar;
        int doing = R.mipmap.doing_progress_bar;
        int will = R.mipmap.will_be_progress_bar;
        int[][] icons = {{doing, will, will}, {oval, doing, will}, {oval, oval, doing}};
        // Lets the first load finish before any tab is tapped.
        awaitRows(list, 1);
        for (int i = 0; i < tabs.length; i++) {
            String room = details[i][0];
            list.findViewById(tabs[i]).performClick();
            // A row 1 that starts with this tab's room shows that the previous tab's rows are
            // gone.
            assertTrue(AppRun.await(() -> awaitRows(list, 2).get(1).startsWith(room)));
            ListView lv = list.findViewById(R.id.lv_applying);
            // A fresh row view is built from the adapter to read the status text colour.
            TextView state = lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_applystate);
            assertEquals(list.getResources().getColor(rowColours[i]), state.getCurrentTextColor());
            lv.performItemClick(null, 1, 1);
            Activity detail = AppRun.follow(list);
            AppRun.idle(500);
            List<String> texts = AppRun.texts(detail);
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList(details[i])));
            assertTrue(texts.contains("使用中"));
            assertFalse(detail.findViewById(R.id.ll_refuse_info).isShown());
            assertSteps(detail, colours[i], icons[i][0], icons[i][1], icons[i][2]);
            // Closes the detail screen before the next tab is tapped on the list.
            detail.finish();
        }
    }

    /**
     * The listener fails the test if it is called, so accepting with no rooms may only show a
     * toast.
     */
    @Test
    public void theHouseDialogTakesAnEmptyListAndMessagesNeedNoScreen() {
        FragmentActivity screen = (FragmentActivity) AppRun.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ChooseHouseDialog houses = new ChooseHouseDialog();
        houses.setHouseList(new ArrayList<>(), true);
        houses.setPickerViewClickListener(new ChooseHouseDialog.OnPickerViewClickListener() {
            @Override
            public void onAcceptClick(String detail) {
                throw new AssertionError(detail);
            }

            @Override
            public void onCancelClick() {
            }
        });
        houses.show(screen.getSupportFragmentManager(), "houses");
        AppRun.idle(200);
        houses.mAcceptBtn.performClick();
        assertEquals("对不起您选择的房源，目前没有可选择的房间！", ShadowToast.getTextOfLatestToast());

        // notifications off: a message from no screen is still a toast
        shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // The application context leads to no activity, where SweetToast.makeText returns null,
        // yet the message must still reach ShadowToast.
        ToastMaster.popToast(RuntimeEnvironment.getApplication(), "验证码已发送");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The resource-id overload has to resolve the string before showing it.
        ToastMaster.popToast(RuntimeEnvironment.getApplication(), R.string.cancel);
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
    }

    /** The three steps: line colours (A applying colour, L plain line) and icons. */
    private static void assertSteps(Activity detail, String colours, int... icons) {
        int[] lines = {R.id.view_left, R.id.view_center, R.id.view_end};
        int[] images = {R.id.tv_submit_apply, R.id.tv_using, R.id.iv_end_ico};
        // Index i pairs the i-th line with the i-th step image; any letter other than A means the
        // plain line colour.
        for (int i = 0; i < 3; i++) {
            int colour = colours.charAt(i) == 'A' ? R.color.color_apply_state_applying : R.color.detail_line_bg;
            // The cast assumes each line's background is a plain ColorDrawable.
            assertEquals(detail.getResources().getColor(colour), ((ColorDrawable) detail.findViewById(lines[i]).getBackground()).getColor());
            // getCreatedFromResId shows which mipmap the image's drawable was loaded from.
            assertEquals(icons[i], shadowOf(((ImageView) detail.findViewById(images[i])).getDrawable()).getCreatedFromResId());
        }
    }

    /** Taps submit and expects the toast, with nothing sent. */
    private static void assertSubmitSays(Activity apply, String message) {
        apply.findViewById(R.id.iv_open).performClick();
        AppRun.idle(100);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // A submit that passes finishes the screen, as the first test shows, so a screen still
        // open means nothing was sent.
        assertFalse(apply.isFinishing());
    }

    private Activity openApply(String mobile) {
        // Each call launches the app anew and logs in as the given mobile.
        Activity main = AppRun.logIn(AppRun.launch(), mobile);
        main.findViewById(R.id.tv_applay_rights).performClick();
        Activity apply = AppRun.follow(main);
        assertEquals(ApplyPermissionActivity.class, apply.getClass());
        return apply;
    }

    private Activity openList(String mobile) {
        Activity apply = openApply(mobile);
        apply.findViewById(R.id.tv_loginout).performClick();
        return AppRun.follow(apply);
    }

    private Activity openDetail(String mobile, int tab) {
        Activity list = openList(mobile);
        // Waits for the default tab's rows before switching, then opens row 1, the first
        // application under the header.
        awaitRows(list, 1);
        list.findViewById(tab).performClick();
        awaitRows(list, 2);
        ((ListView) list.findViewById(R.id.lv_applying)).performItemClick(null, 1, 1);
        Activity detail = AppRun.follow(list);
        // Gives the detail screen time to load its application.
        AppRun.idle(500);
        return detail;
    }

    /** Taps the room row, lets the scanner do its part and hands its result back as Android would. */
    private void scan(Activity apply, Consumer<Activity> atScanner) {
        clickRow(apply, "房间号");
        // The started intent is kept so the scanner's result can be paired with it.
        Intent started = shadowOf(apply).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        Activity capture = AppRun.start(started);
        atScanner.accept(capture);
        // The scanner must finish on its own inside atScanner; its result code and intent are then
        // delivered as onActivityResult would receive them.
        assertTrue(capture.isFinishing());
        shadowOf(apply).receiveResult(started, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        AppRun.idle(300);
    }

    /** Opens the remark picker and picks the row so many rows below the first. */
    private void pickRemark(Activity apply, int rowsDown) {
        clickRow(apply, "备注名称");
        AppRun.idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < rowsDown; i++) {
            // The remark picker uses the same wheel id as the house dialog's first wheel.
            tapRowBelow(dialog.findViewById(R.id.pv_house_name));
        }
        dialog.findViewById(R.id.dialog_accept).performClick();
        AppRun.idle(200);
    }

    /** Opens a time row's date dialog, turns the year wheel on and confirms. */
    private void pickTime(Activity apply, String row, int yearsLater) {
        clickRow(apply, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first NumberPicker found is taken as the year wheel; only the year changes, so the
        // date is the same day that many years later.
        NumberPicker year = (NumberPicker) find(dialog.getWindow().getDecorView(), NumberPicker.class);
        year.setValue(Calendar.getInstance().get(Calendar.YEAR) + yearsLater);
        find(dialog.getWindow().getDecorView(), "确定").performClick();
        AppRun.idle(100);
    }

    /** Flips a method switch (it tells the model when its animation ends). */
    private static void flip(Activity apply, int id) {
        ((SwitchButton) apply.findViewById(id)).toggle();
        // Leaves time for the switch animation to end, so the model gets the new state.
        AppRun.idle(500);
    }

    /** Taps the row labelled so (the row is the label's parent). */
    private void clickRow(Activity activity, String label) {
        ((View) find(activity.getWindow().getDecorView(), label).getParent()).performClick();
        AppRun.idle(200);
    }

    private void tapRowBelow(View wheel) {
        // The wheel's rows are 40 dp high, so a tap 40 dp below the middle rounds to an offset of
        // +1. For example, with density 1 and height 200, y = 140 and (140 − 100) / 40 = 1.
        float y = wheel.getHeight() / 2f + 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, with no move, stay within the touch slop, so PickerView
        // treats it as a tap.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // Outlasts the wheel's 200 ms settle animation.
        AppRun.idle(300);
    }

    /** Scrolls the list to its top (1) or bottom (-1), pulls it down (1) or up (-1) past the edge and lets go. */
    private void pull(Activity list, int direction) {
        ListView lv = list.findViewById(R.id.lv_applying);
        lv.setSelection(direction > 0 ? 0 : lv.getCount() - 1);
        AppRun.idle(200);
        // Direction 1 starts at y 100 and drags +600; direction -1 starts at y 500 and drags −600.
        swipe(list.findViewById(R.id.refresh_ui), 300 - direction * 200, direction * 600);
        AppRun.idle(300);
    }

    /** Robolectric plays a view's animation but never tells the view it ended: tells it, as drawing does. */
    private static void animationEnded(View view) {
        // onAnimationEnd is protected in View, hence reflection; waiting until the animation is
        // cleared keeps it from firing too early.
        assertTrue(AppRun.await(() -> view.getAnimation() == null));
        try {
            Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
            onAnimationEnd.setAccessible(true);
            onAnimationEnd.invoke(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void swipe(View view, float fromY, float distance) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        // Ten moves 20 ms apart, each adding a tenth of the distance, then the up event at the
        // full distance 220 ms after down.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, fromY + distance * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 50, fromY + distance, 0));
    }

    /** Waits for at least so many list rows and returns each row's texts, joined by spaces. */
    private List<String> awaitRows(Activity list, int atLeast) {
        ListView lv = list.findViewById(R.id.lv_applying);
        // The wait's result is ignored, so with fewer rows the rows found are still returned,
        // which lets callers assert counts such as zero.
        AppRun.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= atLeast);
        AppRun.idle(200);
        List<String> rows = new ArrayList<>();
        // Each row is built fresh from the adapter, so rows off screen are read as well.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(lv.getAdapter().getView(i, null, lv), texts);
            rows.add(String.join(" ", texts));
        }
        return rows;
    }

    private static void collect(View view, List<String> out) {
        // Unlike AppRun.collect, this ignores visibility, so hidden texts in a row are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The first view under root that is of the given class or shows the given text. */
    private static View find(View root, Object what) {
        // A Class matches by instance and anything else by a text view's exact text; the search is
        // depth-first, so the first match in layout order wins.
        if (what instanceof Class ? ((Class<?>) what).isInstance(root)
                : root instanceof TextView && what.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        // Callers use the result directly, so a missing label fails the test with a
        // NullPointerException.
        return null;
    }
}
