/*
 * Builds the display fields for one apply-list row, the same house, unlock method and status
 * values as the applying variant, and adds a click command that opens the detail screen for that
 * application. All fields are set once in the constructor from the given entity.
 */
package com.obnetor.lcok.ui.vm;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.obnetor.lcok.R;
import com.obnetor.lcok.entity.ApplyListEntity;
import com.obnetor.lcok.ui.activity.ApplyItemDetailActivity;
import com.obnetor.lcok.utils.ApplyStateInfo;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

import rx.functions.Action0;

public class NetWorkItemViewModel extends BaseViewModel {
    private final Context mContext;

    public ObservableField<String> tv_ApplyState = new ObservableField<>("审批中");//申请状态
    public ObservableField<String> houseName = new ObservableField<>(""); //房间名称
    public ObservableField<String> openLockStyle = new ObservableField<>("");//开锁方式
    public ObservableInt tv_ApplyStateColor = new ObservableInt(R.color.color_apply_state_using); //申请状态颜色

    /**
     * Passes the entity id as apply_permission_id; entity is assigned in the constructor, which
     * runs before any click can reach this command.
     */
    public BindingCommand itemClick = new BindingCommand(new Action0() { //跳转到申请详情界面
        @Override
        public void call() {
            Intent intent = new Intent(mContext, ApplyItemDetailActivity.class);
            intent.putExtra("apply_permission_id", entity.getId());

            mContext.startActivity(intent);
        }
    });

    public ApplyListEntity.ListBean entity;

    /**
     * The house text joins name and room with a space, so "Block A" and "301" read "Block A 301".
     */
    public NetWorkItemViewModel(Context context, ApplyListEntity.ListBean entity) {
        super(context);
        this.entity = entity;
        mContext = context;

        //门牌号
        houseName.set(entity.getHouseName() + " " + entity.getRoomNum());
        //设置开锁方式的显示
        openLockStyle.set(ApplyStateInfo.OpenLockType(entity.getPwdType()));
        //设置申请的状态显示以及颜色
        switch (entity.getApplyStatus()) {
            // Statuses 1 to 3 map to the applying, in-use and expired labels with matching colors;
            // other values leave the initial label and color.
            case 1:
                //申请中
                tv_ApplyStateColor.set(context.getResources().getColor(R.color.color_apply_state_applying));
                tv_ApplyState.set("审批中");
                break;
            case 2:
                //使用中
                tv_ApplyStateColor.set(context.getResources().getColor(R.color.color_apply_state_using));
                tv_ApplyState.set("使用中");
                break;
            case 3:
                //已失效
                tv_ApplyStateColor.set(context.getResources().getColor(R.color.color_apply_state_end));
                tv_ApplyState.set("已失效");
                break;
        }
    }
}
