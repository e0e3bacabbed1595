/*
 * Bottom-anchored dialog fragment in which the user picks a house name and, optionally, a room
 * number from two PickerViews, then reports the choice to an OnPickerViewClickListener. Callers
 * supply names in one of two ways before the fragment starts: as entities through setHouseList,
 * which also derives the room lists, or as plain strings through setHousesListData. onStart loads
 * the pickers and defaults both selections to the first entries. Picking a house reloads its rooms
 * through setHouseNumberData and setHouseNumberList, and onClick joins the selections into the
 * result.
 */
package com.obnetor.lcok.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnetor.lcok.R;
import com.obnetor.lcok.entity.QueryHousesEntity;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class ChooseHouseDialog extends DialogFragment implements View.OnClickListener{

    private PickerView mPv_house_name;
    private PickerView mPv_house_num;

    public TextView mCancelBtn;
    public TextView mAcceptBtn;

    /**
     * Current selections, kept in step by the picker listeners; an empty room number means no room
     * is available, and accept refuses it while rooms are shown.
     */
    private String mHouse_name = "";
    private String mHouse_num = "";
    public String mHouseDetail;

    private List<String> mDataHouse;
    private List<String> mDataNumber;
    private List<QueryHousesEntity> mHousesEntities;

    private OnPickerViewClickListener mOnPickerViewClickListener;

    /**
     * Unboxed in onStart, in the house listener and in onClick, so setHouseList or
     * setHousesListData must set it first; a null value throws NullPointerException.
     */
    private Boolean mShowNumber;
    /**
     * Position in mHousesEntities of the last house matched by name; it starts at 0, the house
     * whose rooms setHouseList preloads.
     */
    private int houseIndex = 0;

    public interface OnPickerViewClickListener {
        void onAcceptClick(String detail);

        void onCancelClick();
    }

    public void setPickerViewClickListener(OnPickerViewClickListener pickerViewListener) {
        this.mOnPickerViewClickListener = pickerViewListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDatePickerDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_house);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchors the window to the bottom of the screen at full width.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        //初始化控件
        mCancelBtn = (TextView) dialog.findViewById(R.id.dialog_cancel);
        mAcceptBtn = (TextView) dialog.findViewById(R.id.dialog_accept);
        mPv_house_name = (PickerView) dialog.findViewById(R.id.pv_house_name);
        mPv_house_num = (PickerView) dialog.findViewById(R.id.pv_house_num);

        //处理点击事件
        mCancelBtn.setOnClickListener(this);
        mAcceptBtn.setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // setHouseList or setHousesListData must run before the dialog starts, because both
        // branches read the first house name; an empty list leaves it empty.
        if (mShowNumber){
            mPv_house_num.setVisibility(View.VISIBLE);
            mHouse_name = mDataHouse.isEmpty() ? "" : mDataHouse.get(0);
            mHouse_num = (mDataNumber != null && !mDataNumber.isEmpty()) ? mDataNumber.get(0) : "";
        }else{
            mHouse_name = mDataHouse.isEmpty() ? "" : mDataHouse.get(0);
            mPv_house_num.setVisibility(View.GONE);
        }

        if (mDataHouse != null){
            // Selecting index 0 keeps the shown item in line with the defaults chosen above.
            mPv_house_name.setData(mDataHouse);
            mPv_house_name.setSelected(0);
        }

        if (mDataNumber != null){
            mPv_house_num.setData(mDataNumber);
            mPv_house_num.setSelected(0);
        }

        initEvent();
    }


    private void initEvent() {

        mPv_house_name.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {

                mHouse_name = text;

                // If no entity name matches, houseIndex keeps its previous value and that house's
                // rooms are loaded. Without room numbers no rooms are loaded.
                if (mHousesEntities != null && mShowNumber){
                    for(int i=0; i < mHousesEntities.size(); i++){
                        // Example: with entities named A and B, choosing B sets houseIndex to 1
                        // and loads B's rooms.
                        if(text.equals(mHousesEntities.get(i).getName())){
                            houseIndex = i;
                            break;
                        }
                    }
                    setHouseNumberData(houseIndex);
                }

            }
        });

        mPv_house_num.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mHouse_num = text;
            }
        });
    }


    /**
     * Builds the house-name list from the entities and preloads the rooms of the first house.
     * The names replace any list already held.
     */
    public void setHouseList(List<QueryHousesEntity> list, Boolean show){

        mShowNumber = show;
        mHousesEntities = list;

        mDataHouse = new ArrayList<>();

        // Example: entities named A and B give the names [A, B], and A's rooms are loaded below.
        for(int i=0; i < list.size(); i++){
            mDataHouse.add(list.get(i).getName());
        }

        if (mHousesEntities != null && !mHousesEntities.isEmpty()){
            // If the dialog has not been created yet, setHouseNumberList returns early, and the
            // filled mDataNumber waits for onStart to load it.
            setHouseNumberData(0);
        }
    }



    /**
     * Refills mDataNumber in place, so earlier rooms are dropped; index must be a valid position
     * in mHousesEntities.
     */
    private void setHouseNumberData(int index){
        List<QueryHousesEntity.HouseRoomsBean> houseRooms = mHousesEntities.get(index).getHouseRooms();

        if (mDataNumber != null){
            mDataNumber.clear();
        }else{
            mDataNumber = new ArrayList<>();
        }

        for(int i=0; i < houseRooms.size(); i++){
            mDataNumber.add(houseRooms.get(i).getRoomNum());
        }
        setHouseNumberList(mDataNumber);
    }


    /**
     * Plain-name path with no entities: unless setHouseList ran before, choosing a house loads no
     * rooms, and mDataNumber stays as it was.
     */
    public void setHousesListData(List<String> list, Boolean show) {
        mDataHouse = list;
        mShowNumber = show;
    }

    public void setHouseNumberList(List<String> list){

        // Before onCreateDialog the room picker is null, so nothing is shown or changed here.
        if (list == null || mPv_house_num == null){
            return;
        }

        if (list != null && list.size() > 0){

            // Reads the first room from mDataNumber rather than from list; the only caller in this
            // class passes mDataNumber itself.
            mHouse_num = mDataNumber.get(0);
            KLog.d("==00==mHouse_num====", mHouse_num);

            mPv_house_num.setData(list);
            mPv_house_num.setSelected(0);

            KLog.d("==11==mHouse_num====", mHouse_num);

            mPv_house_num.setVisibility(View.VISIBLE);
        }else{
            // No rooms: warn the user, hide the picker while keeping its space, and clear the room
            // so that accept refuses.
            ToastUtils.showLong("对不起您选择的房源，目前没有可选择的房间！");
            mPv_house_num.setVisibility(View.INVISIBLE);
            mHouse_num = "";
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no listener set, neither button reacts, not even by dismissing.
        if (null != mOnPickerViewClickListener) {
            if (id == R.id.dialog_cancel) {
                mOnPickerViewClickListener.onCancelClick();
                dismiss();
            }
            else if (id == R.id.dialog_accept) {
                // Dismisses before checking the room, so an empty room closes the dialog with only
                // a toast and no callback.
                dismiss();
                int id1 = mPv_house_name.getId();

                // Example: house A with room 101 gives "A 101"; without a room the result ends in
                // a space.
                mHouseDetail = mHouse_name + " " + mHouse_num;

                if (mShowNumber){
                    if (mHouse_num.equals("")){
                        ToastUtils.showLong("对不起您选择的房源，目前没有可选择的房间！");
                         return;
                    }
                    mOnPickerViewClickListener.onAcceptClick(mHouseDetail);
                }else{
                    mOnPickerViewClickListener.onAcceptClick(mHouse_name);
                }
            }
        }
    }


}
