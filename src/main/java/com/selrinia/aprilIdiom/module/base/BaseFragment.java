/*
 * Base fragment that builds its content view once, keeps it across view recreations, and runs
 * subclass data loading lazily. onCreateView takes the layout from getContentLayout, or uses
 * getContentView when that id is 0. It then calls findViews and setListeners and marks the view as
 * created. onLazyLoad is reached from both onCreateView and setUserVisibleHint: it calls process
 * only the first time the fragment is both visible and created, and later only dispatches
 * visibility to onVisible or onHidden. onHiddenChanged routes show and hide transactions to the
 * same hooks.
 */
package com.selrinia.aprilIdiom.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.selrinia.aprilIdiom.util.LogUtils;

import java.util.UUID;

public abstract class BaseFragment extends Fragment {
	public String name = getClass().getSimpleName();
	private View mContentView;
	protected String mUuid;
	public Boolean isVisibleToUser = false;// fragment是否可见（在viewpager中使用）
	private Boolean isViewCreated = false;// view是否已经创建好

	private Boolean isFirstLoad = true;// 是否是第一次重载此fragment

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is built only while the cache is empty, so findViews, setListeners and the
		// first lazy-load attempt run once per fragment instance.
		if (mContentView == null) {
			int layoutId = getContentLayout();
			// Id 0 means a subclass supplies its view by overriding getContentView; the default
			// returns the still-null cache, which then hits the exception below.
			if (layoutId == 0) {
				mContentView = getContentView();
			} else {
				mContentView = inflater.inflate(layoutId, container, false);
			}

			if (mContentView == null) {
				throw new RuntimeException("content view is null.");
			}
			findViews(mContentView);
			setListeners();
			isViewCreated = true;
			onLazyLoad();
		}

		// The cached view may still be attached to the container of an earlier view lifecycle, so
		// it is detached before being returned again.
		if (mContentView.getParent() != null) {
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			parent.removeView(mContentView);
		}

		return mContentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new random id is made per instance on each onCreate.
		mUuid = UUID.randomUUID().toString();
	}

	protected String getStringArgument(String key) {
		Bundle bundle = getArguments();
		String value = null;
		if (bundle != null) {
			value = bundle.getString(key);
		}

		return value;
	}

	protected View getContentView() {
		return mContentView;
	}

	public abstract int getContentLayout();

	public abstract void findViews(View contentView);

	public abstract void setListeners();

	public abstract void process();

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		onLazyLoad();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			onHidden();
		} else {
			onVisible();
			onFragmentBackVisible();
		}
	}

	private void onLazyLoad() {
		// Example: setUserVisibleHint(true) before the view exists only stores the flag;
		// onCreateView later finds both flags true and runs process once.
		if (isVisibleToUser && isViewCreated && isFirstLoad) {
			isFirstLoad = false;
			process();//只在第一次加载数据
			onFragmentVisibleChange(true);
			LogUtils.e("onPageStart" + name);
		} else if (isViewCreated && !isFirstLoad) {
			onFragmentVisibleChange(isVisibleToUser);//每次重加载
		}
	}


	/**
	 * 可见性变化时分发到 onVisible / onHidden
	 * @param isVisibleToUser 是否可见
	 */
	public void onFragmentVisibleChange(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			onVisible();
		} else {
			onHidden();
		}


	}

	public void onFragmentBackVisible() {

	}


	/**
	 * 相当于Fragment的onResume
	 */
	public void  onVisible(){



	}

	/**
	 * 相当于Fragment的onPause
	 */
	public void  onHidden(){


	}

}
