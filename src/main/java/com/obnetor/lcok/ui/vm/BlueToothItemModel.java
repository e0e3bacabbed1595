/*
 * Represents one discovered Bluetooth device as a list row: the constructor copies the device
 * address and name into bound fields, and an item click advances a status label and then connects
 * on a worker thread. That worker opens an RFCOMM socket from a fixed service UUID and stores its
 * output stream in outputStream. Only after that does it call startInstruction, which writes a
 * fixed five-byte command. The click handler, the worker thread and startInstruction share
 * mDevice, outputStream and tvLinkState, and a failed connect resets tvLinkState to its empty
 * starting value.
 */
package com.obnetor.lcok.ui.vm;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.ParcelUuid;

import com.obnetor.lcok.R;
import com.obnetor.lcok.widget.CustomDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import rx.functions.Action0;

public class BlueToothItemModel extends BaseViewModel {

    /**
     * The click handler cycles tvLinkState from empty to link_State to link_State_stop. A click
     * while it reads link_State_stop matches neither branch, so the labels stay as they are, but a
     * new connection is still attempted.
     */
    private String link_State = "已连接";
    private String link_State_stop = "断开连接";

    public ObservableField<String> deviceName = new ObservableField<>("设备名称：");
    public ObservableField<String> deviceNum = new ObservableField<>("设备编号：");

    public ObservableField<String> tvLinkState = new ObservableField<>("");
    public ObservableInt tvLinkStateColor = new ObservableInt();
    public ObservableInt tvLinkColor = new ObservableInt();


    public ObservableField<Drawable> ivSingleState = new ObservableField<>();
    private final BluetoothDevice mDevice;

    private final Context mContext;


    /**
     * deviceNum takes the address, while deviceName keeps its placeholder text when getName
     * returns null.
     */
    public BlueToothItemModel(Context context, BluetoothDevice device) {
        super(context);
        mContext = context;
        mDevice = device;

        if (mDevice != null) {
            deviceNum.set(mDevice.getAddress());
        }

        if (mDevice.getName() != null) {
            deviceName.set(mDevice.getName());
        }

        // The service UUIDs are only logged; nothing else in this class reads them.
        ParcelUuid[] uuids = mDevice.getUuids();

        if (mDevice.getUuids() != null) {
            KLog.d("===uuids=====",uuids.toString());
        }else {
            KLog.d("===uuids==null===");
        }



        ivSingleState.set(context.getResources().getDrawable(R.mipmap.signal_3));
    }

    /**
     * 连接设备
     */
    public BindingCommand itemClick = new BindingCommand(new Action0() {
        @Override
        public void call() {
            ToastUtils.showShort("开始写指令");
            Bundle bundle = new Bundle();

            // Only this empty-label branch opens the CustomDialog, so it opens on the first click
            // and again after a failed connect has cleared the label.
            if (tvLinkState.get().toString().equals("")) {
                tvLinkState.set(link_State);
                ivSingleState.set(null);
                tvLinkColor.set(mContext.getResources().getColor(R.color.color_apply_state_end));
                CustomDialog dialog = new CustomDialog(mContext, R.style.dialog);
                dialog.show();
            } else if (tvLinkState.get().toString().equals(link_State)) {
                tvLinkState.set(link_State_stop);
                ivSingleState.set(null);
                tvLinkStateColor.set(mContext.getResources().getColor(R.color.red));
                tvLinkColor.set(mContext.getResources().getColor(R.color.white));
            }

            // connect() blocks until the link is up or it throws, so it runs off the main thread.
            new Thread() {
                @Override
                public void run() {
                // Declared before the try so the catch block can close a socket that was created
                // but failed to connect.
                BluetoothSocket tempSocket = null;
                try {
                    tempSocket = mDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
                    // On IOException the trace is printed, the socket closed, the label cleared
                    // and the user told that no command was sent.
                    tempSocket.connect();
                    System.out.println("连接完成");

                    // Each click replaces outputStream with the stream of its own new socket;
                    // startInstruction reads whatever this field holds when it runs.
                    outputStream = tempSocket.getOutputStream();

                    startInstruction();

                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        if (tempSocket != null) {
                            tempSocket.close();
                        }
                    } catch (IOException ignored) {
                    }
                    // Clearing the label sends the next click back through the first branch.
                    tvLinkState.set("");
                    ToastUtils.showLongSafe("连接失败，指令未发送");
                }
                }
            }.start();
        }
    });

    private OutputStream outputStream;

    /**
     * Writes five bytes one at a time, since write(int) sends the low eight bits of each value,
     * then flushes and closes the stream. An IOException here is only printed, so tvLinkState
     * keeps whatever the click set.
     */
    private void startInstruction() {
        System.out.println("开始写出命令");
        try {

            outputStream.write(0xA1);
            outputStream.write(0xFD);
            outputStream.write(0x05);
            outputStream.write(0x00);
            outputStream.write(0xDF);

            outputStream.flush();
            outputStream.close();

            System.out.println("结束写出命令");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
