/*
 * Lets a user enter a price for an ad and, on offer, opens the chat screen with the ad and that
 * price. newInstance stores the ad in the arguments. onActivityCreated sizes the dialog, restores
 * the ad, pre-fills the price field and opens the keyboard. Views are bound in onViewCreated and
 * unbound in onDestroyView.
 */
package com.torraren.usnapp.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torraren.usnapp.R;
import com.torraren.usnapp.activities.ChatActivity;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.webservices.pojos.Ad;

public class MakeAnOfferDialogFragment extends DialogFragment {

    /**
     * The extra key under which the typed price reaches ChatActivity, as a trimmed string and not
     * a number.
     */
    private static final String BUNDLE_EXTRAS_OFFER_PRICE = "offerPrice";

    @BindView(R.id.etPrice)
    EditText etPrice;

    private Unbinder mUnbinder;
    /**
     * Read from the arguments in onActivityCreated, and null if no arguments were set. It is
     * forwarded to the chat screen as is.
     */
    private Ad ad;

    public MakeAnOfferDialogFragment() {
    }

    /**
     * The ad travels as a Parcelable in the arguments, so it is restored with the fragment.
     */
    public static MakeAnOfferDialogFragment newInstance(Ad ad) {
        MakeAnOfferDialogFragment makeAnOfferDialogFragment = new MakeAnOfferDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable("ad", ad);

        makeAnOfferDialogFragment.setArguments(args);
        return makeAnOfferDialogFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar has to be removed before the layout is inflated, because window features
        // cannot be requested after the content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialogfragment_makeanoffer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        if(dialog != null){
            // Full width with height wrapping the content, on a transparent window, so only the
            // layout's own background shows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Guards against missing arguments, leaving ad null instead of throwing.
        ad = getArguments()!=null?getArguments().getParcelable("ad"):null;

        if(ad!=null){
            // The ad's price serves as both the hint and the starting text. For an ad priced 250,
            // the field starts with "250", and the hint shows again if the user clears it.
            etPrice.setHint(String.valueOf(ad.getPrice()));
            etPrice.setText(String.valueOf(ad.getPrice()));
        }

        etPrice.requestFocus();
        GeneralFunctions.showKeyboard(etPrice,getActivity());
    }

    @OnClick({R.id.btOffer,R.id.btCancel})
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.btOffer:
                // An empty or blank price skips the chat screen, but the dialog still closes on
                // the line below.
                if(!etPrice.getText().toString().trim().isEmpty())
                    startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("ad",ad)
                            .putExtra(BUNDLE_EXTRAS_OFFER_PRICE, etPrice.getText().toString().trim()));

                dismiss();
                break;
            case R.id.btCancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds after the parent destroys the view, clearing the bound price field.
        mUnbinder.unbind();
    }
}
