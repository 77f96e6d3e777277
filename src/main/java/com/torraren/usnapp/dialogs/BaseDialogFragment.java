/*
 * Base for dialog screens built from a subclass layout. When the view is created, the title
 * feature is removed and the layout is inflated and bound. Once the dialog has its content, the
 * window is sized and given a transparent background, and only then is the subclass's init called.
 * The bindings are released when the view is destroyed.
 */
package com.torraren.usnapp.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torraren.usnapp.R;

/**
 * A dialog without a title bar that inflates getLayoutId(), binds its views, sizes its window (full
 * screen or full width) and then calls init().
 */
public abstract class BaseDialogFragment extends DialogFragment
{
    /**
     * Every subclass binds this field, so each layout from getLayoutId must contain R.id.tvTitle
     * or binding fails.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private Unbinder mUnbinder;

    public abstract boolean getIsFullScreenDialog();

    public abstract int getLayoutId();

    public abstract void init();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The title feature must be requested before the dialog gets its content, and
        // DialogFragment only sets that content after onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        if (dialog != null)
        {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    getIsFullScreenDialog() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        init();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // After this the bound fields are null, so callbacks that arrive late must check them.
        mUnbinder.unbind();
    }
}
