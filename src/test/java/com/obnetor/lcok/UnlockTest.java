/*
 * Runs the unlock flows end to end under Robolectric. Each test starts the backend through AppRun,
 * may install a LockDevice for a room from BackendServer's seed locks, and logs in. It then drives
 * screens by clicking views and following the activities they start. The helpers oneKeyUnlock and
 * scan are the two ways into ScanUnlockResultActivity1, and shows waits for whichever result panel
 * that screen ends on. The watcher fills the shared progress list with the texts of the newest
 * result screen, and tests compare that list in order. setUp switches on Bluetooth, BLE and coarse
 * location and registers the watcher; tearDown destroys live screens, then removes the watcher,
 * the lock and the server.
 */
package com.obnetor.lcok;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleCallback;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.baoyz.treasure.Treasure;
import com.obnetor.lcok.android.CaptureActivity;
import com.obnetor.lcok.entity.AdministerUser;
import com.obnetor.lcok.keyContainer.Contant;
import com.obnetor.lcok.ui.activity.ApplyPermissionActivity;
import com.obnetor.lcok.ui.activity.LoginActivity;
import com.obnetor.lcok.ui.activity.MainActivity;
import com.obnetor.lcok.ui.blueTooth.ScanUnlockResultActivity1;
import com.obnetor.lcok.utils.BleDataUtils;
import com.obnetor.lcok.utils.CRC8;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import camera.CameraFeed;
import lock.LockDevice;
import server.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Unlocking from the main screen: one-key, by Bluetooth against the lock stand-in, remotely, and by scanning. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    /**
     * Logged in by every test that needs unlock rights; the one-key dialog lists three rooms for
     * this number.
     */
    private static final String MOBILE = "13800000001";
    /**
     * First seed lock. Its deviceNum, bluetoothMac and cookieNum are handed to LockDevice, and its
     * room is row 0 of the one-key dialog.
     */
    private static final BackendServer.Lock ROOM_301 = BackendServer.seedLocks().get(0);
    /** Room 303's lock, which 13800000001 may not open. */
    private static final String ROOM_303 = BackendServer.seedLocks().get(2).deviceNum;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the watcher and read by the tests once a result screen has answered. It is cleared
     * on each result screen's creation, so it never mixes texts from two screens.
     */
    private final List<String> progress = new ArrayList<>();
    /** Records each progress text a result screen shows, from its creation on. */
    private final ActivityLifecycleCallback watcher = (activity, stage) -> {
        // Only result screens are watched. Clearing here is why the second unlock in
        // theStoredFlagChoosesDirectOrScanFirstAndSplitAnswersAreJoined starts from an empty list.
        if (stage == Stage.CREATED && activity instanceof ScanUnlockResultActivity1) {
            progress.clear();
            ((TextView) activity.findViewById(R.id.tv_scan_unlock_result1_progress_tips)).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // s is the view's whole new text, so each entry is one full progress message.
                    progress.add(s.toString());
                }

                public void afterTextChanged(Editable s) {
                }
            });
        }
    };

    @Before
    public void setUp() {
        // A fresh server for each test; tearDown stops it again.
        AppRun.startServer();
        // Bluetooth on, BLE present and location granted are what the Bluetooth path needs. Single
        // tests turn one off (Bluetooth, location) to reach the other branches.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // installing updates is allowed, so the main screen asks for no permission of its own
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // The registry is shared by the whole process. The watcher is therefore added per test and
        // removed in tearDown, or watchers from earlier tests would go on writing to their own old
        // lists.
        ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback(watcher);
    }

    @After
    public void tearDown() {
        // screens left open keep their EventBus subscribers (BleContoller too) into the next test
        for (Stage stage : EnumSet.range(Stage.CREATED, Stage.RESTARTED)) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                // callActivityOnDestroy runs the screen's onDestroy directly, whatever stage it is
                // in.
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            }
        }
        // The screens go first, then the watcher, the lock and the server, so nothing still
        // running outlives the lock and the server it uses.
        ActivityLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(watcher);
        LockDevice.uninstall();
        AppRun.stopServer();
    }

    @Test
    public void oneKeyUnlockSendsAStrangerToLoginThenOffersToApplyWithoutRooms() {
        Activity main = AppRun.start(new Intent(app, MainActivity.class));
        // No one is logged in yet, so the tap is refused with a toast and the login screen is
        // started instead.
        main.findViewById(R.id.iv_open).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Activity login = AppRun.follow(main);
        assertTrue(login instanceof LoginActivity);

        // 13800000003 holds no room, which turns the next tap into the apply-for-rights dialog
        // instead of the room list.
        main = AppRun.logIn(login, "13800000003");
        main.findViewById(R.id.iv_open).performClick();
        // The dialog follows an asynchronous answer, so the test waits. Matching the message makes
        // sure it is this dialog and not an older one.
        assertTrue(AppRun.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "你还未拥有任何一把锁的开锁权限,是否去申请开锁权限？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's queued work run before checking that the dialog closed and the apply
        // screen was started.
        AppRun.idle(100);
        assertFalse(ask.isShowing());
        assertTrue(AppRun.follow(main) instanceof ApplyPermissionActivity);
    }

    @Test
    public void bluetoothUnlockWaitsForBluetoothThenConnectsDirectlyAndOpens() {
        LockDevice lock = LockDevice.install(ROOM_301);
        Activity main = AppRun.logIn(AppRun.launch(), MOBILE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // With the adapter off, the result screen stops at its Bluetooth prompt. After idling,
        // lastCommand is still expected to be -1, as it was before the attempt.
        Activity result = oneKeyUnlock(main);
        AppRun.idle(1000);
        assertTrue(AppRun.texts(result).contains("蓝牙未打开，请打开手机蓝牙后继续开锁"));
        assertEquals(-1, lock.lastCommand());

        // the user switches Bluetooth on
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The test sends the STATE_ON broadcast itself after enabling the adapter. The screen then
        // carries on to success with no further tap.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertTrue(shows(result, R.id.rl_scan_result_ble_success));
        assertEquals(1, lock.opened());
        // no stored flag: connected directly, and the flag now says the direct connection works
        assertEquals(Arrays.asList("蓝牙扫描到指定设备!", "蓝牙连接设备中...", "蓝牙已连接到设备!", "蓝牙开锁中..."), progress);
        // Worked value: for a deviceNum D the stored JSON becomes {"D":["1"]}, one entry keyed by
        // the lock with the flag as a one-item string array. The stored-flag test writes the same
        // shape by hand.
        assertEquals("{\"" + ROOM_301.deviceNum + "\":[\"1\"]}", Treasure.get(app, AdministerUser.class).getJson());
    }

    @Test
    public void aWrongPasswordFallsBackOnTheCookie() {
        // Same values as room 301 except the third, "000000". The unlock must still succeed and
        // open the lock once, by the cookie route the test name describes.
        LockDevice lock = LockDevice.install(ROOM_301.deviceNum, ROOM_301.bluetoothMac, "000000", ROOM_301.cookieNum);
        Activity result = oneKeyUnlock(AppRun.logIn(AppRun.launch(), MOBILE));
        assertTrue(shows(result, R.id.rl_scan_result_ble_success));
        assertEquals(1, lock.opened());
    }

    @Test
    public void aRefusedCookieOrRefusedBluetoothDataShowsTheFailureScreen() {
        // The third and fourth values are both "000000", so the cookie fallback of the previous
        // test has nothing valid either.
        LockDevice lock = LockDevice.install(ROOM_301.deviceNum, ROOM_301.bluetoothMac, "000000", "000000");
        Activity main = AppRun.logIn(AppRun.launch(), MOBILE);
        Activity result = oneKeyUnlock(main);
        assertTrue(shows(result, R.id.rl_scan_result_ble_fail));
        assertEquals(0, lock.opened());
        assertEquals(2, lock.lastCommand());
        assertTrue(AppRun.texts(result).contains("蓝牙开锁失败，您可以使用远程开锁"));
        // For room 301, a room this user may open, the failure screen offers the remote button.
        assertTrue(result.findViewById(R.id.iv_scan_unlock_use_remote).isShown());
        // Closing destroys this screen before scan opens another, so only one result screen is
        // alive for the second part.
        close(result, R.id.iv_scan_unlock_back_fail);

        // a lock this user may not open: the server's reason, and no remote unlock
        result = scan(main, ROOM_303);
        assertTrue(shows(result, R.id.rl_scan_result_ble_fail));
        assertTrue(AppRun.texts(result).contains("您没有该门锁的开锁权限"));
        assertFalse(result.findViewById(R.id.iv_scan_unlock_use_remote).isShown());
    }

    @Test
    public void remoteUnlockFromTheFailureScreenOpensOrShowsTheServersReason() {
        // With coarse location denied, the result screen asks for it, and answering no lands on
        // the Bluetooth failure panel. No LockDevice is installed in this test.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = AppRun.logIn(AppRun.launch(), MOBILE);
        Activity result = oneKeyUnlock(main);
        answerPermission(result, false);
        assertTrue(shows(result, R.id.rl_scan_result_ble_fail));
        result.findViewById(R.id.iv_scan_unlock_use_remote).performClick();
        assertTrue(shows(result, R.id.rl_scan_result_remote_success));
        close(result, R.id.iv_remote_unlock_success_ok);

        // The same route for room 303 ends on the remote failure panel, whose text is the server's
        // refusal.
        result = scan(main, ROOM_303);
        answerPermission(result, false);
        assertTrue(shows(result, R.id.rl_scan_result_ble_fail));
        result.findViewById(R.id.iv_scan_unlock_use_remote).performClick();
        assertTrue(shows(result, R.id.rl_scan_result_remote_fail));
        assertTrue(AppRun.texts(result).contains("您没有该门锁的开锁权限"));
    }

    @Test
    public void scanCodeUnlockAsksForTheCameraThenUnlocksTheScannedLock() {
        LockDevice lock = LockDevice.install(ROOM_301);
        Activity main = AppRun.logIn(AppRun.launch(), MOBILE);
        main.findViewById(R.id.tv_scan_code_unlock).performClick();
        // Refusing the camera gives a toast and opens nothing. The test expects follow to hand
        // back main itself when no new screen was started.
        answerPermission(main, false);
        assertEquals("权限被拒绝", ShadowToast.getTextOfLatestToast());
        assertSame(main, AppRun.follow(main));

        // This time scan allows the camera. The code shown is room 301's deviceNum, which reaches
        // the result screen's deviceNum field unchanged.
        ScanUnlockResultActivity1 result = (ScanUnlockResultActivity1) scan(main, ROOM_301.deviceNum);
        assertEquals(ROOM_301.deviceNum, result.deviceNum);
        assertTrue(shows(result, R.id.rl_scan_result_ble_success));
        assertEquals(1, lock.opened());
    }

    @Test
    public void framesAreEncryptedAndCheckedBothWays() throws Exception {
        // 0xA1 for the ASCII digits 1 to 9 is the usual check value that tells CRC-8 variants
        // apart, so this pins down the variant CRC8 computes.
        assertEquals((byte) 0xA1, CRC8.calcCrc8("123456789".getBytes(StandardCharsets.US_ASCII)));
        // 11 data bytes. After the two header bytes they fill positions 2 to 12 of the 20-byte
        // frame, leaving 13 to 18 as zero.
        byte[] data = {0, '1', '3', '5', '7', '9', '0', 0, 0, 3, (byte) 0xE9};
        byte[] frame = BleDataUtils.encodeBleWriteData((byte) 1, (byte) 2, data);
        // Expected plaintext: byte 0 = 1, byte 1 = 2, bytes 2..12 = data, 13..18 = 0, and byte 19
        // = CRC8 of bytes 0..18.
        byte[] plain = new byte[20];
        plain[0] = 1;
        plain[1] = 2;
        System.arraycopy(data, 0, plain, 2, data.length);
        plain[19] = CRC8.calcCrc8(Arrays.copyOf(plain, 19));
        // Only bytes 0..15 form one AES block. ECB without padding decrypts exactly that block
        // with Contant.skey, and bytes 16..19 must be sent unencrypted.
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Contant.skey.getBytes(StandardCharsets.UTF_8), "AES"));
        assertArrayEquals(Arrays.copyOf(plain, 16), aes.doFinal(frame, 0, 16));
        assertArrayEquals(Arrays.copyOfRange(plain, 16, 20), Arrays.copyOfRange(frame, 16, 20));
        // Decoding gives back the full 20-byte plaintext, CRC byte included.
        assertArrayEquals(plain, BleDataUtils.decodeBleWriteData(frame, app));

        // Flipping bit 4 of byte 0 or 15 garbles the decrypted block. Byte 17 is a plain zero
        // byte, and byte 19 is the CRC itself. In each case data and CRC disagree, and decode
        // returns null.
        for (int i : new int[]{0, 15, 17, 19}) {
            byte[] corrupt = frame.clone();
            corrupt[i] ^= 0x10;
            assertNull(BleDataUtils.decodeBleWriteData(corrupt, app));
        }
        // A 12-byte frame, shorter than one 16-byte block, gives null without throwing.
        assertNull(BleDataUtils.decodeBleWriteData(Arrays.copyOf(frame, 12), app));
    }

    @Test
    public void theStoredFlagChoosesDirectOrScanFirstAndSplitAnswersAreJoined() {
        AdministerUser stored = Treasure.get(app, AdministerUser.class);
        // The flag is stored before the lock is installed and before login. The first unlock
        // therefore reads "1", and its progress has neither scan text.
        stored.setJson("{\"" + ROOM_301.deviceNum + "\":[\"1\"]}");
        LockDevice lock = LockDevice.install(ROOM_301);
        Activity main = AppRun.logIn(AppRun.launch(), MOBILE);
        Activity result = oneKeyUnlock(main);
        assertTrue(shows(result, R.id.rl_scan_result_ble_success));
        assertEquals(Arrays.asList("蓝牙连接设备中...", "蓝牙已连接到设备!", "蓝牙开锁中..."), progress);
        close(result, R.id.iv_scan_result_ble_unlcok_success);

        // "0": the direct connection once timed out, so scan first; the lock answers in 12 + 8 bytes
        stored.setJson("{\"" + ROOM_301.deviceNum + "\":[\"0\"]}");
        // The lock's 20-byte answer now comes as 12 + 8 bytes, matching the frame length above.
        // The app has to join the two parts before the open counts.
        lock.setChunked(true);
        result = oneKeyUnlock(main);
        assertTrue(shows(result, R.id.rl_scan_result_ble_success));
        // opened() counts across both unlocks in this test, hence 2.
        assertEquals(2, lock.opened());
        assertEquals(Arrays.asList("蓝牙扫描设备中……", "蓝牙扫描到指定设备!", "蓝牙连接设备中...", "蓝牙已连接到设备!", "蓝牙开锁中..."), progress);
    }

    /** Taps one-key unlock, checks the room dialog, picks room 301 and returns the result screen it opens. */
    private Activity oneKeyUnlock(Activity main) {
        main.findViewById(R.id.iv_open).performClick();
        // The list fills only after the server answers. getChildCount > 0 means rows have been
        // laid out, while getCount below is the adapter's total of 3.
        assertTrue(AppRun.await(() -> roomList() != null && roomList().getChildCount() > 0));
        assertEquals("301(阳光公寓)", ((TextView) roomList().getChildAt(0).findViewById(R.id.tv_item_my_locks_tittle)).getText().toString());
        assertEquals(3, roomList().getCount());
        // Row 0 is room 301. peekNextStartedActivity reads the intent without taking it, so follow
        // can still start that same screen.
        roomList().performItemClick(roomList().getChildAt(0), 0, 0);
        assertEquals(ROOM_301.deviceNum, shadowOf(main).peekNextStartedActivity().getStringExtra("DEVICE_NUMBER"));
        return AppRun.follow(main);
    }

    /** Answers the system's permission dialog that the screen opened, as the user does. */
    private void answerPermission(Activity screen, boolean allow) {
        // Robolectric records the runtime permission request as an activity started for result.
        // Taking it reads the names asked for and also removes it from the queue.
        Intent dialog = shadowOf(screen).getNextStartedActivityForResult().intent;
        String[] asked = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] answers = new int[asked.length];
        Arrays.fill(answers, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting on the app makes later permission checks match the answer. A refusal leaves the
        // current state as it is, whether setUp's grant or a deny made by the test.
        if (allow) {
            shadowOf(app).grantPermissions(asked);
        }
        // The names and results extras mirror what the system's permission screen returns.
        shadowOf(screen).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers));
        AppRun.idle(100);
    }

    /** Taps scan-code unlock, allows the camera, shows it the code and returns the result screen it opens. */
    private Activity scan(Activity main, String code) {
        main.findViewById(R.id.tv_scan_code_unlock).performClick();
        // The camera is always allowed here; the refusal case is tested in
        // scanCodeUnlockAsksForTheCameraThenUnlocksTheScannedLock.
        answerPermission(main, true);
        Activity capture = AppRun.follow(main);
        assertTrue(capture instanceof CaptureActivity);
        assertTrue(CameraFeed.show(code));
        return AppRun.follow(capture);
    }

    /** Taps the button that closes the result screen, which Android then destroys. */
    private static void close(Activity result, int button) {
        result.findViewById(button).performClick();
        assertTrue(AppRun.await(result::isFinishing));
        // Under Robolectric, finishing does not move the activity through onDestroy, so it is
        // called here. Otherwise the screen would stay alive next to the next result screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(result);
    }

    /** Waits for the result screen to show the given answer (Bluetooth or remote, success or failure). */
    private static boolean shows(Activity result, int answer) {
        // isShown is true only when the panel and every ancestor are visible, so a panel inside a
        // hidden container does not count.
        return AppRun.await(() -> result.findViewById(answer).isShown());
    }

    private static ListView roomList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be missing, or may not hold this list. Either way null comes back,
        // and the await in oneKeyUnlock keeps waiting.
        return dialog == null ? null : (ListView) dialog.findViewById(R.id.lv_one_key_unlock);
    }
}
