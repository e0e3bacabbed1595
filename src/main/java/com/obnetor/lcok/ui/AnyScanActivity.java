/*
 * Scans for nearby Bluetooth LE devices through a bound BluetoothService, lists them, connects to
 * the one tapped, and then exchanges 20-byte command frames with it. Start-up runs
 * checkPermissions, then onPermissionGranted (location permission and, on API 23+, GPS), then
 * startScan, which binds the service; onServiceConnected installs the scan callback and starts
 * scanning. Once services are discovered, a test frame is written; its write success posts an
 * event that registers one notify subscription, whose decrypted replies are posted again and
 * dispatched on the main thread by command byte. A 0xc4 reply triggers a server permission request
 * and, on success, another frame write. The static bluetoothEnable flag, the isFirst gate and the
 * adapter's list are shared between these callbacks.
 */
package com.obnetor.lcok.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.obnetor.lcok.R;
import com.obnetor.lcok.cache.SPCache;
import com.obnetor.lcok.entity.OpenEntity;
import com.obnetor.lcok.entity.ParsedAd;
import com.obnetor.lcok.entity.ScanResultEntity;
import com.obnetor.lcok.event.BleConnectTestEvent;
import com.obnetor.lcok.event.DisconnectBlueToothEvent;
import com.obnetor.lcok.event.HandlerResultEvent;
import com.obnetor.lcok.event.LoginStateErroEvent;
import com.obnetor.lcok.keyContainer.Contant;
import com.obnetor.lcok.service.ApiService;
import com.obnetor.lcok.service.BluetoothService;
import com.obnetor.lcok.ui.activity.LoginActivity;
import com.obnetor.lcok.utils.AES;
import com.obnetor.lcok.utils.BleDataParseUtils;
import com.obnetor.lcok.utils.CRC8;
import com.obnetor.lcok.utils.DecimalConversionUtils;
import com.obnetor.lcok.utils.RetrofitClient;
import com.obnetor.lcok.widget.ToastMaster;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Screen that owns the scan list and the whole connect, command and response cycle; it listens on
 * EventBus for its own posted events and on a broadcast receiver for adapter state changes.
 */
public class AnyScanActivity extends RxAppCompatActivity implements View.OnClickListener{

    /**
     * Null until onServiceConnected and again after onServiceDisconnected; startScan treats null
     * as "not bound yet" and binds instead of scanning.
     */
    private BluetoothService mBluetoothService;
    private ImageView img_loading;
    private Animation operatingAnim;
    private ProgressDialog progressDialog;
    private ResultAdapter mResultAdapter;
    /**
     * Static so that the static ResultAdapter's row click listeners can read it; it is set from
     * the adapter at start and then updated only by mReceiver.
     */
    private static boolean bluetoothEnable = true;
    private ImageView mIv_any_scan_back;
    private TextView mTv_any_scan_again_scan;
    /**
     * Gate in onBleConnectTestEvent, so only the first successful write after a connection
     * registers the notify callback; onDisConnected sets it back to true.
     */
    private boolean isFirst = true;
    /**
     * Holds the latest server request so onDestroy can cancel it; a newer request replaces the
     * reference, so only the most recent one is cancelled.
     */
    private Subscription mSubscribe;
    /**
     * Records whether bindService succeeded, so that unbindService is only called for a connection
     * that exists.
     */
    private boolean isBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_any_scan);
        initView();
        initData();
        initEvent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBluetoothService != null) {
            mBluetoothService.closeConnect();
        }
        unbindService();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mReceiver);
        if(mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
    }

    private void initEvent() {
        mIv_any_scan_back.setOnClickListener(this);
        mTv_any_scan_again_scan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_any_scan_back:
                finish();
                break;
            case R.id.tv_any_scan_again_scan:
              //再次扫描
                checkPermissions();
                break;
        }
    }

    /**
     * Wires the views, the spinner animation and the progress dialog used while connecting,
     * attaches the adapter, and starts the first permission check.
     */
    private void initView() {
        img_loading = (ImageView) findViewById(R.id.iv_loading);
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        operatingAnim.setInterpolator(new LinearInterpolator());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        mResultAdapter = new ResultAdapter(this);
        mIv_any_scan_back = (ImageView) findViewById(R.id.iv_any_scan_back);
        mTv_any_scan_again_scan = (TextView) findViewById(R.id.tv_any_scan_again_scan);
        ListView listView_device = (ListView) findViewById(R.id.list_device);
        // A tap cancels any running scan before connecting, and passes the row position to the
        // service so that the connection callbacks can report back for the same row.
        mResultAdapter.setOnItemListener(new ResultAdapter.OnItemListener() {
            @Override
            public void OnItemClick(View view, int position) {
                if (mBluetoothService != null) {
                    mBluetoothService.cancelScan();
                    mBluetoothService.connectDevice(mResultAdapter.getItem(position).getScanResult(),position);
                    mResultAdapter.notifyDataSetChanged();
                    ScanResultEntity item = mResultAdapter.getItem(position);
                    // Everything from here to the end of the listener only decodes and logs the
                    // advertisement record of the tapped device; none of it feeds the connection.
                    byte[] bytes1 = item.getScanResult().getScanRecord();
                    ParsedAd p = BleDataParseUtils.parseData(bytes1);
                    KLog.i(" ParsedAd  flag "+DecimalConversionUtils.toHex(p.flags)+" localName "+p.localName+" manufacturer "+(int) p.manufacturer);
                    for (int i = 0; i <p.uuids.size() ; i++) {
                        KLog.i(" ParsedAd*  uuid "+i+"###"+p.uuids.get(i).toString());
                    }
                    // Each record byte is rendered as hex text, parsed back with radix 16 and cast
                    // to a byte; the resulting array appears only in the log line below.
                    byte[] recordbyte = new byte[bytes1.length];
                    for (int i = 0; i <bytes1.length ; i++) {
                        int a2 = Integer.parseInt(DecimalConversionUtils.toHexNO0X(bytes1[i]),16);
                        recordbyte[i] = (byte) a2;
                    }
                    if(item != null) {
                        // The raw record decoded as UTF-8 exists only for logging; if the charset
                        // lookup fails, str stays null and is logged as such.
                        String str = null;
                        try {
                            str = new String(bytes1,"UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                                KLog.i(" hexrecord " + HexUtil.encodeHexStr(recordbyte)+" recordbyte[] "+ Arrays.toString(recordbyte)+"###"+str);
                    }
                }

            }
        });
        listView_device.setAdapter(mResultAdapter);
        //注册蓝牙事件分发器
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The receiver only hears later changes, so the state at start is read here.
        bluetoothEnable = BluetoothAdapter.getDefaultAdapter().isEnabled();
        checkPermissions();
    }


    private void initData() {
        // The receiver stays registered for the life of the screen and is removed in onDestroy.
        registerReceiver(mReceiver, makeFilter());
    }


    private IntentFilter makeFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        return intentFilter;
    }
    /**
     * Only STATE_ON and STATE_OFF change bluetoothEnable; the two turning states are just logged,
     * so the flag keeps its previous value while the adapter is changing state.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            KLog.e("onReceive---------");
            final String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra yields 0, which matches none of the cases, so nothing
                    // changes.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            KLog.e("onReceive---------STATE_TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            KLog.e("onReceive---------STATE_ON");
                            bluetoothEnable = true;

                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            KLog.e("onReceive---------STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            bluetoothEnable = false;
                            KLog.e("onReceive---------STATE_OFF");
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * The scan callback is installed before scanDevice so that the very first onStartScan and
     * onScanning calls already reach this screen.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            mBluetoothService = ((BluetoothService.BluetoothBinder) rawBinder).getService();
            mBluetoothService.setScanCallback(callback);
            mBluetoothService.scanDevice();
        }

        // Clearing the reference makes the next startScan bind again instead of calling a service
        // that has gone.
        public void onServiceDisconnected(ComponentName classname) {
            mBluetoothService = null;
        }
    };
    private void bindService() {
        Intent bindIntent = new Intent(this, BluetoothService.class);
        // The return value decides whether onDestroy may unbind.
        isBound = bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindService() {
        // Only a bound connection may be unbound: the screen can close before the scan started.
        if (isBound) {
            unbindService(mServiceConnection);
        }
    }

    /**
     * Receives scan and connection progress from the service; each method rewrites the
     * bluetoothState of the adapter's rows (0 idle, 1 connecting, 2 connected) and refreshes the
     * list.
     */
    private BluetoothService.Callback callback = new BluetoothService.Callback() {
        @Override
        public void onStartScan() {
            // Every scan starts from an empty list, and the rescan button stays disabled until
            // onScanComplete, onConnectFail or onDisConnected enables it again.
            mResultAdapter.clear();
            mResultAdapter.notifyDataSetChanged();
            img_loading.startAnimation(operatingAnim);
            mTv_any_scan_again_scan.setEnabled(false);
            mTv_any_scan_again_scan.setSelected(false);
        }  //开始扫描

        @Override
        public void onScanning(ScanResult result) {
            ScanResultEntity scanResultEntity = new ScanResultEntity();
            scanResultEntity.setScanResult(result);
            // Results are appended as reported; the adapter does not merge repeated reports of the
            // same device.
            mResultAdapter.addResult(scanResultEntity);
            mResultAdapter.notifyDataSetChanged();
        } //增加扫描结果

        @Override
        public void onScanComplete() {
            img_loading.clearAnimation();
            mTv_any_scan_again_scan.setEnabled(true);
            mTv_any_scan_again_scan.setSelected(true);
        }

        @Override
        public void onConnecting(int position) {
            progressDialog.show();
            List<ScanResultEntity> scanResultList = mResultAdapter.getScanResultList();
            for (int i = 0; i < scanResultList.size(); i++) {
                if( i == position) {
                    scanResultList.get(i).setBluetoothState(1);
                } else {
                    scanResultList.get(i).setBluetoothState(0);
                }
            }
            mResultAdapter.notifyDataSetChanged();
        }

        @Override
        public void onConnectFail(int position) {
            img_loading.clearAnimation();
            mTv_any_scan_again_scan.setEnabled(true);
            mTv_any_scan_again_scan.setSelected(true);
            mTv_any_scan_again_scan.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
           Toast.makeText(AnyScanActivity.this, "连接失败",Toast.LENGTH_LONG).show();
            List<ScanResultEntity> scanResultList = mResultAdapter.getScanResultList();
            for (int i = 0; i < scanResultList.size(); i++) {
                if( i == position) {
                    scanResultList.get(i).setBluetoothState(0);
                } else{
                    scanResultList.get(i).setBluetoothState(0);
                }

            }
            mResultAdapter.notifyDataSetChanged();
            KLog.i("onDisconnectBlueToothEvent3");
        }

        @Override
        public void onDisConnected(int position) {
            progressDialog.dismiss();
            mResultAdapter.notifyDataSetChanged();
            img_loading.clearAnimation();
            mTv_any_scan_again_scan.setEnabled(true);
            mTv_any_scan_again_scan.setSelected(true);
            Toast.makeText(AnyScanActivity.this, "连接断开,请点击重新搜索扫描周围蓝牙设备!",Toast.LENGTH_LONG).show();
            List<ScanResultEntity> scanResultList = mResultAdapter.getScanResultList();
            for (int i = 0; i < scanResultList.size(); i++) {
                if( i == position) {
                    scanResultList.get(i).setBluetoothState(0);
                } else {
                    scanResultList.get(i).setBluetoothState(0);
                }
            }

            mResultAdapter.notifyDataSetChanged();

            mTv_any_scan_again_scan.setVisibility(View.VISIBLE);
            mResultAdapter.clear();
            mResultAdapter.notifyDataSetChanged();
            // The next connection needs its notify registered again.
            isFirst = true;
            KLog.i("onDisconnectBlueToothEvent2");
        }

        @Override
        public void onServicesDiscovered(int position) {
            progressDialog.dismiss();
            KLog.i("onServicesDiscovered");

            //测试数据是否连接成功
            bluetoothConnectTest();

            List<ScanResultEntity> scanResultList = mResultAdapter.getScanResultList();


            for (int i = 0; i < scanResultList.size(); i++) {
                //找到当前点击的item position ==i标记为已连接
                if( i == position) {
                    scanResultList.get(i).setBluetoothState(2);
                } else {
                    scanResultList.get(i).setBluetoothState(0);
                }
            }

            mResultAdapter.notifyDataSetChanged();

            ToastMaster.popCenterTips(AnyScanActivity.this, 0, "连接成功");

            //只保留已连接的设备
            ArrayList<ScanResultEntity> scanResultEntities = new ArrayList<>();
            scanResultEntities.add(mResultAdapter.getItem(position));
             mResultAdapter.clear();
            for (int i = 0; i <scanResultEntities.size() ; i++) {
                mResultAdapter.addResult(scanResultEntities.get(i));
            }
            mResultAdapter.notifyDataSetChanged();
            mTv_any_scan_again_scan.setVisibility(View.GONE);
        }
    };

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void bluetoothConnectTest() {
        BluetoothGatt gatt = mBluetoothService.getGatt();
        for (BluetoothGattService service : gatt.getServices()) {
            if(UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb").equals(service.getUuid()) ) {
                UUID bleCharacterWriteuuid = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(bleCharacterWriteuuid);
                if(characteristic != null) {
                    String bleServicUuid = service.getUuid().toString();
                    String bleCharaucterWriteUuid = bleCharacterWriteuuid.toString();
                    handleBluetoothConnect(bleServicUuid,bleCharaucterWriteUuid);
                }
            }
        }
    }

    /**
     * Test frame: version 0x04, command 0x04 and a seven-byte payload starting with 0x03; its
     * write success is what starts the notify subscription.
     */
    private void handleBluetoothConnect(String bleServicUuid, String bleCharaucterWriteUuid) {

        //测试蓝牙连接
        byte ver = (byte) 0x04;
        byte Cmds = (byte) 0x04;
        byte[] extraData = {(byte)0x03,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00};
        bleWriteThenRead(bleServicUuid,bleCharaucterWriteUuid,ver,Cmds,extraData);
    }

    /**
     * Builds a 20-byte frame [ver, cmd, 17 payload bytes, CRC8 of the first 19 bytes],
     * AES-encrypts bytes 0 to 15 with Contant.skey, and sends the encrypted block followed by the
     * four plain bytes 16 to 19. For the test command the plain frame is 04 04 03 then sixteen
     * zeros, then the CRC.
     */
    private void bleWriteThenRead(String bleServicUuid,String bleCharaucterWriteUuid,byte ver,byte Cmds,byte[] extraData) {
        byte[] data = {(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00};
        // Only the first seven payload bytes come from extraData, so a non-null extraData must
        // hold at least seven elements; null leaves all 17 payload bytes at zero.
        if (extraData != null) {
            for (int i = 0; i < data.length; i++) {
                if(i < 7) {
                    data[i] = extraData[i];
                } else {
                    data[i] = (byte) 0x00;
                }
            }
        }
        //CRC校验
        byte[] crctest = new byte[19];
        crctest[0] = ver;
        crctest[1] = Cmds;
        for (int j = 0; j < 17; j++) {
            crctest[j+2] = data[j];
        }
        // The CRC covers ver, cmd and the payload but not itself, which is why the frame is first
        // assembled into this 19-byte array.
        byte crc = CRC8.calcCrc8(crctest);
        //组合待发送数据
        byte[] checkOpenLock = new byte[20];
        checkOpenLock[0] = ver;
        checkOpenLock[1] = Cmds;
        for (int j = 0; j < 17; j++) {
            checkOpenLock[j+2] = data[j];
        }
        checkOpenLock[19] = crc;

        //加密
        byte[] encrycheckOpenLock = new byte[16];
        byte[] encryedcheckOpenLock= new byte[20];
        for (int j = 0; j < 16; j++) {
            encrycheckOpenLock[j] = checkOpenLock[j];
        }
        // If Encrypt throws, encrypt stays this zero-length array rather than null, so the
        // empty-string check below ends the method without writing.
        byte[] encrypt = new byte[0];
        Log.i("onInitiatedResult", " checkOpenLock "+ Arrays.toString(checkOpenLock)+"*"+HexUtil.encodeHexStr(checkOpenLock));
        try {
            encrypt = AES.Encrypt(encrycheckOpenLock, Contant.skey);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if(encrypt != null) {
            // An empty result makes the method return without writing anything; the copy loop
            // below reads 16 bytes from encrypt, so a shorter non-empty result would not fit.
            boolean notEmpty = !TextUtils.isEmpty(new String(encrypt));
            if(notEmpty) {
                for (int i = 0; i < 20; i++) {
                    if(i<16) {
                        encryedcheckOpenLock[i] = encrypt[i];
                    } else{
                        encryedcheckOpenLock[i] = checkOpenLock[i];
                    }
                }
                Log.i("onInitiatedResult", " 1encrycheckOpenLock "+ Arrays.toString(encryedcheckOpenLock)+"*"+HexUtil.encodeHexStr(encryedcheckOpenLock));
            } else {
                return;
            }
        } else {
            Log.i("onInitiatedResult", "encrypt为空");
            return;
        }

        // On success the handler hops to the UI thread and posts a BleConnectTestEvent carrying
        // the command and the write UUIDs; onBleConnectTestEvent uses these to tag every reply it
        // later forwards.
        mBluetoothService.write(bleServicUuid,bleCharaucterWriteUuid,
                encryedcheckOpenLock, new
                        BleCharacterCallback() {
                            @Override
                            public void onSuccess(final BluetoothGattCharacteristic characteristic) {
                                runOnUiThread(new Runnable() {
                                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                                    @Override
                                    public void run() {

                                        Log.i("onInitiatedResult", " Write*onSuccess "+ HexUtil.encodeHexStr(characteristic.getValue())+" result2 "+ HexUtil.encodeHexStr(encryedcheckOpenLock));

                                        BleConnectTestEvent bleConnectTestEvent = new BleConnectTestEvent();
                                        bleConnectTestEvent.setCmd(Cmds);
                                        bleConnectTestEvent.setWriteServiceUuid(bleServicUuid);
                                        bleConnectTestEvent.setWriteCharacterUuid(bleCharaucterWriteUuid);
                                        EventBus.getDefault().post(bleConnectTestEvent);
                                    }
                                });

                            }

                            @Override
                            public void onFailure(final BleException exception) {
                                Log.i("onInitiatedResult", " Write*onFailure " + exception.toString());

                            }

                            @Override
                            public void onInitiatedResult(final boolean result) {

                                Log.i("onInitiatedResult", " Write*result " + result);

                            }
                        });
    }

    /**
     * Binding is deferred until the permission and GPS checks pass; scanning then starts in
     * onServiceConnected.
     */
    private void startScan() {
        if (mBluetoothService == null)
            bindService();
        else {
            mBluetoothService.scanDevice();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 12:
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            onPermissionGranted(permissions[i]);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查相关权限
     */
    private void checkPermissions() {
        // The flag, not a fresh adapter query, decides whether to show the "turn on Bluetooth"
        // toast; the permission check only runs when it is true.
        if (!bluetoothEnable) {
            ToastUtils.showLongSafe("请打开蓝牙!");
        } else {
            if (mBluetoothService != null) {

            }

            // Fine location is requested because Android ties BLE scan results to location
            // permission.
            String[] permissions = {
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            List<String> permissionDeniedList = new ArrayList<>();
            for (String permission : permissions) {
                int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permission);
                } else {
                    permissionDeniedList.add(permission);
                }
            }
            if (!permissionDeniedList.isEmpty()) {//去申请权限
                String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);
                // Only the denied permissions are requested; the result returns in
                // onRequestPermissionsResult with the same code 12.
                ActivityCompat.requestPermissions(this, deniedPermissions, 12);
            }
        }
    }

    /**
     * 权限申请成功之后的回调
     *
     * @param permission 当前得到权限的标识
     */
    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                // On API 23 and above a scan also needs location services on. The dialog cannot be
                // dismissed: cancel closes the screen, and the settings button opens the location
                // settings with request code 1, which onActivityResult handles.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkGPSIsOpen()) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.notifyTitle)
                            .setMessage(R.string.gpsNotifyMsg)
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                            .setPositiveButton(R.string.setting,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, 1);
                                        }
                                    })
                            .setCancelable(false)
                            .show();

                } else {//GPS已经开启了

                    startScan();
                }
                break;
        }
    }

    /**
     * 检查GPS是否打开
     *
     * @return GPS是否打开
     */
    private boolean checkGPSIsOpen() {
        // A missing location service counts as GPS off.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (checkGPSIsOpen()) {
                    startScan();
                }
                break;
        }
    }



    @Subscribe
    public void onBleConnectTestEvent(BleConnectTestEvent event) {
        if (isFirst) {
            isFirst = false;
            // Replies arrive on a different service and characteristic from the writes. Each
            // notification must be at least 20 bytes; the first 16 are decrypted and bytes 16 to
            // 19 are kept as received, mirroring the write framing.
            mBluetoothService.notify("0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe4-0000-1000-8000-00805f9b34fb",
                    new BleCharacterCallback() {
                        private byte[] mDecrypt;

                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                        @Override
                        public void onSuccess(BluetoothGattCharacteristic characteristic) {
                            final byte[] value = characteristic.getValue();
                            if (value == null || value.length < 20) {
                                Log.i("onInitiatedResult ", " read*value length " + (value == null ? 0 : value.length));
                                return;
                            }

                            Log.i("onInitiatedResult ", " read*hex " + HexUtil.encodeHexStr(value) + " read*byte[] " + Arrays.toString(value));

                            byte[] byte1s = new byte[16];
                            for (int i = 0; i < 16; i++) {
                                byte1s[i] = value[i];
                            }

                            Log.i("onInitiatedResult ", " read*byte1s " + HexUtil.encodeHexStr(byte1s) + " read*byte1sbyte[] " + Arrays.toString(byte1s));
                            //解密
                            try {
                                mDecrypt = AES.Decrypt(byte1s, Contant.skey);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A missing or short decryption result is only logged, and that reply
                            // is dropped.
                            boolean empty = mDecrypt == null || mDecrypt.length < 16;
                            if (empty) {
                                Log.i("onInitiatedResult ", " read*mDecrypt为空 ");
                            } else {

                                Log.i("onInitiatedResult ", " read*mDecrypt " + HexUtil.encodeHexStr(mDecrypt) + " read*mDecryptbyte[] " + Arrays.toString(mDecrypt));

                                // Reassembles the plain frame: decrypted bytes 0 to 15, then the
                                // four unencrypted bytes 16 to 19, so byte 1 is the reply's
                                // command.
                                byte[] disbytes = new byte[20];
                                for (int i = 0; i < 20; i++) {
                                    if (i < 16) {
                                        disbytes[i] = mDecrypt[i];
                                    } else {
                                        disbytes[i] = value[i];
                                    }
                                }
                                Log.i("onInitiatedResult ", " read*disbytes " + HexUtil.encodeHexStr(disbytes) + " read*disbytestbyte[] " + Arrays.toString(disbytes));

                                // Logging only: each byte is printed together with the command
                                // byte.
                                for (int i = 0; i < disbytes.length; i++) {
                                    Log.i("onInitiatedResult", " read*DecimalConversionUtils " + DecimalConversionUtils.toHex(disbytes[i]) + " read*cmd " + DecimalConversionUtils.toHex(disbytes[1]));
                                }
                                HandlerResultEvent handlerResultEvent = new HandlerResultEvent();
                                handlerResultEvent.setDisbytes(disbytes);
                                handlerResultEvent.setCmd(disbytes[1]);
                                handlerResultEvent.setWriteServiceUuid(event.getWriteServiceUuid());
                                handlerResultEvent.setWriteCharacterUuid(event.getWriteCharacterUuid());
                                // Forwarded through EventBus so that onHandlerResultEvent can
                                // handle it on the main thread, where the dialogs and writes that
                                // follow must run.
                                EventBus.getDefault().post(handlerResultEvent);
                            }
                        }

                        @Override
                        public void onFailure(final BleException exception) {
                            Log.i("onInitiatedResult ", "readonFailure");

                        }

                        @Override
                        public void onInitiatedResult(boolean result) {
                            Log.i("onInitiatedResult ", "readonInitiatedResult " + result);
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onHandlerResultEvent(final HandlerResultEvent event) {
        Log.i("onInitiatedResult", "onHandlerResultEvent------");
        handleReadResult(event.getDisbytes(), event.getCmd(), event.getWriteServiceUuid(), event.getWriteCharacterUuid());
    }

    /**
     * Dispatches on the reply command: 0xc1 goes to the unlock-confirmation dialog, 0xc2 and 0xc3
     * to their own handlers, and 0xc4 to the device-number and server step; any other value is
     * ignored. Both sides are compared through the same hex formatting.
     */
    private void handleReadResult(byte[] disbytes, byte cmd, String writeServiceUuid, String writeCharacterUuid) {
        Log.i("onInitiatedResult", "onHandlerResultEvent------** " + DecimalConversionUtils.toHex(cmd));

        String s = DecimalConversionUtils.toHex(cmd);
        String s1 = DecimalConversionUtils.toHex((byte) 0xc1);
        String s2 = DecimalConversionUtils.toHex((byte) 0xc2);
        String s3 = DecimalConversionUtils.toHex((byte) 0xc3);
        String s4 = DecimalConversionUtils.toHex((byte) 0xc4);

        if (s.equals(s1)) {    //响应校验密码onSuccess逻辑
            handBleCheckPasswordResponse(disbytes, writeServiceUuid, writeCharacterUuid);
            Log.i("onInitiatedResult", " responsehandBleCheckPasswordResponse ");

        } else if (s.equals(s2)) { //响应MCU开锁onSuccess逻辑
            Log.i("onInitiatedResult", " responsehandBleUnlockResponse ");
            handBleUnlockResponse(disbytes, writeServiceUuid, writeCharacterUuid);

        } else if (s.equals(s3)) { //响应配置管理器onSuccess逻辑
            Log.i("onInitiatedResult", " responsehandBleSetControllerResponse ");
            handBleSetControllerResponse(disbytes, writeServiceUuid, writeCharacterUuid);

        } else if (s.equals(s4)) {
            Log.i("onInitiatedResult", " responsehandBleTestResponse ");
            handBleTestResponse(disbytes, writeServiceUuid, writeCharacterUuid);
        }
    }

    /**
     * Bytes 3 to 18 of the reply (16 bytes) become the device number, so disbytes[3] goes to
     * IMES[0] and disbytes[18] to IMES[15]. It is decoded with the platform default charset and
     * sent to the server.
     */
    private void handBleTestResponse(byte[] disbytes, String writeServiceUuid, String writeCharacterUuid) {
        byte[] IMES = new byte[16];
        for (int i = 0 ; i < disbytes.length; i++) {
            if(i >2 && i < 19) {
                IMES[i-3] = disbytes[i];

            }
        }
        Log.i("onInitiatedResult", " BleTestResponseIMEI " + HexUtil.encodeHexStr(disbytes)+" BYTE[] "+Arrays.toString(disbytes)+" BleTestResponseIMEIst "+new String(IMES));



        //应该向后台申请IMEI的开锁权限
        requestOpenLock(disbytes, writeServiceUuid, writeCharacterUuid,new String(IMES));
    }

    /**
     * The user counts as logged in when the stored "USERPHONE" value is non-empty. The request
     * sends the device number, that phone value and a fixed client tag; the outcome is handled on
     * the threads set by RxUtils.schedulersTransformer.
     */
    private void requestOpenLock(final byte[] disbytes, final String writeServiceUuid, final String writeCharacterUuid, final String deviceNUM) {
        //请求IMEI号码 先检查有没有登录
        boolean isLogin = !TextUtils.isEmpty(SPCache.getString("USERPHONE", ""));
        if(isLogin) {
            mSubscribe = RetrofitClient.getInstance().create(ApiService.class).OpenLockRequest(deviceNUM, SPCache.getString("USERPHONE",""),"android_client")
                    .compose(RxUtils.schedulersTransformer())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {

                        }
                    })
                    .subscribe(new Action1<BaseResponse<OpenEntity>>() {
                        @Override
                        public void call(BaseResponse<OpenEntity> baseResponse) {
                            // Code 0 grants access and immediately writes frame version 0x01,
                            // command 0x01; with null extraData its payload is all zeros.
                            if(baseResponse.getCode() == 0) {
                                ToastUtils.showLongSafe("您已经向后台申请到了开锁权限!");
                                //申请到了解锁的权限进行解锁操作
                                byte ver = (byte) 0x01;
                                byte cmd = (byte) 0x01;
                                bleWriteThenRead(writeServiceUuid, writeCharacterUuid, ver, cmd,null);
                            } else if (baseResponse.getCode() == 9999 || baseResponse.getCode() == 9998) {
                                // the login is gone: the same logout as elsewhere
                                ToastUtils.showShort(baseResponse.getMsg());
                                // Codes 9999 and 9998 post LoginStateErroEvent for whichever
                                // subscriber handles the logout; any other code shows the "contact
                                // support" dialog.
                                EventBus.getDefault().post(new LoginStateErroEvent());
                            } else {
                                ToastUtils.showLongSafe("您没有打开该锁的权限，请联系客服！");
                                new AlertDialog.Builder(AnyScanActivity.this).setTitle("温馨提示").setMessage("您需要联系客服授权!").setPositiveButton("确定", null).setNegativeButton("取消", null).create().show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A network or parsing error only shows a short toast; no frame is
                            // written.
                            ToastUtils.showShort("请求异常");
                            throwable.printStackTrace();
                        }
                    });
        } else {
            //没有登录
            ToastUtils.showLongSafe("请先登录!");
            // Without a stored phone value, no request is made and the login screen opens.
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void handBleSetControllerResponse(byte[] disbytes, String writeServiceUuid, String writeCharacterUuid) {



    }

    private void handBleUnlockResponse(byte[] disbytes, String writeServiceUuid, String writeCharacterUuid) {



    }

    /**
     * Asks for confirmation before writing frame version 0x02, command 0x02. Its seven payload
     * bytes are 0x00 followed by reply bytes 3 to 8: i=1 takes disbytes[3] and i=6 takes
     * disbytes[8].
     */
    private void handBleCheckPasswordResponse(final byte[] disbytes, final String writeServiceUuid, final String writeCharacterUuid) {

        new AlertDialog.Builder(this).setTitle("蓝牙开锁").setMessage("您确定要使用蓝牙开锁吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                byte ver = (byte) 0x02;
                byte cmd = (byte) 0x02;
                byte[] bytes = {0x00,0x00,0x00,0x00,0x00,0x00,0x00};
                for (int i = 0; i < bytes.length; i++) {
                    if(i == 0) {
                        bytes[i] = (byte) 0x00;
                    } else {
                        bytes[i] = disbytes[i+2];
                    }
                }
                bleWriteThenRead(writeServiceUuid, writeCharacterUuid, ver, cmd, bytes);
            }
        }).setNegativeButton("取消", null).create().show();
    }

    @Subscribe
    public void onDisconnectBlueToothEvent(DisconnectBlueToothEvent event) {
        KLog.i("onDisconnectBlueToothEvent"+Thread.currentThread().toString());
        disconnectBluetooth();
    }

    private void disconnectBluetooth() {
         finish();
    }


    /**
     * Static, so it reaches the activity only through the static bluetoothEnable flag and its
     * OnItemListener. Its list is handed out by getScanResultList, and the scan callbacks change
     * row states on it directly before calling notifyDataSetChanged.
     */
    private static class ResultAdapter extends BaseAdapter {
        private Context context;
        private OnItemListener mOnItemListener;
        private List<ScanResultEntity> scanResultList;


        ResultAdapter(Context context) {
            this.context = context;
            scanResultList = new ArrayList<>();
        }

        void addResult(ScanResultEntity result) {
            scanResultList.add(result);
        }

        void clear() {
            scanResultList.clear();
        }


        @Override
        public int getCount() {
            return scanResultList.size();
        }

        @Override
        public ScanResultEntity getItem(int position) {

            return position > scanResultList.size() ? null : scanResultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_bluetooth_layout, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.tv_list_number = (TextView) convertView.findViewById(R.id.tv_list_number);
                holder.tv_link_state = (TextView) convertView.findViewById(R.id.tv_link_state);
                holder.iv_bluetooth_rssi = (ImageView) convertView.findViewById(R.id.iv_bluetooth_rssi);
                holder.bt_bluetooth_disconect = (Button) convertView.findViewById(R.id.bt_bluetooth_disconect);
                holder.ll_bluetooth_content = (LinearLayout) convertView.findViewById(R.id.ll_bluetooth_content);
                holder.iv_bluetooth_connecting = (ImageView) convertView.findViewById(R.id.iv_bluetooth_connecting);
                holder.tv_bluetooth_connected = (TextView) convertView.findViewById(R.id.tv_bluetooth_connected);
            }
            ScanResultEntity result = scanResultList.get(position);
            BluetoothDevice device = result.getScanResult().getDevice();
            String name = device.getName();

            String mac = device.getAddress();
            int rssi = result.getScanResult().getRssi();
            Log.i("getView", " namame "+ name + " mac " + mac);
            if(TextUtils.isEmpty(name)) {
                holder.tv_list_number.setText(mac);
            } else {
                holder.tv_list_number.setText(name);
            }
            if(rssi <= -80) {
                holder.iv_bluetooth_rssi.setImageResource(R.mipmap.signal_1);
            } else if(rssi <= -60) {
                holder.iv_bluetooth_rssi.setImageResource(R.mipmap.signal_2);
            } else if(rssi <= -40) {
                holder.iv_bluetooth_rssi.setImageResource(R.mipmap.signal_3);
            } else if(rssi <= -30) {
                holder.iv_bluetooth_rssi.setImageResource(R.mipmap.signal_4);
            } else if(rssi <= 0) {
                holder.iv_bluetooth_rssi.setImageResource(R.mipmap.signal_5);
            }
            final View finalConvertView1 = convertView;
            // The cast requires the row layout's root view to be a SwipeMenuLayout; the menu is
            // closed before the disconnect event is posted.
            holder.bt_bluetooth_disconect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!bluetoothEnable) {
                        ToastUtils.showLongSafe("请打开蓝牙!");
                    } else {
                        //断开连接按钮的点击事件
                        ((SwipeMenuLayout) finalConvertView1).quickClose();
                        EventBus.getDefault().post(new DisconnectBlueToothEvent());

                    }
                }
            });

            final View finalConvertView = convertView;
            // Forwards the tap with this row's position to the activity's listener, but only while
            // Bluetooth is marked on.
            holder.ll_bluetooth_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!bluetoothEnable) {
                        ToastUtils.showLongSafe("请打开蓝牙!");
                    } else {
                        if (mOnItemListener != null) {
                            mOnItemListener.OnItemClick(finalConvertView, position);
                        }
                    }
                }
            });

            // 0 shows the signal icon and allows taps, 1 shows the connecting icon and 2 the
            // connected label, both blocking taps; any other value leaves the views as the
            // recycled row had them.
            switch (result.getBluetoothState()) {
                case 0:
                    holder.iv_bluetooth_rssi.setVisibility(View.VISIBLE);
                    holder.iv_bluetooth_connecting.setVisibility(View.GONE);
                    holder.tv_bluetooth_connected.setVisibility(View.GONE);
                    holder.ll_bluetooth_content.setEnabled(true);
                    break;
                case 1:
                    holder.iv_bluetooth_rssi.setVisibility(View.GONE);
                    holder.iv_bluetooth_connecting.setVisibility(View.VISIBLE);
                    holder.tv_bluetooth_connected.setVisibility(View.GONE);
                    holder.ll_bluetooth_content.setEnabled(false);
                    break;
                case 2:
                    holder.iv_bluetooth_rssi.setVisibility(View.GONE);
                    holder.iv_bluetooth_connecting.setVisibility(View.GONE);
                    holder.tv_bluetooth_connected.setVisibility(View.VISIBLE);
                    holder.ll_bluetooth_content.setEnabled(false);
                    break;
            }
           return convertView;
        }

        public OnItemListener getOnItemListener() {
            return mOnItemListener;
        }

        public void setOnItemListener(OnItemListener OnItemListener) {
            mOnItemListener = OnItemListener;
        }

        public interface OnItemListener {
            public void OnItemClick(View view, int position);
        }

        class ViewHolder {
            public TextView tv_list_number;
            public TextView tv_link_state;
            public ImageView iv_bluetooth_rssi;
            public Button bt_bluetooth_disconect;
            public LinearLayout ll_bluetooth_content;
            public ImageView iv_bluetooth_connecting;
            public TextView tv_bluetooth_connected;
        }

        public List<ScanResultEntity> getScanResultList() {
            return scanResultList;
        }

        /**
         * Replaces the list reference itself, so later getScanResultList calls return this new
         * list.
         */
        public void setScanResultList(List<ScanResultEntity> scanResultList) {
            this.scanResultList = scanResultList;
        }

    }
}
