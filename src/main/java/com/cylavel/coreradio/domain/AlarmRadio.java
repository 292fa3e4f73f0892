/*
 * Holds one alarm setting, filled by the static build method or by Gson through the no-arg
 * constructor, and read back only through getters.
 */
package com.cylavel.coreradio.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm clock setting, stored as Gson JSON in the preferences: the radio to play, the time of
 * day and, for a repeating alarm, the week days (Calendar.SUNDAY = 1 … Calendar.SATURDAY = 7).
 */
public class AlarmRadio {
    private Radio radio;
    private int hourOfDay;
    private int minute;
    private boolean repeat;
    /**
     * Starts empty, so an alarm made with the no-arg constructor, or read from JSON without this
     * entry, gives an empty list instead of null.
     */
    private List<Integer> weekDays = new ArrayList<>();

    public AlarmRadio() {
    }

    public static AlarmRadio build(Radio radio, int hourOfDay, int minute, boolean repeat,
                                   List<Integer> weekDays) {
        AlarmRadio alarmRadio = new AlarmRadio();
        alarmRadio.radio = radio;
        alarmRadio.hourOfDay = hourOfDay;
        alarmRadio.minute = minute;
        alarmRadio.repeat = repeat;
        // Keeps the caller's list itself, not a copy; passing null replaces the empty default.
        alarmRadio.weekDays = weekDays;
        return alarmRadio;
    }

    public Radio getRadio() {
        return radio;
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public int getMinute() {
        return minute;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public List<Integer> getWeekDays() {
        return weekDays;
    }
}
