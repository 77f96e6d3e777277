/*
 * Shows a full-screen dialog where the user edits listing filters (categories, posting age,
 * distance, price range and sort order), seeded from a PojoPostItem passed in the fragment
 * arguments. After onViewCreated binds the views, onActivityCreated sizes the window and calls
 * init, which marks the current choices. The marking helpers also set the postedWithIn, distance
 * and sortBy fields, so the screen and those fields stay in step from then on. Categories are
 * multi-select and keep their state in each view's tag, while the other three groups are
 * single-choice and keep theirs in the fields. Pressing save checks the price range, writes every
 * choice into the item, dismisses, and reports RESULT_OK to the target fragment if one is set.
 */
package com.torraren.usnapp.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torraren.usnapp.R;
import com.torraren.usnapp.preferences.UserPrefsManager;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.webservices.pojos.PojoPostItem;
import com.torraren.usnapp.webservices.pojos.UserProfile;

public class AdFiltersDialogFragment extends DialogFragment
{
    /**
     * Argument key under which newInstance stores the item and init reads it back.
     */
    private static final String BUNDLE_POJO_POST_ITEM = "pojoPostItem";
    /**
     * Public request code for callers; the result is sent with whatever getTargetRequestCode
     * returns, not with this constant directly.
     */
    public static final int REQUEST_CODE_FILTER_DIALOG_FRAGMENT = 274;

    /**
     * Distance values written through setDistance. They stay the same when init switches the
     * labels to miles; only the displayed text changes.
     */
    private static final String NEARBY = "1";
    private static final String IN_MY_AREA = "5";
    private static final String IN_MY_CITY = "10";
    private static final String FARTHER = "10+";

    private static final String DISTANCE_NOT_SET = "";

    /**
     * Posted-within values written through setPostedWithIn. ALL_PRODUCTS shares its switch branch
     * with default, so any unrecognised incoming value also selects the All Products row.
     */
    private static final String LAST_24_HOURS = "24h";
    private static final String LAST_7_DAYS = "7d";
    private static final String LAST_30_DAYS = "30d";
    private static final String ALL_PRODUCTS = "";

    /**
     * Sort values written through setSortBy. most_recent is also the fallback for any value init
     * does not recognise, so an unknown incoming sort is replaced by it on save.
     */
    private static final String SORT_BY_MOST_RECENT = "most_recent";
    private static final String SORT_BY_DISTANCE = "distance";
    private static final String SORT_BY_PRICE_LOW_TO_HIGH = "price_low";
    private static final String SORT_BY_PRICE_HIGH_TO_LOW = "price_high";

    /**
     * Item read from the arguments, or a fresh one when there are none; init reads the current
     * filters from it and the save branch writes the new ones into it.
     */
    private PojoPostItem mPojoPostItem;

    /**
     * Tag values used on category views only: a view counts as selected just when its tag is
     * TAG_SELECTED, and a null tag counts as unselected.
     */
    private static final int TAG_SELECTED = 0;
    private static final int TAG_UNSELECTED = 1;

    /**
     * Views bound by ButterKnife in onViewCreated; they are null until then, so init must run
     * after binding.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivSave)
    ImageView ivApplyFilters;
    @BindView(R.id.tvMostRecent)
    TextView tvMostRecent;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvPriceLowToHigh)
    TextView tvPriceLowToHigh;
    @BindView(R.id.tvPriceHowToLow)
    TextView tvPriceHowToLow;
    @BindView(R.id.tvNotSet)
    TextView tvNotSet;
    @BindView(R.id.tvNearby)
    TextView tvNearby;
    @BindView(R.id.tvMyArea)
    TextView tvMyArea;
    @BindView(R.id.tvMyCity)
    TextView tvMyCity;
    @BindView(R.id.tvFarther)
    TextView tvFarther;
    @BindView(R.id.etPriceFrom)
    EditText etPriceFrom;
    @BindView(R.id.etPriceTo)
    EditText etPriceTo;
    @BindView(R.id.tvAllProducts)
    TextView tvAllProducts;
    @BindView(R.id.tvLast24Hours)
    TextView tvLast24Hours;
    @BindView(R.id.tvLast7Days)
    TextView tvLast7Days;
    @BindView(R.id.tvLast30Days)
    TextView tvLast30Days;
    @BindView(R.id.tvphoneandtab2)
    TextView tvphoneandtab2;
    @BindView(R.id.tvElectronics)
    TextView tvElectronics;
    @BindView(R.id.tvAutomobiles)
    TextView tvAutomobiles;
    @BindView(R.id.tvSports)
    TextView tvSports;
    @BindView(R.id.tvArts)
    TextView tvArts;
    @BindView(R.id.tvEntertainment)
    TextView tvEntertainment;
    @BindView(R.id.tvFashion)
    TextView tvFashion;
    @BindView(R.id.tvBabyAndKids)
    TextView tvBabyAndKids;
    @BindView(R.id.tvhousing2)
    TextView tvhousing2;
    @BindView(R.id.tvjobs)
    TextView tvjobs;
    @BindView(R.id.tvOthers)
    TextView tvOthers;

    /**
     * Current single-choice selections, written only by enablePostedTime, enableSortBy and
     * enableDistance and read when saving. init calls each helper once, so all three hold one of
     * the constants before the user can press save.
     */
    private String postedWithIn = "";

    private String sortBy = "";

    private String distance = "";
    /**
     * Created lazily the first time an invalid price range is saved, then reused for later toasts.
     */
    private MyCustomLoader mMyCustomLoader;
    private UserPrefsManager mUserPrefsManager;

    /**
     * Handle returned by ButterKnife.bind, released in onDestroyView.
     */
    private Unbinder mUnbinder;

    /**
     * Factory that stores the item as a Parcelable argument, so it stays with the fragment's
     * arguments and is read back in init.
     */
    public static AdFiltersDialogFragment newInstance( PojoPostItem item)
    {
        AdFiltersDialogFragment itemFiltersDialogFragment = new AdFiltersDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_POJO_POST_ITEM, item);
        itemFiltersDialogFragment.setArguments(bundle);
        return itemFiltersDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The no-title feature has to be requested before the dialog's content is set, which has
        // not happened yet when onCreateView runs; requesting it later throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialogfragment_itemfilters, container, false);
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Binds the annotated fields and the click handler to this view; every later use of the
        // bound views depends on this having run.
        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        if (dialog != null)
        {
            // MATCH_PARENT on both axes makes the dialog window fill the screen, and the
            // transparent drawable replaces the default dialog window background so only the
            // layout's own drawing shows.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // init runs here, after onViewCreated has bound the views.
        init();
    }

    private void init()
    {
        mUserPrefsManager = new UserPrefsManager(getActivity());

        tvTitle.setText(getString(R.string.filters));
        // The close icon only dismisses, so no choice made on screen is written back to the item
        // on that path.
        toolbar.setNavigationIcon(R.drawable.ic_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        // The save icon in the toolbar layout is made visible here; its clicks reach onClick as
        // R.id.ivSave.
        ivApplyFilters.setVisibility(View.VISIBLE);

        //getting posted item from bundle of the fragment
        mPojoPostItem = getArguments() != null? (PojoPostItem) getArguments().getParcelable(BUNDLE_POJO_POST_ITEM): new PojoPostItem(0,0);

        // The distance labels switch to their mile versions only when a profile exists and its
        // distance preference equals "mile" ignoring case; otherwise the layout's labels stay.
        UserProfile userProfile = new UserPrefsManager(getActivity()).getUserProfile();

        if(userProfile!=null && userProfile.getDist_pref().equalsIgnoreCase("mile"))
        {
            tvNearby.setText(getString(R.string.nearby_miles));
            tvMyArea.setText(getString(R.string.in_my_area_miles));
            tvMyCity.setText(getString(R.string.in_my_city_miles));
            tvFarther.setText(getString(R.string.farther_miles));
        }

        //getting categories from the comma separated string of categories
        String[] categories = mPojoPostItem.getCategories().split(",");

        //loop for setting selected categories
        for(int i=0;i<categories.length;i++)
        {
            //setting PhonesAndTablets selected
            if(categories[i].equalsIgnoreCase(getString(R.string.phoneandtab2)))
            {
                // Each loaded name is compared, ignoring case, with a string resource or one of
                // two literals and toggles the matching view. Names that match nothing are
                // ignored, and an empty categories string splits to one empty name and selects
                // nothing. Because the helper toggles, a name listed twice leaves its view
                // unselected.
                enableDisableCategory(tvphoneandtab2);
            }
            //setting Electronics selected
            else if(categories[i].equalsIgnoreCase(getString(R.string.electronics2)))
            {
                enableDisableCategory(tvElectronics);
            }
            //setting Automobiles  selected
            else if(categories[i].equalsIgnoreCase(getString(R.string.automobiles2)))
            {
                enableDisableCategory(tvAutomobiles);
            }
            //setting Sports selected
            else if(categories[i].equalsIgnoreCase("Sports"))
            {
                // These two rows are matched against fixed text rather than a resource, so the
                // loaded name must be Sports or Art apart from case.
                enableDisableCategory(tvSports);
            }
            //setting Arts selected
            else if(categories[i].equalsIgnoreCase("Art"))
            {
                enableDisableCategory(tvArts);
            }
            //setting Entertainment selected
            else if(categories[i].equalsIgnoreCase(getString(R.string.entertainment2)))
            {
                enableDisableCategory(tvEntertainment);
            }
            //setting Fashion and Accessories selected
            else if(categories[i].equalsIgnoreCase(getString(R.string.fashion_and_accessories2)))
            {
                enableDisableCategory(tvFashion);
            }
            //setting BabyAndKids selected
            else if(categories[i].equalsIgnoreCase(getString(R.string.baby_and_kids2)))
            {
                enableDisableCategory(tvBabyAndKids);
            }
            //setting Housing selected
            else if(categories[i].equalsIgnoreCase(getString(R.string.housing2)))
            {
                enableDisableCategory(tvhousing2);
            }
            //setting Jobs selected
            else if(categories[i].equalsIgnoreCase(getString(R.string.jobs)))
            {
                enableDisableCategory(tvjobs);
            }
            //setting Others selected
            else if(categories[i].equalsIgnoreCase(getString(R.string.others2)))
            {
                enableDisableCategory(tvOthers);
            }
        }

        //setting posted within filter
        switch (mPojoPostItem.getPostedWithIn())
        {
            // Seeding through enablePostedTime both draws the check mark and sets postedWithIn.
            // Without this call postedWithIn would keep its initial value on save.
            case LAST_30_DAYS:
                enablePostedTime(tvLast30Days);
                break;
            case LAST_7_DAYS:
                enablePostedTime(tvLast7Days);
                break;
            case LAST_24_HOURS:
                enablePostedTime(tvLast24Hours);
                break;
            case ALL_PRODUCTS:
            default:
                enablePostedTime(tvAllProducts);
                break;
        }

        //setting distance filter
        switch (mPojoPostItem.getDistance())
        {
            // Distance is seeded the same way. For example, an item with distance "5" marks
            // tvMyArea and sets distance to IN_MY_AREA, while a value such as "3" falls to default
            // and selects Not Set.
            case NEARBY:
                enableDistance(tvNearby);
                break;
            case IN_MY_AREA:
                enableDistance(tvMyArea);
                break;
            case IN_MY_CITY:
                enableDistance(tvMyCity);
                break;
            case FARTHER:
                enableDistance(tvFarther);
                break;
            case DISTANCE_NOT_SET:
            default:
                enableDistance(tvNotSet);
                break;
        }

        //setting price from and to filter
        if(mPojoPostItem.getPriceFrom()!=0)
            etPriceFrom.setText(String.valueOf(mPojoPostItem.getPriceFrom()));

        // Zero is treated as no bound, so a stored 0 leaves the field blank. On save a blank field
        // converts back to 0, so an unset bound stays 0.
        if( mPojoPostItem.getPriceTo()!=0)
            etPriceTo.setText(String.valueOf(mPojoPostItem.getPriceTo()));

        //setting sort by filter
        switch (mPojoPostItem.getSortBy())
        {
            // Fills sortBy the same way; for example, "price_high" marks tvPriceHowToLow and sets
            // sortBy to SORT_BY_PRICE_HIGH_TO_LOW.
            case SORT_BY_PRICE_HIGH_TO_LOW:
                enableSortBy(tvPriceHowToLow);
                break;
            case SORT_BY_PRICE_LOW_TO_HIGH:
                enableSortBy(tvPriceLowToHigh);
                break;
            case SORT_BY_DISTANCE:
                enableSortBy(tvDistance);
                break;
            case SORT_BY_MOST_RECENT:
            default:
                enableSortBy(tvMostRecent);
                break;
        }
    }

    /**
     * Single handler for the save icon and every filter row. A row click only updates the
     * on-screen selection and the fields, and nothing reaches mPojoPostItem until save.
     */
    @OnClick({R.id.ivSave, R.id.tvPriceLowToHigh, R.id.tvPriceHowToLow, R.id.tvMostRecent, R.id.tvDistance, R.id.tvNearby, R.id.tvMyArea, R.id.tvMyCity, R.id.tvFarther, R.id.tvNotSet, R.id.tvAllProducts, R.id.tvLast24Hours, R.id.tvLast7Days, R.id.tvLast30Days, R.id.tvphoneandtab2, R.id.tvElectronics, R.id.tvAutomobiles, R.id.tvSports, R.id.tvArts, R.id.tvEntertainment, R.id.tvFashion, R.id.tvBabyAndKids, R.id.tvhousing2, R.id.tvjobs, R.id.tvOthers})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Save rejects the range only when an upper bound is set and the lower bound exceeds
            // it. From 500 and to 100 gives 500 > 100, so a toast shows and the dialog stays open.
            // From 500 with a blank upper field gives to = 0, so the check is skipped and both
            // values are saved.
            case R.id.ivSave:

                //if price to filter is set and price from filter is greater than it
                if(convertStringToInt(etPriceTo.getText().toString().trim())!=0 && convertStringToInt(etPriceFrom.getText().toString().trim())>convertStringToInt(etPriceTo.getText().toString().trim()))
                {
                    if(mMyCustomLoader == null)
                    {
                        mMyCustomLoader = new MyCustomLoader(getActivity());
                    }
                    mMyCustomLoader.showToast(getString(R.string.invalid_price_filter));
                }

                //if price to filter is not set, or greater than or equal to price from
                else
                {
                    //updating pojoPostItem with all selected filters
                    mPojoPostItem.setPriceFrom(convertStringToInt(etPriceFrom.getText().toString().trim()));
                    mPojoPostItem.setPriceTo(convertStringToInt(etPriceTo.getText().toString().trim()));
                    // Values are copied here rather than on each click, so only a successful save
                    // changes the item.
                    mPojoPostItem.setDistance(distance);
                    mPojoPostItem.setPostedWithIn(postedWithIn);
                    mPojoPostItem.setSortBy(sortBy);
                    // Categories are rebuilt from the displayed labels of the selected views, not
                    // from the names that were loaded.
                    mPojoPostItem.setCategories(getCommaSeparatedCategories());

                    // The dialog is dismissed before the target is notified. The target receives
                    // RESULT_OK with the host activity's own intent, and no filter values are put
                    // into that intent here.
                    dismiss();
                    //notifying the target fragment that filters were applied
                    if (getTargetFragment() != null)
                    {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
                    }
                }
                break;
            // Sort rows: picking one clears the other three check marks and sets sortBy.
            case R.id.tvMostRecent:
                enableSortBy(tvMostRecent);
                break;
            case R.id.tvDistance:
                enableSortBy(tvDistance);
                break;
            case R.id.tvPriceLowToHigh:
                enableSortBy(tvPriceLowToHigh);
                break;
            case R.id.tvPriceHowToLow:
                enableSortBy(tvPriceHowToLow);
                break;
            // Distance rows: picking one clears the other four check marks and sets distance.
            case R.id.tvNearby:
                enableDistance(tvNearby);
                break;
            case R.id.tvMyArea:
                enableDistance(tvMyArea);
                break;
            case R.id.tvMyCity:
                enableDistance(tvMyCity);
                break;
            case R.id.tvFarther:
                enableDistance(tvFarther);
                break;
            case R.id.tvNotSet:
                enableDistance(tvNotSet);
                break;
            // Posted-within rows: picking one clears the other three check marks and sets
            // postedWithIn.
            case R.id.tvAllProducts:
                enablePostedTime(tvAllProducts);
                break;
            case R.id.tvLast24Hours:
                enablePostedTime(tvLast24Hours);
                break;
            case R.id.tvLast7Days:
                enablePostedTime(tvLast7Days);
                break;
            case R.id.tvLast30Days:
                enablePostedTime(tvLast30Days);
                break;
            // Category rows toggle, so tapping a selected category deselects it.
            case R.id.tvphoneandtab2:
                enableDisableCategory(tvphoneandtab2);
                break;
            case R.id.tvElectronics:
                enableDisableCategory(tvElectronics);
                break;
            case R.id.tvAutomobiles:
                enableDisableCategory(tvAutomobiles);
                break;
            case R.id.tvSports:
                enableDisableCategory(tvSports);
                break;
            case R.id.tvArts:
                enableDisableCategory(tvArts);
                break;
            case R.id.tvEntertainment:
                enableDisableCategory(tvEntertainment);
                break;
            case R.id.tvFashion:
                enableDisableCategory(tvFashion);
                break;
            case R.id.tvBabyAndKids:
                enableDisableCategory(tvBabyAndKids);
                break;
            case R.id.tvhousing2:
                enableDisableCategory(tvhousing2);
                break;
            case R.id.tvjobs:
                enableDisableCategory(tvjobs);
                break;
            case R.id.tvOthers:
                enableDisableCategory(tvOthers);
                break;
        }
    }


    /*enabling and disabling categories*/

    private void enableDisableCategory( TextView tv)
    {
        // A view with no tag yet is treated as unselected, so the first toggle selects it. The tag
        // is set together with the right-hand check-mark drawable, and getCommaSeparatedCategories
        // reads only the tag.
        if (tv.getTag() != null && (int) tv.getTag() == TAG_SELECTED)
        {
            tv.setTag(TAG_UNSELECTED);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else
        {
            tv.setTag(TAG_SELECTED);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
        }
    }

    /*enabling an item in posted time filter*/

    private void enablePostedTime( TextView tv)
    {
        // Switches on the view's id. The chosen row gets the check mark on its right, the other
        // three are cleared, and postedWithIn gets the matching constant. Any view outside this
        // group falls to default and selects All Products.
        switch (tv.getId())
        {
            case R.id.tvLast24Hours:
                tvLast24Hours.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
                tvLast7Days.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvLast30Days.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvAllProducts.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                postedWithIn = LAST_24_HOURS;
                break;
            case R.id.tvLast7Days:
                tvLast7Days.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
                tvLast24Hours.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvLast30Days.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvAllProducts.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                postedWithIn = LAST_7_DAYS;
                break;
            case R.id.tvLast30Days:
                tvLast30Days.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
                tvLast24Hours.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvLast7Days.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvAllProducts.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                postedWithIn = LAST_30_DAYS;
                break;
            case R.id.tvAllProducts:
            default:
                tvAllProducts.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
                tvLast24Hours.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvLast7Days.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvLast30Days.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                postedWithIn = ALL_PRODUCTS;
                break;
        }
    }

    /*enabling an item in distance filter*/

    private void enableDistance( TextView tv)
    {
        // Same pattern over five rows: the chosen one is marked, the other four are cleared, and
        // distance gets the matching constant. Any other view falls to default and selects Not
        // Set.
        switch (tv.getId())
        {
            case R.id.tvNearby:
                tvNearby.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
                tvMyArea.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvMyCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvFarther.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvNotSet.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                distance = NEARBY;
                break;
            case R.id.tvMyArea:
                tvMyArea.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
                tvNearby.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvMyCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvFarther.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvNotSet.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                distance = IN_MY_AREA;
                break;
            case R.id.tvMyCity:
                tvMyCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
                tvNearby.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvMyArea.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvFarther.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvNotSet.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                distance = IN_MY_CITY;
                break;
            case R.id.tvFarther:
                tvFarther.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
                tvNearby.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvMyArea.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvMyCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvNotSet.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                distance = FARTHER;
                break;
            case R.id.tvNotSet:
            default:
                tvNotSet.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
                tvNearby.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvMyArea.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvMyCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvFarther.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                distance = DISTANCE_NOT_SET;
                break;
        }
    }

    /**
     * Same pattern over the four sort rows; any other view falls to default and selects most
     * recent.
     */
    private void enableSortBy( TextView tv)
    {
        switch (tv.getId())
        {
            case R.id.tvPriceHowToLow:
                tvPriceHowToLow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
                tvDistance.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvPriceLowToHigh.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvMostRecent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                sortBy = SORT_BY_PRICE_HIGH_TO_LOW;
                break;
            case R.id.tvPriceLowToHigh:
                tvPriceLowToHigh.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
                tvDistance.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvPriceHowToLow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvMostRecent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                sortBy = SORT_BY_PRICE_LOW_TO_HIGH;
                break;
            case R.id.tvDistance:
                tvDistance.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
                tvPriceHowToLow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvPriceLowToHigh.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvMostRecent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                sortBy = SORT_BY_DISTANCE;
                break;
            case R.id.tvMostRecent:
            default:
                tvMostRecent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
                tvDistance.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvPriceHowToLow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvPriceLowToHigh.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                sortBy = SORT_BY_MOST_RECENT;
                break;
        }
    }

    private int convertStringToInt( String string)
    {
        // Parsing as a double accepts decimals and exponents. "12.9" becomes 12 because the cast
        // truncates, "1e12" is capped by Math.min, "-5" stays -5, and "-1e12" narrows to
        // Integer.MIN_VALUE. An empty string gives 0, the same as no bound. Text that is not a
        // number makes Double.parseDouble throw NumberFormatException.
        int price = 0;
        // A number too long for an int is taken as the largest int.
        if (!string.isEmpty())
            price = (int) Math.min(Double.parseDouble(string), Integer.MAX_VALUE);

        return price;
    }

    /*this will return categories in comma separated format*/

    private String getCommaSeparatedCategories()
    {
        // Appends the label of each selected category in fixed layout order, with a comma only
        // between names. For example, with the electronics and sports rows selected the result is
        // the electronics label, a comma, then the sports label, whichever was tapped first. No
        // selection yields an empty string.
        String categories = "";

        if (tvphoneandtab2.getTag() != null && (int) tvphoneandtab2.getTag() == TAG_SELECTED)
        {
            categories = tvphoneandtab2.getText().toString();
        }

        if (tvElectronics.getTag() != null && (int) tvElectronics.getTag() == TAG_SELECTED)
        {
            categories += (categories.isEmpty()) ? tvElectronics.getText().toString() : "," + tvElectronics.getText().toString();
        }

        if (tvAutomobiles.getTag() != null && (int) tvAutomobiles.getTag() == TAG_SELECTED)
        {
            categories += (categories.isEmpty()) ? tvAutomobiles.getText().toString() : "," + tvAutomobiles.getText().toString();
        }

        if (tvSports.getTag() != null && (int) tvSports.getTag() == TAG_SELECTED)
        {
            categories += (categories.isEmpty()) ? tvSports.getText().toString() : "," + tvSports.getText().toString();
        }

        if (tvArts.getTag() != null && (int) tvArts.getTag() == TAG_SELECTED)
        {
            categories += (categories.isEmpty()) ? tvArts.getText().toString() : "," + tvArts.getText().toString();
        }

        if (tvEntertainment.getTag() != null && (int) tvEntertainment.getTag() == TAG_SELECTED)
        {
            categories += (categories.isEmpty()) ? tvEntertainment.getText().toString() : "," + tvEntertainment.getText().toString();
        }

        if (tvFashion.getTag() != null && (int) tvFashion.getTag() == TAG_SELECTED)
        {
            categories += (categories.isEmpty()) ? tvFashion.getText().toString() : "," + tvFashion.getText().toString();
        }

        if (tvBabyAndKids.getTag() != null && (int) tvBabyAndKids.getTag() == TAG_SELECTED)
        {
            categories += (categories.isEmpty()) ? tvBabyAndKids.getText().toString() : "," + tvBabyAndKids.getText().toString();
        }

        if (tvhousing2.getTag() != null && (int) tvhousing2.getTag() == TAG_SELECTED)
        {
            categories += (categories.isEmpty()) ? tvhousing2.getText().toString() : "," + tvhousing2.getText().toString();
        }

        if (tvjobs.getTag() != null && (int) tvjobs.getTag() == TAG_SELECTED)
        {
            categories += (categories.isEmpty()) ? tvjobs.getText().toString() : "," + tvjobs.getText().toString();
        }

        if (tvOthers.getTag() != null && (int) tvOthers.getTag() == TAG_SELECTED)
        {
            categories += (categories.isEmpty()) ? tvOthers.getText().toString() : "," + tvOthers.getText().toString();
        }

        // init re-selects a saved name only if it equals, ignoring case, the resource or literal
        // it compares against.
        return categories;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unbinding after super releases the bound view references once the view is gone; bound
        // fields must not be used after this.
        mUnbinder.unbind();
    }
}
