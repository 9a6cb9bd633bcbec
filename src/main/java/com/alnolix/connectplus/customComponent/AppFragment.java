package com.alnolix.connectplus.customComponent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Template fragment: inflates the layout from onCreateView(), then runs preInitializeMethod,
 * initUI(view) and postInitializeMethod in that order.
 */
public abstract class AppFragment extends Fragment {

    /**
     * The layout id of the fragment.
     */
    public abstract int onCreateView();

    public abstract void initUI(View view);

    public abstract void preInitializeMethod();

    public abstract void postInitializeMethod();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(onCreateView(), container, false);
        preInitializeMethod();
        initUI(view);
        postInitializeMethod();
        return view;
    }
}
