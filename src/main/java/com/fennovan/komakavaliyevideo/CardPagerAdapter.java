/*
 * Supplies ViewPager pages with one card per category item. addCategoryItem appends the data
 * together with an empty view slot, instantiateItem inflates the card layout, binds it and records
 * its CardView in that slot, and destroyItem clears the slot again. mViews and mData stay the same
 * length, so getCardViewAt can be indexed by pager position and returns null for pages not
 * currently instantiated. The base elevation is taken from the first card inflated. Tapping a
 * card, or its button, opens ListOfVideo for that category.
 */
package com.fennovan.komakavaliyevideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    private List<CardView> mViews;
    private List<CategoryData> mData;
    private float mBaseElevation;
    private Context mContext;
    private Typeface tf;

    public CardPagerAdapter() {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    public void addCategoryItem(CategoryData item, Context context) {
        // The null placeholder keeps mViews index-aligned with mData; instantiateItem later fills
        // the slot at the same position.
        mViews.add(null);
        mData.add(item);
        // Each call overwrites the context, and bind uses the latest one for assets, image loading
        // and starting activities, so at least one item must be added before any page is
        // instantiated.
        mContext = context;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page View itself as its key object, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.adapter, container, false);

        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);
        mViews.set(position, cardView);

        // A non-zero value is never overwritten, so the first inflated card fixes the base
        // elevation; if the layout's elevation is 0, the check simply repeats for each new page.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardViewAt return null for pages the pager has discarded.
        mViews.set(position, null);
    }

    private void bind(final CategoryData item, View view) {
        tf = Typeface.createFromAsset(mContext.getAssets(),"fonts/font_bold.ttf");
        TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        SquareImageView image_category = (SquareImageView) view.findViewById(R.id.image_category);
        Button btn_all_video = (Button) view.findViewById(R.id.btn_all_video);

        titleTextView.setTypeface(tf);
        btn_all_video.setTypeface(tf);
        titleTextView.setText(item.getName());

        String Url = item.getIcon();
        Picasso.with(mContext).load(Url).into(image_category);

        // The card click and the button click below start the same intent, with the category id
        // and title under the keys "id" and "catTitle", which ListOfVideo reads in onCreate; if
        // starting the activity throws, a toast is shown instead.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int _id = item.getId();
                    String catTitle = item.getName();

                    Intent intent = new Intent(mContext, ListOfVideo.class);
                    intent.putExtra("id", _id); // category ID
                    intent.putExtra("catTitle", catTitle); // category Title
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "خطا در ارتباط با سرور، لطفا بعدا امتحان کنید", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same action as the whole-card click, so both targets lead to the same video list.
        btn_all_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int _id = item.getId();
                    String catTitle = item.getName();

                    Intent intent = new Intent(mContext, ListOfVideo.class);
                    intent.putExtra("id", _id); // category ID
                    intent.putExtra("catTitle", catTitle); // category Title
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "خطا در ارتباط با سرور، لطفا بعدا امتحان کنید", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
