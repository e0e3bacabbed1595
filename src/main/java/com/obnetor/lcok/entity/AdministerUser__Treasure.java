/*
 * Implements AdministerUser on Android SharedPreferences. Each getter reads one string key and
 * returns null when the key was never written. Each setter writes through an editor with apply(),
 * and each remover deletes its key. The constructor chooses the preferences file: either the fixed
 * name, or that name joined to a suffix with an underscore, so instances with different suffixes
 * keep separate values.
 */
package com.obnetor.lcok.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.baoyz.treasure.Converter;

public class AdministerUser__Treasure implements AdministerUser {

	public AdministerUser__Treasure(Context context, Converter.Factory converterFactory) {
		mPreferences = context.getSharedPreferences("administeruser", Context.MODE_PRIVATE);
		mConverterFactory = converterFactory;
	}

	public AdministerUser__Treasure(Context context, Converter.Factory converterFactory, String name) {
		mConverterFactory = converterFactory;
		// Example: name "a" opens the file administeruser_a, whose keys are independent of the
		// default administeruser file.
		mPreferences = context.getSharedPreferences("administeruser" + "_" + name, Context.MODE_PRIVATE);
	}

	private SharedPreferences mPreferences;
	private SharedPreferences mConfigPreferences;
	private Converter.Factory mConverterFactory;

	@Override
	public String getJwt () {
		return mPreferences.getString("jwt", null);
	}

	@Override
	public void setJwt(String jwt) {
		// apply() updates the in-memory map at once and writes to disk in the background, so a
		// getJwt right after this already sees the new value.
		mPreferences.edit().putString("jwt", jwt).apply();
	}

	@Override
	public void removeJwt() {
		mPreferences.edit().remove("jwt").apply();
	}

	@Override
	public String getMobile () {
		return mPreferences.getString("mobile", null);
	}

	@Override
	public void setMobile(String mobile) {
		mPreferences.edit().putString("mobile", mobile).apply();
	}

	@Override
	public void removeMobile() {
		mPreferences.edit().remove("mobile").apply();
	}

	@Override
	public String getLoginState() {
		// The stored key is all lowercase "loginstate"; changing the string would stop existing
		// saved values from being read.
		return mPreferences.getString("loginstate", null);
	}

	@Override
	public void setLoginState(String loginstate) {
		mPreferences.edit().putString("loginstate", loginstate).apply();
	}

	@Override
	public void removeLoginState() {
		mPreferences.edit().remove("loginstate").apply();
	}

	@Override
	public String getJson() {
		return mPreferences.getString("json", null);
	}

	@Override
	public void setJson(String json) {
		mPreferences.edit().putString("json", json).apply();
	}

	@Override
	public void removeJson() {
		mPreferences.edit().remove("json").apply();
	}


}
