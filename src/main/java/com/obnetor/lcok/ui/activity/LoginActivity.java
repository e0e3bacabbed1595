/*
 * Binds the login layout to a LoginViewModel built with this activity, and keeps two views' look
 * in step with two boolean flags in the view model's uc holder. Each flag gets its own
 * property-change callback that restyles one view: true gives white text and one background, false
 * gives gray text and the other.
 */
package com.obnetor.lcok.ui.activity;

import android.databinding.Observable;

import com.obnetor.lcok.BR;
import com.obnetor.lcok.R;
import com.obnetor.lcok.databinding.ActivityLoginBinding;
import com.obnetor.lcok.ui.vm.LoginViewModel;
import com.obnetor.lcok.utils.BaseActivity;

public class LoginActivity extends BaseActivity<ActivityLoginBinding, LoginViewModel> {


    @Override
    public int initContentView() {
        return R.layout.activity_login;
    }

    @Override
    public int initVariableId() {
        // Data-binding id of the layout variable named viewModel; the layout must declare a
        // variable of that name for its expressions to reach this view model.
        return BR.viewModel;
    }

    @Override
    public LoginViewModel initViewModel() {
        return new LoginViewModel(this);
    }

    @Override
    protected boolean isNeedAlert() {
        return false;
    }

    @Override
    public void initViewObservable() {
        viewModel.uc.btnSendCodeObservable.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Reads the flag again instead of using sender, so the style always follows the
                // flag's current value; each callback touches only its own view, so the send-code
                // view and the login button change independently.
                if (viewModel.uc.btnSendCodeObservable.get()){
                    binding.tvGetmsgcode.setTextColor(getResources().getColor(R.color.white));
                    binding.tvGetmsgcode.setBackgroundResource(R.drawable.bg_login_code_s);
                }else {
                    binding.tvGetmsgcode.setTextColor(getResources().getColor(R.color.get_code_gray));
                    binding.tvGetmsgcode.setBackgroundResource(R.drawable.bg_login_code_n);
                }
            }
        });
        viewModel.uc.btnLoginObservable.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.uc.btnLoginObservable.get()){
                    binding.btnLogin.setTextColor(getResources().getColor(R.color.white));
                    binding.btnLogin.setBackgroundResource(R.drawable.bg_login_code_s);
                }else {
                    binding.btnLogin.setTextColor(getResources().getColor(R.color.get_code_gray));
                    binding.btnLogin.setBackgroundResource(R.drawable.bg_login_code_n);
                }
            }
        });
    }
}
