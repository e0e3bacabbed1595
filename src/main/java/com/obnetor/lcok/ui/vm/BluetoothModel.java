/*
 * Drives the device-scan screen. The constructor asks the default adapter to switch on, registers
 * BTReceiver on the owning BlueToothActivity and starts discovery. Each ACTION_FOUND broadcast
 * appends a BlueToothItemModel to observableList, which itemView binds to item_bluetooth rows. The
 * receiver and the commands share bluetoothAdapter, observableList and uc. The receiver stays
 * registered until onDestroyView unregisters it.
 */
package com.obnetor.lcok.ui.vm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.widget.Toast;

import com.obnetor.lcok.R;
import com.obnetor.lcok.entity.BlueToothEntity;
import com.obnetor.lcok.ui.activity.BlueToothActivity;

import java.io.OutputStream;
import java.util.ArrayList;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.tatarka.bindingcollectionadapter.ItemView;
import me.tatarka.bindingcollectionadapter.ItemViewSelector;

import rx.functions.Action0;

public class BluetoothModel extends BaseViewModel {

    //蓝牙适配器
    private BluetoothAdapter bluetoothAdapter;

    private OutputStream outputStream;

    //广播接收者
    private BTReceiver receiver;

    //item List
    public final ObservableList<BlueToothItemModel> observableList = new ObservableArrayList<>();
    private ArrayList<BlueToothEntity> entity = new ArrayList<>();

    /**
     * Flags the view observes: addTv turns true on the first found device and is never reset here,
     * and device holds the most recently found one.
     */
    public UIChangeObservable uc = new UIChangeObservable();
    private final BlueToothActivity mToothActivity;

    public class UIChangeObservable {
        public ObservableBoolean addTv = new ObservableBoolean(false);
        public ObservableField<BluetoothDevice> device = new ObservableField<>();
    }

    public BluetoothModel(Context context) {
        super(context);

        // The context must be a BlueToothActivity, because it registers and unregisters the
        // receiver and is finished by the back and stop commands.
        mToothActivity = (BlueToothActivity) context;
        // initBluetooth must run first because it sets bluetoothAdapter, which startDiscovery
        // uses.
        initBluetooth();
        startDiscovery();
    }

    /**
     * Asks the adapter to switch on and registers BTReceiver for discovery and adapter-state
     * broadcasts; that registration is undone only in onDestroyView.
     */
    private void initBluetooth() {
        //获取蓝牙设配器
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //打开蓝牙
        bluetoothAdapter.enable();

        //实例化广播
        receiver = new BTReceiver();
        IntentFilter intentFilter = new IntentFilter();
        //添加接收广播类型：开始扫描、结束扫描、找到设备
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        // The switch in onReceive handles exactly these four actions.
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        // enable() above is asynchronous: a discovery asked for before Bluetooth is on fails, so
        // it is asked for again once Bluetooth is on.
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        //注册广播接收者
        mToothActivity.registerReceiver(receiver,intentFilter);
    }

    private void startDiscovery(){
        //开始搜索蓝牙
        bluetoothAdapter.startDiscovery();
    }

    /**
     * 返回键关闭页面
     */
    public BindingCommand backFinish = new BindingCommand(new Action0() {
        @Override
        public void call() {
            mToothActivity.finish();
        }
    });

    /**
     * 重新搜索
     */
    public BindingCommand reSearch = new BindingCommand(new Action0() {
        @Override
        public void call() {
            //重新搜索蓝牙设备
            bluetoothAdapter.startDiscovery();
        }
    });

    /**
     * 开始扫描
     */
    public BindingCommand startScan = new BindingCommand(new Action0() {
        @Override
        public void call() {
        }
    });

    /**
     * 结束扫描
     */
    public BindingCommand stopScan = new BindingCommand(new Action0() {
        // Has the same effect as backFinish: it only finishes the activity.
        @Override
        public void call() {
            mToothActivity.finish();
        }
    });

    /**
     * 刷新命令
     */
    public BindingCommand onRefreshCommand = new BindingCommand(new Action0() {
        @Override
        public void call() {
            ToastUtils.showShort("下拉刷新");
        }
    });

    /**
     * 加载命令
     */
    public BindingCommand onLoadMoreCommand = new BindingCommand(new Action0() {
        @Override
        public void call() {
            ToastUtils.showShort("上拉加载");
        }
    });

    /**
     * 给列表绑定数据
     * view or layout
     */
    public final ItemViewSelector<BlueToothItemModel> itemView = new ItemViewSelector<BlueToothItemModel>() {

        @Override
        public void select(ItemView itemView, int position, BlueToothItemModel item) {
            // Every position maps to item_bluetooth with binding variable id 1; neither position
            // nor item is consulted.
            itemView.set(1,R.layout.item_bluetooth); //条目图布局（数据，条目布局）
        }

        @Override
        public int viewTypeCount() {
            // Must match the single layout chosen in select.
            return 1;
        }
    };

    /**
     * 蓝牙广播接收者
     */

    private class BTReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            switch (action){
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    Toast.makeText(mToothActivity,"开始扫描",Toast.LENGTH_SHORT).show();
                    break;
                // Each ACTION_FOUND broadcast appends one row, with no check against earlier rows,
                // so repeated broadcasts for one device give repeated rows.
                case BluetoothDevice.ACTION_FOUND:
                    Toast.makeText(mToothActivity,"找到设备",Toast.LENGTH_SHORT).show();
                    //获取搜索到的设备
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    BlueToothEntity entity = new BlueToothEntity();
                    entity.setDeviceName(device.getName());
                    entity.setDeviceNum(device.getAddress());
                    //加入集合
                    observableList.add(new BlueToothItemModel(mToothActivity,device));
                    uc.addTv.set(true);
                    uc.device.set(device);
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    Toast.makeText(mToothActivity,"结束扫描",Toast.LENGTH_SHORT).show();
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // EXTRA_STATE defaults to 0 when absent, which is not STATE_ON, so only a real
                    // switch-on starts discovery. For example, enable() in initBluetooth leads to
                    // a STATE_ON broadcast and then to this call.
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_ON) {
                        bluetoothAdapter.startDiscovery();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver registered in initBluetooth; a second call would make
        // unregisterReceiver throw IllegalArgumentException.
        super.onDestroyView();
        //销毁广播接受者
        mToothActivity.unregisterReceiver(receiver);
    }


}
