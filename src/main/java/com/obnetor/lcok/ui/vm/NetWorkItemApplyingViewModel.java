/*
 * Turns one apply-list entry into display fields for a row: the house and room, the unlock method
 * from ApplyStateInfo.OpenLockType, and a status label with its color. Everything is computed once
 * in the constructor, so later changes to the entity are not reflected.
 */
package com.obnetor.lcok.ui.vm;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.obnetor.lcok.R;
import com.obnetor.lcok.entity.ApplyListEntity;
import com.obnetor.lcok.utils.ApplyStateInfo;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class NetWorkItemApplyingViewModel extends BaseViewModel {
    private final Context mContext;

    public ObservableField<String> tv_ApplyStateApplying = new ObservableField<>("审批中");//申请状态
    public ObservableField<String> houseNameApplying = new ObservableField<>(""); //房间名称
    public ObservableField<String> openLockStyleApplying = new ObservableField<>("");//开锁方式
    public ObservableInt tv_ApplyStateColorApplying = new ObservableInt(R.color.color_apply_state_using); //申请状态颜色

    public ApplyListEntity.ListBean entity;

    /**
     * House and room are joined with a space, so "Block A" and "301" give "Block A 301".
     */
    public NetWorkItemApplyingViewModel(Context context, ApplyListEntity.ListBean entity) {
        super(context);
        this.entity = entity;
        mContext = context;

        //设置开锁方式的显示
        openLockStyleApplying.set(ApplyStateInfo.OpenLockType(entity.getPwdType()));
        //设置门牌号的显示
        houseNameApplying.set(entity.getHouseName() + " " + entity.getRoomNum());
        //设置申请的状态显示以及颜色
        switch (entity.getApplyStatus()) {
            // Statuses 1, 2 and 3 each set a label and a color resolved through getColor; any
            // other status keeps the fields' initial values.
            case 1:
                //申请中
                tv_ApplyStateColorApplying.set(context.getResources().getColor(R.color.color_apply_state_applying));
                tv_ApplyStateApplying.set("审批中");
                break;
            case 2:
                //使用中
                tv_ApplyStateColorApplying.set(context.getResources().getColor(R.color.color_apply_state_using));
                tv_ApplyStateApplying.set("使用中");
                break;
            case 3:
                //已失效
                tv_ApplyStateColorApplying.set(context.getResources().getColor(R.color.color_apply_state_end));
                tv_ApplyStateApplying.set("已失效");
                break;
        }
    }
}
