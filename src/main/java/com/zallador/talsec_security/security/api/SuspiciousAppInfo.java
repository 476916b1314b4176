/*
 * Carries one package name across Parcel boundaries, such as the intent extras that
 * BroadcastThreatListener sends. writeToParcel writes the name as a single string, and CREATOR
 * reads it back in the same order, so any field added later must be written and read in matching
 * order.
 */
package com.zallador.talsec_security.security.api;

import android.os.Parcel;
import android.os.Parcelable;

// an installed app that the malware scan found
public class SuspiciousAppInfo implements Parcelable {
    public final String packageName;

    public SuspiciousAppInfo(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString also carry null, so a null name comes back as null.
        dest.writeString(packageName);
    }

    public static final Creator<SuspiciousAppInfo> CREATOR = new Creator<SuspiciousAppInfo>() {
        @Override
        public SuspiciousAppInfo createFromParcel(Parcel source) {
            return new SuspiciousAppInfo(source.readString());
        }

        @Override
        public SuspiciousAppInfo[] newArray(int size) {
            return new SuspiciousAppInfo[size];
        }
    };
}
