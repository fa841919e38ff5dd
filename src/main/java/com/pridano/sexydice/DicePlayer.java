/*
 * Holds a player's name, gender code and remaining life, and converts them to and from a Parcel.
 */
package com.pridano.sexydice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Passed between components as a Parcelable.
 */
public class DicePlayer implements Parcelable {
    /**
     * These are gender codes; DiceTask treats MALE as male and every other value as female.
     */
    static final int MALE = 1;
    static final int FEMALE = 2;

    String name;
    int gender;
    int life;

    public DicePlayer( String name, int gender, int life) {
        this.name = name;
        this.gender = gender;
        this.life = life;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The private Parcel constructor reads the fields back as name, gender, life in exactly
        // this order; changing one side alone mixes up the values.
        dest.writeString(name);
        dest.writeInt(gender);
        dest.writeInt(life);
    }

    public static final Creator<DicePlayer> CREATOR = new Creator<DicePlayer>() {
        public DicePlayer createFromParcel(Parcel in) {
            return new DicePlayer(in);
        }

        public DicePlayer[] newArray(int size) {
            return new DicePlayer[size];
        }
    };

    private DicePlayer(Parcel in) {
        name = in.readString();
        gender = in.readInt();
        life = in.readInt();
    }
}
