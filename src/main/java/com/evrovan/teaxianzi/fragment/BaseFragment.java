/*
 * Gives fragments shortcuts that forward to the host activity, cast to BaseActivity, for the
 * request queue, window width and login state, plus helpers for view lookup, toasts and starting
 * activities. Every forwarding method casts the host, so a host that is not a BaseActivity throws
 * ClassCastException, and a detached fragment gets null and then fails on the forwarded call.
 */
package com.evrovan.teaxianzi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.evrovan.teaxianzi.activity.BaseActivity;

/**
 * fragment基类
 */
public class BaseFragment extends Fragment {

    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;

    }

    /**
     * Casts getActivity() on each call and does not keep its own reference, so it returns null
     * while the fragment is detached.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) super.getActivity();
    }

    public RequestQueue getRequestQueue() {
        return getBaseActivity().getRequestQueue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    public int getWindowWidth() {
        return getBaseActivity().GetWindowWidth();
    }

    public boolean isLoginState() {
        return getBaseActivity().isLoginState();
    }

    /**
     * Searches only inside this fragment's root view, so it works only after onCreateView has
     * returned a view and before that view is destroyed.
     */
    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    public void toast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the intent from getActivity(), so the new screen is started from this fragment's
     * host.
     */
    public <T> void startActivity(Context context, Class<T> clas) {
        Intent in = new Intent(getActivity(), clas);
        startActivity(in);
    }


}
