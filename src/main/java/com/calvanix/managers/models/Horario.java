/*
 * Wraps a Parse object of class ProviderSchedule that holds, for each weekday, an availability
 * flag plus entrance and closing times, and lets it travel through an Android Parcel. Getters and
 * setters reach the stored keys through the private FIELD constants, so renaming a key means
 * editing one constant. writeToParcel and the private Parcel constructor must write and read the
 * same sequence of values. isScheduleAvailable sums the seven flags up into one answer.
 */
package com.calvanix.managers.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.Date;

@ParseClassName("ProviderSchedule")
public class Horario extends ParseObject implements Parcelable {


    /**
     * Stored key names. Each weekday has one availability flag and two Date keys. The getters say
     * Entrance where the setters say Opening, but both sides use the same ENTRANCETIME constant.
     */
    private final static String FIELD_ISMONDAYAVAILABLE = "isMondayAvailable";
    private final static String FIELD_ISTUESDAYAVAILABLE = "isTuesdayAvailable";
    private final static String FIELD_ISWEDNESDAYAVAILABLE = "isWednesdayAvailable";
    private final static String FIELD_ISTHURSDAYAVAILABLE = "isThursdayAvailable";
    private final static String FIELD_ISFRIDAYAVAILABLE = "isFridayAvailable";
    private final static String FIELD_ISSATURDAYAVAILABLE = "isSaturdayAvailable";
    private final static String FIELD_ISSUNDAYAVAILABLE = "isSundayAvailable";

    private final static String FIELD_MONDAYENTRANCETIME = "mondayEntranceTime";
    private final static String FIELD_MONDAYCLOSINGTIME= "mondayClosingTime";
    private final static String FIELD_TUESDAYENTRANCETIME = "tuesdayEntranceTime";
    private final static String FIELD_TUESDAYCLOSINGTIME = "tuesdayClosingTime";
    private final static String FIELD_WEDNESDAYENTRANCETIME = "wednesdayEntranceTime";
    private final static String FIELD_WEDNESDAYCLOSINGTIME = "wednesdayClosingTime";
    private final static String FIELD_THURSDAYENTRANCETIME = "thursdayEntranceTime";
    private final static String FIELD_THURSDAYCLOSINGTIME = "thursdayClosingTime";
    private final static String FIELD_FRIDAYENTRANCETIME = "fridayEntranceTime";
    private final static String FIELD_FRIDAYCLOSINGTIME = "fridayClosingTime";
    private final static String FIELD_SATURDAYENTRANCETIME = "saturdayEntranceTime";
    private final static String FIELD_SATURDAYCLOSINGTIME = "saturdayClosingTime";
    private final static String FIELD_SUNDAYENTRANCETIME = "sundayEntranceTime";
    private final static String FIELD_SUNDAYCLOSINGTIME = "sundayClosingTime";

    /**
     * Public no-argument constructor. Parse subclassing needs it to create instances when it loads
     * results.
     */
    public Horario() {
    }

    public String getObjectId() {
        return super.getObjectId();
    }

    /**
     * Returns a boxed Boolean, unlike the other days. The value still comes from getBoolean, which
     * yields false for a missing key, so callers get false rather than null.
     */
    public Boolean getIsMondayAvailable() {
        return getBoolean(FIELD_ISMONDAYAVAILABLE);
    }

    public boolean getIsTuesdayAvailable() {
        return getBoolean(FIELD_ISTUESDAYAVAILABLE);
    }

    public boolean getIsWednesdayAvailable() {
        return getBoolean(FIELD_ISWEDNESDAYAVAILABLE);
    }

    public boolean getIsThursdayAvailable() {
        return getBoolean(FIELD_ISTHURSDAYAVAILABLE);
    }

    public boolean getIsFridayAvailable() {
        return getBoolean(FIELD_ISFRIDAYAVAILABLE);
    }

    public boolean getIsSaturdayAvailable() {
        return getBoolean(FIELD_ISSATURDAYAVAILABLE);
    }

    public boolean getIsSundayAvailable() {
        return getBoolean(FIELD_ISSUNDAYAVAILABLE);
    }

    /**
     * The Date getters return null when the key was never set, and writeToParcel passes such nulls
     * straight into the parcel.
     */
    public Date getMondayEntranceTime(){
        return getDate(FIELD_MONDAYENTRANCETIME);
    }

    public Date getMondayClosingTime(){
        return getDate(FIELD_MONDAYCLOSINGTIME);
    }

    public Date getTuesdayEntranceTime(){
        return getDate(FIELD_TUESDAYENTRANCETIME);
    }

    public Date getTuesdayClosingTime(){
        return getDate(FIELD_TUESDAYCLOSINGTIME);
    }

    public Date getWednesdayEntranceTime(){
        return getDate(FIELD_WEDNESDAYENTRANCETIME);
    }

    public Date getWednesdayClosingTime(){
        return getDate(FIELD_WEDNESDAYCLOSINGTIME);
    }

    public Date getThursdayEntranceTime(){
        return getDate(FIELD_THURSDAYENTRANCETIME);
    }

    public Date getThursdayClosingTime(){
        return getDate(FIELD_THURSDAYCLOSINGTIME);
    }

    public Date getFridayEntranceTime(){
        return getDate(FIELD_FRIDAYENTRANCETIME);
    }

    public Date getFridayClosingTime(){
        return getDate(FIELD_FRIDAYCLOSINGTIME);
    }

    public Date getSaturdayEntranceTime(){
        return getDate(FIELD_SATURDAYENTRANCETIME);
    }

    public Date getSaturdayClosingTime(){
        return getDate(FIELD_SATURDAYCLOSINGTIME);
    }

    public Date getSundayEntranceTime(){
        return getDate(FIELD_SUNDAYENTRANCETIME);
    }

    public Date getSundayClosingTime(){
        return getDate(FIELD_SUNDAYCLOSINGTIME);
    }

    public void setObjectId(String objectId) {
        super.setObjectId(objectId);
    }

    public void setIsMondayAvailable(boolean value) {
        put(FIELD_ISMONDAYAVAILABLE, value);
    }

    public void setIsTuesdayAvailable(boolean value) {
        put(FIELD_ISTUESDAYAVAILABLE, value);
    }

    public void setIsWednesdayAvailable(boolean value) {
        put(FIELD_ISWEDNESDAYAVAILABLE, value);
    }

    public void setIsThursdayAvailable(boolean value) {
        put(FIELD_ISTHURSDAYAVAILABLE, value);
    }

    public void setIsFridayAvailable(boolean value) {
        put(FIELD_ISFRIDAYAVAILABLE, value) ;
    }

    public void setIsSaturdayAvailable(boolean value) {
        put(FIELD_ISSATURDAYAVAILABLE, value);
    }

    public void setIsSundayAvailable(boolean value) {
        put(FIELD_ISSUNDAYAVAILABLE, value);
    }

    /**
     * Null dates are skipped instead of stored, so a null never erases an existing time. After a
     * parcel round trip, an unset time is read back as null and stays unset.
     */
    public void setMondayOpeningTime(Date date){
        if (date!=null)
            put(FIELD_MONDAYENTRANCETIME, date);
    }

    public void setMondayClosingTime(Date date){
        if (date!=null)
        put(FIELD_MONDAYCLOSINGTIME, date);
    }

    public void setTuesdayOpeningTime(Date date){
        if (date!=null)
        put(FIELD_TUESDAYENTRANCETIME, date);
    }

    public void setTuesdayClosingTime(Date date){
        if (date!=null)
        put(FIELD_TUESDAYCLOSINGTIME, date);
    }

    public void setWednesdayOpeningTime(Date date){
        if (date!=null)
        put(FIELD_WEDNESDAYENTRANCETIME, date);
    }

    public void setWednesdayClosingTime(Date date){
        if (date!=null)
        put(FIELD_WEDNESDAYCLOSINGTIME, date);
    }

    public void setThursdayOpeningTime(Date date){
        if (date!=null)
        put(FIELD_THURSDAYENTRANCETIME, date);
    }

    public void setThursdayClosingTime(Date date){
        if (date!=null)
        put(FIELD_THURSDAYCLOSINGTIME, date);
    }

    public void setFridayOpeningTime(Date date){
        if (date!=null)
        put(FIELD_FRIDAYENTRANCETIME, date);
    }

    public void setFridayClosingTime(Date date){
        if (date!=null)
        put(FIELD_FRIDAYCLOSINGTIME, date);
    }

    public void setSaturdayOpeningTime(Date date){
        if (date!=null)
        put(FIELD_SATURDAYENTRANCETIME, date);
    }

    public void setSaturdayClosingTime(Date date){
        if (date!=null)
        put(FIELD_SATURDAYCLOSINGTIME, date);
    }

    public void setSundayOpeningTime(Date date){
        if (date!=null)
        put(FIELD_SUNDAYENTRANCETIME, date);
    }

    public void setSundayClosingTime(Date date){
        if (date!=null)
        put(FIELD_SUNDAYCLOSINGTIME, date);
    }

    /**
     * Recreates a Horario from a parcel through the private constructor. newArray supplies the
     * typed array Android needs for parcelable arrays.
     */
    public static final Parcelable.Creator<Horario> CREATOR = new Parcelable.Creator<Horario>() {
        @Override
        public Horario createFromParcel(Parcel source) {
            return new Horario(source);
        }

        @Override
        public Horario[] newArray(int size) {
            return new Horario[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: the object id, then seven availability bytes from Monday to Sunday, then
        // fourteen Dates as entrance and closing pairs in the same day order. The constructor
        // below reads in exactly this order. Reordering either side silently shifts every later
        // value into the wrong field.
        dest.writeString(getObjectId());
        // Each boolean becomes one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (getIsMondayAvailable() ? 1 : 0));
        dest.writeByte((byte) (getIsTuesdayAvailable() ? 1 : 0));
        dest.writeByte((byte) (getIsWednesdayAvailable() ? 1 : 0));
        dest.writeByte((byte) (getIsThursdayAvailable() ? 1 : 0));
        dest.writeByte((byte) (getIsFridayAvailable() ? 1 : 0));
        dest.writeByte((byte) (getIsSaturdayAvailable() ? 1 : 0));
        dest.writeByte((byte) (getIsSundayAvailable() ? 1 : 0));

        // writeSerializable accepts a null Date, so an unset time crosses the parcel as null.
        dest.writeSerializable(getMondayEntranceTime());
        dest.writeSerializable(getMondayClosingTime());

        dest.writeSerializable(getTuesdayEntranceTime());
        dest.writeSerializable(getTuesdayClosingTime());

        dest.writeSerializable(getWednesdayEntranceTime());
        dest.writeSerializable(getWednesdayClosingTime());

        dest.writeSerializable(getThursdayEntranceTime());
        dest.writeSerializable(getThursdayClosingTime());

        dest.writeSerializable(getFridayEntranceTime());
        dest.writeSerializable(getFridayClosingTime());

        dest.writeSerializable(getSaturdayEntranceTime());
        dest.writeSerializable(getSaturdayClosingTime());

        dest.writeSerializable(getSundayEntranceTime());
        dest.writeSerializable(getSundayClosingTime());

    }

    /**
     * Mirrors writeToParcel step by step. It restores the values by calling the public setters, so
     * they are staged as puts on a fresh instance.
     */
    private Horario(Parcel source) {
        super();
        setObjectId(source.readString());

        // Any nonzero byte reads as true, which matches the 1 and 0 written above.
        setIsMondayAvailable(source.readByte() != 0);
        setIsTuesdayAvailable(source.readByte() != 0);
        setIsWednesdayAvailable(source.readByte() != 0);
        setIsThursdayAvailable(source.readByte() != 0);
        setIsFridayAvailable(source.readByte() != 0);
        setIsSaturdayAvailable(source.readByte() != 0);
        setIsSundayAvailable(source.readByte() != 0);

        // Casts each serialized value back to Date. A null read here is dropped by the setter's
        // null check, which leaves the key unset, as it was on the sending side.
        setMondayOpeningTime((Date)source.readSerializable());
        setMondayClosingTime((Date)source.readSerializable());

        setTuesdayOpeningTime((Date)source.readSerializable());
        setTuesdayClosingTime((Date)source.readSerializable());

        setWednesdayOpeningTime((Date)source.readSerializable());
        setWednesdayClosingTime((Date)source.readSerializable());

        setThursdayOpeningTime((Date)source.readSerializable());
        setThursdayClosingTime((Date)source.readSerializable());

        setFridayOpeningTime((Date)source.readSerializable());
        setFridayClosingTime((Date)source.readSerializable());

        setSaturdayOpeningTime((Date)source.readSerializable());
        setSaturdayClosingTime((Date)source.readSerializable());

        setSundayOpeningTime((Date)source.readSerializable());
        setSundayClosingTime((Date)source.readSerializable());

    }

    /**
     * ORs the seven day flags, so one available day is enough. Example: if only Friday is true,
     * false|false|false|false|true|false|false gives true. If every flag is false or was never
     * set, the result is false.
     */
    public boolean isScheduleAvailable(){
        boolean isAvailable = getIsMondayAvailable();
        isAvailable |= getIsTuesdayAvailable();
        isAvailable |= getIsWednesdayAvailable();
        isAvailable |= getIsThursdayAvailable();
        isAvailable |= getIsFridayAvailable();
        isAvailable |= getIsSaturdayAvailable();
        isAvailable |= getIsSundayAvailable();

        return isAvailable;
    }


}
