/*
 * Carries the signed-in user as plain fields and can be passed between Android components as a
 * Parcelable; the Parcel constructor reads the seven fields in the same order writeToParcel writes
 * them.
 */
package org.bridalor.cityscape.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user as the server sends it (JSON keys); account and password are set locally at
 * login. gender is an int code, signkey signs the user's requests.
 */
public class User implements Parcelable {

    private String uid;
    private String nickname;
    private String headimage;
    private int gender;
    private String signkey;
    private String account;
    private String password;

    public User() {
    }

    /**
     * The order must match writeToParcel: six strings around one int, with gender fourth; changing
     * either side alone shifts every later field.
     */
    protected User(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        headimage = in.readString();
        gender = in.readInt();
        signkey = in.readString();
        account = in.readString();
        password = in.readString();
    }

    /**
     * password and signkey are written into the Parcel with the rest, so a parcelled User carries
     * them to whatever component receives it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(headimage);
        dest.writeInt(gender);
        dest.writeString(signkey);
        dest.writeString(account);
        dest.writeString(password);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * uid, account and password have no matching getter and setter pair here: uid can only be
     * read, and account and password can only be set.
     */
    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getSignkey() {
        return signkey;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
