/*
 * Fills the ad card on the chat screen from an AdItem that the ads view model publishes. A null
 * item returns at once and leaves the card as it was. A non-null item makes the card visible,
 * loads its picture, sets the title and formatted price, and makes a tap open the listing details
 * screen with the item in the bundle. It reaches the views through ChatFragment.getBinding, so it
 * must only run while the fragment's binding is set.
 */
package com.fenravex.welletia.ui.fragments;

import kotlin.text.StringsKt;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.BundleKt;
import androidx.navigation.fragment.NavHostFragment;

import app.session.Utils;

import com.bumptech.glide.Glide;
import com.fenravex.welletia.App;
import com.fenravex.welletia.data.AdItem;
import com.fenravex.welletia.free.R;

import kotlin.TuplesKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * MessagesObserver wraps this in a FunctionObserver. invoke casts each value to AdItem, so a value
 * of any other type throws ClassCastException.
 */
final class AdItemBinder extends Lambda implements Function1 {


    final ChatFragment fragment;

    private static final void onAdClick(AdItem adItem, ChatFragment fragment, View view) {
        // The item travels under the "adItem" key, and bundleOf accepts it only if a Bundle can
        // hold its type, such as Parcelable or Serializable.
        Bundle bundle = BundleKt.bundleOf(TuplesKt.to("adItem", adItem));
        NavHostFragment.findNavController(fragment).navigate(R.id.listingDetailsFragment, bundle);
    }


    public final void bind(AdItem adItem) {
        // Visibility changes only for a non-null item, so a null value never hides a card that is
        // already shown.
        if (adItem != null)
        {ChatFragment.getBinding(fragment).rlMsgAd.setVisibility(View.VISIBLE);}
        // Nothing more to show without the ad details.
        if (adItem == null) {
            return;
        }

        // The URL is the pics_url string with the picture name appended, and img_no_pic shows
        // until the image arrives.
        Glide
                .with(fragment).load( fragment.getString(R.string.pics_url) + adItem.getPicture())
                .placeholder(ResourcesCompat.getDrawable(fragment.getResources(),
                R.drawable.img_no_pic,
                null))
                .into(ChatFragment.getBinding(fragment).adPic);

        // The listener captures this adItem, and the next bind replaces the listener.
        ChatFragment.getBinding(fragment).cvMsgAd.setOnClickListener((v) -> {
            onAdClick(adItem, fragment, v);
        });

        ChatFragment.getBinding(fragment).tvMsgAdTitle.setText(adItem.getTitle());
        TextView priceView = ChatFragment.getBinding(fragment).tvMsgAdPrice;
        String price = adItem.getPrice();
        String formattedPrice;
        // A null price clears the price text, and a non-numeric string makes parseFloat throw
        // NumberFormatException.
        if (price != null) {
            float priceValue = Float.parseFloat(price);
            Utils formatter = Utils.instance;
            String mCurrency = App.currency;
            Intrinsics.checkNotNullExpressionValue(mCurrency, "mCurrency");
            // The currency code is the last three characters of App.currency, for example
            // "France EUR" gives "EUR".
            String currencyCode = StringsKt.takeLast(mCurrency,3);
            formattedPrice = formatter.formatCurrency(currencyCode, priceValue);
        } else {
            formattedPrice = null;
        }

        priceView.setText(formattedPrice);
    }

    @Override
    public Object invoke(Object value) {
        this.bind((AdItem)value);
        return Unit.INSTANCE;
    }

    AdItemBinder( ChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
