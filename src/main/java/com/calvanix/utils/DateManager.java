package com.calvanix.utils;

import com.calvanix.MyApplication;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;

public class DateManager {

    public static final String DATE_HOUR_FORMAT_SERVER = "yyyy-MM-dd HH:mm";

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public static final String DATE_FORMAT_PROVEEDORES = "yyyy-MM-dd";

    /**
     * Fixed-width numeric fields, so these strings sort in time order.
     */
    public static final String TIME_STAMP_FORMAT = "yyyyMMdd_HHmmss";

    public static final String HOUR_FORMAT = "HH:mm";
    public static final String HOUR_FORMAT_SIGNUP = "hh:mm a";

    public static final String DATE_FORMAT_SERVER_ERROR = "yyyy/MM/dd";

    public static final String HUMAN_DATE_CALENDAR_FORMAT = "dd-MM-yyyy";
    public static final String HUMAN_DATE_CALENDAR_SLASH_FORMAT = "dd/MM/yyyy";
    public static final String DATE_CALENDAR_FORMAT_NOTIF = "yyyyMMdd";
    /**
     * Quoted text is literal. Day 5 renders as "5 de " followed by the month name from the
     * configured symbols.
     */
    public static final String DATE_FORMAT_NOTIF = "d 'de' MMMM";
    /**
     * k is the hour from 1 to 24, so 9:05 renders "9h05" and midnight renders "24h00".
     */
    public static final String HOUR_FORMAT_NOTIF = "k'h'mm";
    /**
     * EEEE gives the full weekday name taken from the configured weekdays.
     */
    public static final String COUNTRY_FORMAT_NOTIF = "EEEE";
    public static final String HUMAN_DATE_FORMAT = "d 'de' MMMM 'de' yyyy";
    public static final String STRING_GUARDAR = "Guardar";
    public static final String HUMAN_DATE_CALENDAR_MONTH_YEAR_FORMAT = "MMMM yyyy";

     /**
     * Metodo que dado el formato del que se quiere obtener la fecha, devuelve el
     * SimpleDateFormat con el formato correspondiente
     *
     * @param format
     *            formato del que se quiere obtener el simple date format
     * @return SimpleDateFormat con formato establecido
     */
    public static SimpleDateFormat getDateFormat(String format) {
        // A new instance per call, since SimpleDateFormat is not thread-safe and must not be
        // shared.
        return new SimpleDateFormat(format, getConfig());
    }

    /**
     * Metodo que crea el DateFormatSymbols con los meses, meses cortos y dias
     * de la semana para realizar la transformacion a un idioma
     *
     * @return DateFormatSymbols con los valores especificos
     */
    private static DateFormatSymbols getConfig() {
        // Month arrays are indexed from Calendar.JANUARY (0). Weekday arrays are indexed from
        // Calendar.SUNDAY (1), so index 0 is unused.
        DateFormatSymbols myDateFormatSymbols = DateFormatSymbols
                .getInstance();
        myDateFormatSymbols.setMonths(MyApplication.getMonths());
        myDateFormatSymbols.setShortMonths(MyApplication.getShortMonths());
        myDateFormatSymbols.setWeekdays(MyApplication.getWeeks());

        return myDateFormatSymbols;
    }

}
