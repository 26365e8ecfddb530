/*
 * Shows the station list with one native ad row inserted after the first six stations, so past
 * that row the adapter position and the list index differ by one. A bound station row shows its
 * name, category, logo and favourite star. A click hands the shown list to the shared
 * Constant.item_radio, asks MainActivity to play the station, records it in recents and highlights
 * the row; a long click goes to an overflow listener. A name filter narrows arrayList by searching
 * filteredArrayList, which keeps the list given to the constructor. The purchase flag in
 * SharedPref decides whether the ad row loads an ad or stays hidden.
 */
package com.jalretra.radiotheunitedstatesofamerica.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.jalretra.radiotheunitedstatesofamerica.R;
import com.jalretra.radiotheunitedstatesofamerica.activities.MainActivity;
import com.jalretra.radiotheunitedstatesofamerica.models.ItemRadio;
import com.jalretra.radiotheunitedstatesofamerica.utils.Constant;
import com.jalretra.radiotheunitedstatesofamerica.utils.DatabaseHandler;
import com.jalretra.radiotheunitedstatesofamerica.utils.RecentsDatabaseHandler;
import com.jalretra.radiotheunitedstatesofamerica.utils.SharedPref;
import com.jalretra.radiotheunitedstatesofamerica.utils.Tools;
import com.jalretra.radiotheunitedstatesofamerica.utils.TrackingUtils;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class AdapterRadio extends RecyclerView.Adapter<AdapterRadio.MyViewHolder> {
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    // A radio item view type.
    private static final int DATA_VIEW_TYPE = 0;
    // Position of the native ad row.
    int spaceBetweenAds = 6;
    MainActivity mainActivity;
    private Context context;
    private NameFilter filter;
    /**
     * The list currently shown. filterList and publishResults replace it outright.
     */
    private ArrayList<ItemRadio> arrayList;
    /**
     * Starts as the same object as arrayList, so items appended by addItem before any filter also
     * land here. NameFilter always searches this list.
     */
    private ArrayList<ItemRadio> filteredArrayList;
    private OnItemClickListener mOnItemOverflowClickListener;
    private ArrayList<String> names = null;
    private SharedPref sharedPref;
    DatabaseHandler databaseHandler;
    RecentsDatabaseHandler recentsDatabaseHandler;
    private Tools tools;
    /**
     * A station index, not an adapter position, of the highlighted row; -1 means no row is
     * highlighted.
     */
    private int selectedPostion = -1;

    public AdapterRadio(Context context, ArrayList<ItemRadio> arrayList) {
        this.arrayList = arrayList;
        this.names = new ArrayList<>();
        this.context = context;
        filteredArrayList = arrayList;

        databaseHandler = new DatabaseHandler(context);
        recentsDatabaseHandler = new RecentsDatabaseHandler(context);
        sharedPref = new SharedPref(context);

    }

    public void setOnItemOverflowClickListener(OnItemClickListener onItemOverflowClickListener) {
        this.mOnItemOverflowClickListener = onItemOverflowClickListener;
    }

    /**
     * Appends every item to the end of the shown list; the position argument is not read. An empty
     * list triggers no refresh.
     */
    public void addItem(ArrayList<ItemRadio> lst, int position) {
        if (lst.size() != 0) {
            arrayList.addAll(lst);
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ItemRadio obj, int position);
    }

    /**
     * One holder class serves both layouts. Binding only touches the fields that belong to the
     * row's view type.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public MaterialRippleLayout rl_home;
        public TextView textView_radio, textView_freq;
        public ImageView imageView, img_favorite;
        public TemplateView template;
        public LinearLayout root_item_radio;


        private MyViewHolder(View view) {
            super(view);
            rl_home = view.findViewById(R.id.ripple);
            textView_radio = view.findViewById(R.id.row_label);
            textView_freq = view.findViewById(R.id.row_category);
            imageView = view.findViewById(R.id.row_logo);
            img_favorite = view.findViewById(R.id.star);
            template = view.findViewById(R.id.my_template);
            root_item_radio = view.findViewById(R.id.root_item_radio);
            // Creating any holder resets the adapter-wide highlight to -1, so a row inflated after
            // a click clears the highlighted station.
            selectedPostion = -1;

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_native_ad, parent, false);

                return new MyViewHolder(itemView);
            case DATA_VIEW_TYPE:
            default:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lsv_item_radio, parent, false);

                return new MyViewHolder(itemView);
        }

    }
    /**
     * Swaps the shown list but leaves filteredArrayList alone, so NameFilter still searches the
     * constructor's list.
     */
    public void filterList(ArrayList<ItemRadio> filteredList) {
        arrayList = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int adapterPosition) {
        // the stations after the ad row sit one row lower
        final int position = adapterPosition > spaceBetweenAds ? adapterPosition - 1 : adapterPosition;
        // The switch uses the view type of the adapter position, while the station index has
        // already been shifted. For example, with 10 stations the count is 11: adapter position 5
        // is station 5, 6 is the ad, 7 is station 6 and 10 is station 9.
        switch (getItemViewType(adapterPosition)) {
            case DATA_VIEW_TYPE:
                final ItemRadio objAllBean = arrayList.get(position);
                holder.textView_radio.setText(objAllBean.getRadio_name());

                String cate_name = objAllBean.getCategory_name();

                // With a category, the name is limited to one line and the category is shown below
                // it. Without one, the category view is hidden and the name may take two lines.
                if (!TextUtils.isEmpty(cate_name)) {
                    holder.textView_freq.setVisibility(View.VISIBLE);
                    holder.textView_radio.setMaxLines(1);
                    holder.textView_freq.setText(cate_name);
                } else {
                    holder.textView_radio.setMaxLines(2);
                    holder.textView_freq.setVisibility(View.GONE);
                }

                Transformation transformation = new RoundedTransformationBuilder()
                        .cornerRadiusDp(8)
                        .oval(false)
                        .build();

                // Only a non-empty image URL is loaded. Otherwise the image view keeps whatever
                // drawable the recycled holder already had.
                if (!objAllBean.getRadio_image().equals("")) {
                    Picasso.with(context).load(objAllBean.getRadio_image())
                            .placeholder(R.drawable.ic_radio_default)
                            .resizeDimen(R.dimen.img_row_radio, R.dimen.img_row_radio)
                            .centerCrop()
                            .transform(transformation)
                            .into(holder.imageView);
                }

                // The star is read from the favourites database on every bind rather than cached.
                if (databaseHandler.checkFav(objAllBean.getRadio_id())) {
                    holder.img_favorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_filled_two));
                } else {
                    holder.img_favorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_two));
                }

                holder.img_favorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackingUtils.trackingEventScreen(context, "CLICK_THEM_YEU_THICH", "CLICK_THEM_YEU_THICH");
                        // The toggle is decided by the database, not by the current icon. With no
                        // row for this id, a five-field copy is added; otherwise the row is
                        // removed by id alone.
                        if (databaseHandler.getFavRow(objAllBean.getRadio_id()).size() == 0) {
                            databaseHandler.AddtoFavorite(new ItemRadio
                                    (objAllBean.getRadio_id(), objAllBean.getRadio_name(), objAllBean.getRadio_image(), objAllBean.getRadio_url(), objAllBean.getCategory_name()));
                            Toast.makeText(context, R.string.favorite_added, Toast.LENGTH_SHORT).show();
                            holder.img_favorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_filled_two));
                        } else {
                            databaseHandler.RemoveFav(new ItemRadio(objAllBean.getRadio_id()));
                            Toast.makeText(context, R.string.favorite_removed, Toast.LENGTH_SHORT).show();
                            holder.img_favorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_two));
                        }
                    }
                });


                holder.rl_home.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        Log.d("Context", String.valueOf(context));

                        // show the player and play the selected station
                        ((MainActivity) context).displayradioplayer();
                        // Copies the shown (possibly filtered) list into the shared list before
                        // clickPlay, so that position indexes the same list the user saw.
                        Constant.item_radio.clear();
                        Constant.item_radio.addAll(arrayList);
                        ((MainActivity) context).clickPlay(position, true);

                        // Reads Constant.position after clickPlay. The station is added to recents
                        // only when no row for its id exists, and the tracking event is sent only
                        // in that case.
                        if (null != recentsDatabaseHandler && recentsDatabaseHandler.getRecentsRow(Constant.item_radio.get(Constant.position).getRadio_id()).size() == 0) {
                            recentsDatabaseHandler.AddtoRecents(new ItemRadio
                                    (Constant.item_radio.get(Constant.position).getRadio_id(),
                                            Constant.item_radio.get(Constant.position).getRadio_name(),
                                            Constant.item_radio.get(Constant.position).getRadio_image(),
                                            Constant.item_radio.get(Constant.position).getRadio_url(),
                                            Constant.item_radio.get(Constant.position).getCategory_name()));

                            TrackingUtils.trackingEventScreen(context, "CLICK_CHON_KENH", Constant.item_radio.get(Constant.position).getRadio_name());
                        }

                        // Stores the station index and rebinds all rows so the highlight moves to
                        // the clicked station.
                        selectedPostion = position;
                        notifyDataSetChanged();
                    }
                });

                holder.rl_home.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (mOnItemOverflowClickListener != null) {
                            mOnItemOverflowClickListener.onItemClick(view, objAllBean, position);
                        }
                        // Returning true consumes the long press so the click listener does not
                        // also fire.
                        return true;
                    }
                });

                // Both colours are set explicitly, because a recycled row may still carry the
                // highlight from another station.
                if (selectedPostion == position) {
                    holder.root_item_radio.setBackgroundColor(Color.parseColor("#F3EEFF"));
                } else {
                    holder.root_item_radio.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }

                break;

            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                // Purchased users get the template hidden and no ad request.
                if (sharedPref.bought()) {
                    holder.template.setVisibility(View.GONE);
                } else {

                    // Runs on every bind of the ad row. The empty callback means loading goes
                    // ahead without waiting for initialisation to finish.
                    MobileAds.initialize(context, new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                        }
                    });

                    // The ad unit id comes from a string resource.
                    AdLoader adLoader = new AdLoader.Builder(context, context.getResources().getString(R.string.admob_native_ad_unit_id))
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd nativeAd) {
                                    ColorDrawable background = new ColorDrawable(ContextCompat.getColor(context, R.color.white));
                                    NativeTemplateStyle styles = new
                                            NativeTemplateStyle.Builder().withMainBackgroundColor(background).build();
                                    holder.template.setStyles(styles);
                                    holder.template.setNativeAd(nativeAd);
                                    // The template is made visible only once an ad has arrived.
                                    holder.template.setVisibility(View.VISIBLE);

                                }
                            }).withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    super.onAdFailedToLoad(loadAdError);
                                    // On failure the ad row collapses so no empty space is left.
                                    holder.template.setVisibility(View.GONE);

                                }
                            }).build();
                    adLoader.loadAd(new AdRequest.Builder().build());
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is counted only when there are more than six stations. For example, 6
        // stations give 6 rows with no ad, and 7 stations give 8 rows.
        return arrayList.size() > spaceBetweenAds ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only adapter position 6 is the ad type. Because of getItemCount, that position exists
        // only when the list has more than six stations.
        return (position - spaceBetweenAds) == 0 ? NATIVE_EXPRESS_AD_VIEW_TYPE : DATA_VIEW_TYPE;
    }

    @Override
    public long getItemId(int position) {
        // Uses the adapter position as the id, so ids shift whenever the list changes.
        return position;
    }

    /**
     * Matches stations by a case-insensitive substring of the name, always searching
     * filteredArrayList rather than the currently shown list.
     */
    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // For example, the query "jazz" matches a station named "Smooth Jazz FM".
            String query = prefix.toString().toLowerCase();
            if (query.length() > 0) {
                ArrayList<ItemRadio> filterList = new ArrayList<>();
                for (int i = 0, l = filteredArrayList.size(); i < l; i++) {
                    String radioName = filteredArrayList.get(i).getRadio_name().toLowerCase();
                    if (radioName.contains(query))
                        filterList.add(filteredArrayList.get(i));
                }
                results.count = filterList.size();
                results.values = filterList;

            } else {
                // An empty query returns the whole filteredArrayList, restoring the unfiltered
                // list.
                synchronized (this) {
                    results.values = filteredArrayList;
                    results.count = filteredArrayList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list with the result. The ad row and the index shift are then
            // recomputed from the new size.
            arrayList = (ArrayList<ItemRadio>) results.values;

            notifyDataSetChanged();
        }
    }
}
