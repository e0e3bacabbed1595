/*
 * Binds activity_personal_center to a new PersonalCenterViewModel through the generic
 * BaseActivity, which takes the layout id, the BR.viewModel variable and the view model from these
 * three overrides.
 */
package com.obnetor.lcok.ui.activity;

import com.obnetor.lcok.BR;
import com.obnetor.lcok.R;
import com.obnetor.lcok.databinding.ActivityPersonalCenterBinding;
import com.obnetor.lcok.ui.vm.PersonalCenterViewModel;
import com.obnetor.lcok.utils.BaseActivity;

/**
 * MVVM的框架Activity
 */

public class PersonalCenterActivity extends BaseActivity<ActivityPersonalCenterBinding, PersonalCenterViewModel> {

    @Override
    public int initContentView() {
        return R.layout.activity_personal_center;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public PersonalCenterViewModel initViewModel() {
        return new PersonalCenterViewModel(this);
    }




}
