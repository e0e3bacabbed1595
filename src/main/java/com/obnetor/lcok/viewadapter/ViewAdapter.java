/*
 * Binds the onCheckedChangeCommand layout attribute of a SwitchButton to a command that receives
 * the new checked state.
 */
package com.obnetor.lcok.viewadapter;

import android.databinding.BindingAdapter;

import com.suke.widget.SwitchButton;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

/**
 * 本项目的 binding adapter
 */
public class ViewAdapter {

    /** SwitchButton 开关变化时执行命令, 参数为是否打开 **/
    @BindingAdapter(value = {"onCheckedChangeCommand"}, requireAll = false)
    public static void onCheckedChangeCommand(SwitchButton switchButton, final BindingCommand<Boolean> bindingCommand) {
        // Setting the listener replaces any earlier one; with no command bound the listener is
        // still set, but toggles are ignored.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (bindingCommand != null) {
                    bindingCommand.execute(isChecked);
                }
            }
        });
    }
}
