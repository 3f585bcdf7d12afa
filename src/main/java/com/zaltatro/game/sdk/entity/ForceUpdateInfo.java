/*
 * Carries force-update data: the new version code, download address, update text, banner title,
 * URL and link, update flag, app and package name, and APK size. It moves this data across Android
 * Parcels. writeToParcel writes the ten fields in a fixed order, and CREATOR.createFromParcel
 * reads them back in exactly that order. Any field added, removed or moved must be changed in both
 * places, or every later field is read from the wrong slot. The boolean travels as one byte and
 * the size as a long.
 */
package com.zaltatro.game.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

public class ForceUpdateInfo implements Parcelable {
    
    private int versionCode;//新包码
    private String packageAddress;//下载地址
    private String updateContent;//更新内容
    private String bannerTitle;//banner标题
    private String bannerUrl;//bannerUrl
    private boolean updateFlag;//是否需要升级
    private String appName;//app名称
    private String packageName;//包名
    private long fileSize;//apk大小
    private String linkUrl;//banner跳转链接
    
    public ForceUpdateInfo() {
        if (ClassVerifier.preventVerify) {
            System.out.println(Hack.class);
        }
    }
    
    public int getVersionCode() {
        return this.versionCode;
    }
    
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
    
    public String getPackageAddress() {
        return this.packageAddress;
    }
    
    public void setPackageAddress(String packageAddress) {
        this.packageAddress = packageAddress;
    }
    
    public String getUpdateContent() {
        return this.updateContent;
    }
    
    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getBannerTitle() {
        return this.bannerTitle;
    }
    
    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public String getBannerUrl() {
        return this.bannerUrl;
    }
    
    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
    
    public boolean isUpdateFlag() {
        return this.updateFlag;
    }
    
    public void setUpdateFlag(boolean isUpdate) {
        this.updateFlag = isUpdate;
    }
    
    public String getAppName() {
        return appName;
    }
    
    public void setAppName(String appName) {
        this.appName = appName;
    }
    
    public String getPackageName() {
        return packageName;
    }
    
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getFileSize() {
        return fileSize;
    }
    
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
    
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android that the parcel holds no special objects, such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence of writes is the parcel layout. Reordering it, or inserting a write
        // without a matching read at the same position in createFromParcel, shifts every later
        // value.
        dest.writeInt(this.versionCode);
        dest.writeString(this.packageAddress);
        dest.writeString(this.updateContent);
        dest.writeString(this.bannerTitle);
        dest.writeString(this.bannerUrl);
        // true is written as 1 and false as 0.
        dest.writeByte((byte) (this.updateFlag ? 1 : 0));
        dest.writeString(this.appName);
        dest.writeString(this.packageName);
        dest.writeLong(this.fileSize);
        dest.writeString(this.linkUrl);
    }
    
    /**
     * CREATOR is the public static field that Android looks up by name to rebuild instances from a
     * Parcel. Its instance initializer performs the same flag-guarded Hack.class print as the
     * constructor.
     */
    public static final Parcelable.Creator<ForceUpdateInfo> CREATOR = new Parcelable.Creator<ForceUpdateInfo>() {
        {
            if (ClassVerifier.preventVerify) {
                System.out.println(Hack.class);
            }
        }
        
        @Override
        public ForceUpdateInfo createFromParcel(Parcel source) {
            // Builds the object with the public no-argument constructor. The anonymous class is
            // nested in ForceUpdateInfo, so it can then assign the private fields directly.
            ForceUpdateInfo dest = new ForceUpdateInfo();
            dest.versionCode = source.readInt();
            dest.packageAddress = source.readString();
            dest.updateContent = source.readString();
            dest.bannerTitle = source.readString();
            dest.bannerUrl = source.readString();
            // Only a byte equal to 1 reads as true. For example, 0 or 2 both give false.
            dest.updateFlag = source.readByte() == 1 ? true : false;
            dest.appName = source.readString();
            dest.packageName = source.readString();
            dest.fileSize = source.readLong();
            dest.linkUrl = source.readString();
            return dest;
        }

        @Override
        public ForceUpdateInfo[] newArray(int size) {
            // Returns an array of the requested size in which every slot is null.
            return new ForceUpdateInfo[size];
        }

    };
}
