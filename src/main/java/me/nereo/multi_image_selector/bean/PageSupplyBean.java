/*
 * Holds two optional Intents, one for a preview screen and one for a publish screen, and carries
 * them between components as a Parcelable. The parcel constructor reads the fields in the same
 * order that writeToParcel writes them.
 */
package me.nereo.multi_image_selector.bean;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class PageSupplyBean implements Parcelable {

    public static final Creator<PageSupplyBean> CREATOR = new Creator<PageSupplyBean>() {
        @Override
        public PageSupplyBean createFromParcel(Parcel in) {
            return new PageSupplyBean(in);
        }

        @Override
        public PageSupplyBean[] newArray(int size) {
            return new PageSupplyBean[size];
        }
    };

    Intent previewIntent;

    Intent publishIntent;

    public PageSupplyBean() {
    }

    /**
     * Reads preview first and then publish; this order must match writeToParcel or the two Intents
     * swap places.
     */
    protected PageSupplyBean(Parcel in) {
        previewIntent = in.readParcelable(Intent.class.getClassLoader());
        publishIntent = in.readParcelable(Intent.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null Intent is written as a null marker and read back as null.
        dest.writeParcelable(previewIntent, flags);
        dest.writeParcelable(publishIntent, flags);
    }

    public Intent getPreviewIntent() {
        return previewIntent;
    }

    public void setPreviewIntent(Intent previewIntent) {
        this.previewIntent = previewIntent;
    }

    public Intent getPublishIntent() {
        return publishIntent;
    }

    public void setPublishIntent(Intent publishIntent) {
        this.publishIntent = publishIntent;
    }

}
