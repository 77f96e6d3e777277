/*
 * Lists purchasable plans as rows showing name, price and allowed ad count, and reports a tapped
 * row to the given listener by its position. The listener, the list and each plan's name, price
 * and ads-allowed values must be non-null, since binding calls toString on them and clicks call
 * the listener directly.
 */
package com.torraren.usnapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torraren.usnapp.R;
import com.torraren.usnapp.interfaces.onAdapterItemClick;
import com.torraren.usnapp.webservices.pojos.PlanDetails;

import java.util.ArrayList;

public class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.PlansViewHolder> {

    Context context;
    ArrayList<PlanDetails> planDetailslist;
    onAdapterItemClick mlistener;

    public PlansAdapter(Context context, ArrayList<PlanDetails> planDetailslist, onAdapterItemClick mlistener) {
        this.context = context;
        this.planDetailslist = planDetailslist;
        this.mlistener = mlistener;
    }

    @NonNull
    @Override
    public PlansViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chooseplan, parent, false);
        return new PlansViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlansViewHolder holder, final int position) {
        holder.tv_plan_name.setText(planDetailslist.get(position).getName().toString());
        holder.tv_plan_price.setText(planDetailslist.get(position).getPrice().toString());
        // A plan allowing 5 ads reads "Allow Ads 5".
        holder.tv_allow_adds.setText("Allow Ads " + planDetailslist.get(position).getAdsAllowed().toString());
        // The listener is replaced on every bind and captures the position at bind time, so after
        // the list changes the adapter must be notified for clicks to report current positions.
        holder.cl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mlistener.onItemClick(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return planDetailslist.size();
    }

    public class PlansViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_plan_name, tv_allow_adds, tv_plan_price;
        ConstraintLayout cl_main;

        /**
         * Looks each view up once per holder, so binding does not search the row again.
         */
        public PlansViewHolder(View itemView) {
            super(itemView);
            tv_plan_name = itemView.findViewById(R.id.tv_plan_name);
            tv_plan_price = itemView.findViewById(R.id.tv_plan_price);
            tv_allow_adds = itemView.findViewById(R.id.tv_allow_adds);
            cl_main = itemView.findViewById(R.id.cl_main);
        }
    }
}
