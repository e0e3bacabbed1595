/*
 * Tests the update check that MainActivity starts. It covers the install-permission round trip,
 * AppUpdateService asking the update address, the version offer screen with its download, and how
 * AppUpdateJsonCallback sorts answers into success, failure or neither. setUp points
 * RetrofitClient at produceUrl and update.host at AppRun's local server; tearDown clears the
 * property and stops the server. The first test drives the whole flow by hand, building the
 * service itself and starting the activities it asks for. The other two feed JSON bodies straight
 * to onResponses and to the callback.
 */
package com.obnetor.lcok;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.baoyz.treasure.Treasure;
import com.obnetor.lcok.entity.AdministerUser;
import com.obnetor.lcok.service.AppUpdateService;
import com.obnetor.lcok.ui.activity.CustomVersionDialogActivity;
import com.obnetor.lcok.ui.activity.MainActivity;
import com.obnetor.lcok.utils.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.http.APPVersionInfoResponse;
import me.goldze.mvvmhabit.http.AppUpdateJsonCallback;
import me.goldze.mvvmhabit.http.LzyResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check when the main screen opens, and the rules of its answer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRun.startServer();
        RetrofitClient.baseUrl = RetrofitClient.produceUrl;
        System.setProperty("update.host", "http://127.0.0.1:" + AppRun.port());
    }

    @After
    public void tearDown() {
        System.clearProperty("update.host");
        AppRun.stopServer();
    }

    @Test
    public void mainScreenOffersTheNewVersionAfterTheInstallPermissionIsTurnedOn() throws Exception {
        // A stored jwt and mobile make launch land on MainActivity, as in StartTest.
        AdministerUser user = Treasure.get(app, AdministerUser.class);
        user.setJwt("jwt");
        user.setMobile("13800000001");
        Activity main = AppRun.launch();
        assertEquals(MainActivity.class, main.getClass());

        // The install permission is off: asked for, refused, the settings dialog sends the user to settings.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.REQUEST_INSTALL_PACKAGES, asked.requestedPermissions[0]);
        // Discarded so that the later getNextStartedActivityForResult returns the settings intent
        // instead of this request.
        shadowOf(main).getNextStartedActivityForResult(); // the permission request itself
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The denial alone starts no update service; it only leads to the settings dialog.
        assertNull(shadowOf(app).peekNextStartedService());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        ShadowActivity.IntentForResult toSettings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, toSettings.intent.getAction());

        // Turned on there; coming back checks again and the check asks the update address.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Returning from settings with the permission on starts AppUpdateService. Robolectric only
        // records that start, so the test builds the service from the recorded intent.
        shadowOf(main).receiveResult(toSettings.intent, Activity.RESULT_OK, null);
        Intent check = shadowOf(app).getNextStartedService();
        // The settings screen was recorded as a started activity too; consuming it leaves the
        // offer as the next one.
        shadowOf(app).getNextStartedActivity(); // the settings screen, opened above
        // Runs onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(AppUpdateService.class, check).create().startCommand(0, 1);
        // The service answers asynchronously, so the offer intent appears only after the server's
        // reply has been handled.
        assertTrue(AppRun.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent offer = shadowOf(app).getNextStartedActivity();

        Activity dialog = AppRun.start(offer);
        assertEquals(CustomVersionDialogActivity.class, dialog.getClass());
        List<String> texts = AppRun.texts(dialog);
        assertTrue(texts.contains("检测到新版本"));
        // Upgrade info followed by the version, as the dialog shows them. texts.toString() is the
        // failure message, so a mismatch prints every text found.
        assertTrue(texts.toString(), texts.contains("1.优化蓝牙开锁速度\n2.开锁记录支持按日期查询\n版本号：18.1"));
        dialog.findViewById(R.id.tv_version_dialog_cancel).performClick();
        assertTrue(dialog.isFinishing());

        // The same offer intent opens the dialog again, this time for the update path.
        Activity again = AppRun.start(offer);
        again.findViewById(R.id.tv_version_dialog_update).performClick();
        assertTrue(again.isFinishing());
        // The download is expected in the app's external Downloads folder, named after the offered
        // version.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "smartLock-18.1.apk");
        assertTrue(AppRun.await(apk::exists));
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("smartLock 18.1\n"));
    }

    @Test
    public void version18OrLowerOpensNothing() {
        AppUpdateService service = Robolectric.buildService(AppUpdateService.class).create().get();
        // "18" must open nothing, while "18.1" in the first test is offered, so the boundary lies
        // between the two.
        service.onResponses(service, "{\"errorCode\":0,\"data\":[{\"serverVersion\":\"18\",\"updateurl\":\"u\",\"upgradeinfo\":\"i\"}]}");
        AppRun.idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void answerIsSortedByErrorCode() {
        List<Object> seen = new ArrayList<>();
        // errorCode 0 goes to displaySucessResult. Its data list holds one APPVersionInfoResponse
        // whose serverVersion is 18.1.
        parse("{\"errorCode\":0,\"data\":[{\"serverVersion\":\"18.1\",\"updateurl\":\"u\",\"upgradeinfo\":\"i\"}]}", seen);
        assertEquals("18.1", ((APPVersionInfoResponse) ((List<?>) ((LzyResponse<?>) seen.get(0)).data).get(0)).getServerVersion());
        seen.clear();

        // These three bodies reach neither callback: errorCode -99999, text that is not JSON, and
        // an object with no errorCode key.
        parse("{\"errorCode\":-99999,\"errorMsg\":\"quiet\"}", seen);
        parse("not json", seen);
        parse("{\"code\":0}", seen);
        assertTrue(seen.isEmpty());

        // Code 1 goes to displayFailResult with the code and errorMsg kept. parse records "fail"
        // first, so the response is at index 1.
        parse("{\"errorCode\":1,\"errorMsg\":\"没有这个应用: x\",\"data\":null}", seen);
        LzyResponse<?> failure = (LzyResponse<?>) seen.get(1);
        assertEquals("fail", seen.get(0));
        assertEquals(1, failure.errorCode);
        assertEquals("没有这个应用: x", failure.errorMsg);
        seen.clear();

        // A success without payload reads through the Void path.
        new AppUpdateJsonCallback<LzyResponse<Void>, LzyResponse<Void>>("{\"errorCode\":0,\"msg\":\"ok\"}") {
            @Override
            protected void displaySucessResult(LzyResponse<Void> result) {
                seen.add(result);
            }

            @Override
            protected void displayFailResult(LzyResponse<Void> result) {
            }
        };
        assertEquals("ok", ((LzyResponse<?>) seen.get(0)).msg);
    }

    /** Parses an answer as AppUpdateService does, recording the result, after "fail" for a failure. */
    private static void parse(String body, List<Object> seen) {
        new AppUpdateJsonCallback<LzyResponse<List<APPVersionInfoResponse>>, LzyResponse<Void>>(body) {
            @Override
            protected void displaySucessResult(LzyResponse<List<APPVersionInfoResponse>> result) {
                seen.add(result);
            }

            @Override
            protected void displayFailResult(LzyResponse<Void> result) {
                seen.add("fail");
                seen.add(result);
            }
        };
    }
}
