/*
 * Data-binding adapter that wires a TwinklingRefreshLayout's pull-to-refresh and load-more
 * gestures to optional BindingCommands. Either attribute may be left out, because requireAll is
 * false.
 */
package com.obnetor.lcok.twinklingrefreshlayout;

import android.databinding.BindingAdapter;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

/**
 * TwinklingRefreshLayout 的绑定：下拉刷新、上拉加载时执行对应命令。
 * The commands run at once, so the layout is finished right after each one.
 */
public class ViewAdapter {

    @BindingAdapter(value = {"onRefreshCommand", "onLoadMoreCommand"}, requireAll = false)
    public static void onRefreshAndLoadMoreCommand(TwinklingRefreshLayout layout, final BindingCommand onRefreshCommand, final BindingCommand onLoadMoreCommand) {
        layout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // An omitted attribute arrives as null; the gesture then just ends.
                if (onRefreshCommand != null) {
                    onRefreshCommand.execute();
                }
                // Called as soon as execute returns, so the indicator stops even when the command
                // has started asynchronous work that is not yet done. Without this call the layout
                // would stay in the refreshing state.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                if (onLoadMoreCommand != null) {
                    onLoadMoreCommand.execute();
                }
                refreshLayout.finishLoadmore();
            }
        });
    }
}
