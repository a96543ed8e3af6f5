package com.galbeto.fauna.doduo.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture the Weex page reports as failed, with its error text; passed to the gallery as a
 * Parcelable list.
 */
public class ErrorNativePicInfo implements Parcelable {

  private String url;

  private String errorMsg;

  protected ErrorNativePicInfo(Parcel in) {
    url = in.readString();
    errorMsg = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(url);
    dest.writeString(errorMsg);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<ErrorNativePicInfo> CREATOR = new Creator<ErrorNativePicInfo>() {
    @Override
    public ErrorNativePicInfo createFromParcel(Parcel in) {
      return new ErrorNativePicInfo(in);
    }

    @Override
    public ErrorNativePicInfo[] newArray(int size) {
      return new ErrorNativePicInfo[size];
    }
  };

  public String getUrl() {
    return url;
  }

  public String getErrorMsg() {
    return errorMsg;
  }
}
